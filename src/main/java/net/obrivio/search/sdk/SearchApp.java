/*
 * Mutable holder for one app in a search result, filled field by field by SearchClient.search from
 * one JSON doc; several fields have setters but no getters here.
 */
package net.obrivio.search.sdk;

import java.util.Date;

public class SearchApp {

	/**
	 * Set from the doc's "id" key, not from "packagename".
	 */
	private String packageName;
	private String icon;
	/**
	 * Boxed Integer fields stay null until set, while appScore defaults to 0.0f.
	 */
	private Integer downloads;
	/**
	 * Null when the doc's date string did not match SearchClient's format.
	 */
	private Date datePublished;
	private String category;
	private String developer;
	private Integer reviewCount;
	private Integer googlePlus;
	private String similar;
	private String moreApps;
	/**
	 * Holds only the first element of the doc's "appname" array.
	 */
	private String appName;
	/**
	 * Narrowed from the double read by getDouble, so precision beyond float is lost.
	 */
	private float appScore;
	private Integer size;
	private String trackingUrl;
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setDownloads(Integer downloads) {
		this.downloads = downloads;
	}

	

	

	public void setDatePublished(Date datePublished) {
		this.datePublished = datePublished;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setDeveloper(String developer) {
		this.developer = developer;
	}
	public Integer getReviewCount() {
		return reviewCount;
	}
	public void setReviewCount(Integer reviewCount) {
		this.reviewCount = reviewCount;
	}
	public void setGooglePlus(Integer googlePlus) {
		this.googlePlus = googlePlus;
	}
	public void setSimilar(String similar) {
		this.similar = similar;
	}
	public void setMoreApps(String moreApps) {
		this.moreApps = moreApps;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public float getAppScore() {
		return appScore;
	}
	public void setAppScore(float appScore) {
		this.appScore = appScore;
	}
	public void setSize(Integer size) {
		this.size = size;
	}
	public String getTrackingUrl() {
		return trackingUrl;
	}
	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}
	
	
}
