package com.melrelix.livesdk.modules.gamefolder_v2.model;

import com.melrelix.livesdk.modules.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * A game of the game folder as its cache keeps it: the store's app with its pictures' local
 * paths, the short intro, audio and video, the effect, and whether and how often it was shown
 * and its preload failed.
 */
public class GameCache extends App {

	/**
	 * This fixes the serialized form's version alongside App's.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * type has only a getter in this class.
	 */
	private int type;
	/**
	 * Unlike NqFont's, these string fields start as null.
	 */
	private String strImageUrl;
	private String strImagePath;
	/**
	 * The preview path list starts empty rather than null; the setter may replace it with
	 * anything.
	 */
	private List<String> arrPreviewPath = new ArrayList<String>();
	private long longLocalTime;
	private String strShortIntro;
	private String strAudioUrl;
	private String strAudioPath;
	private String strVideoUrl;
	private String strVideoPath;
	private int intEffect;
	private int gameEnable;
	/**
	 * The show time, show count and preload failures are stored as given, with no range checks.
	 */
	private long showTime;
	private int showCount;
	private int preloadFail;

	public int getType() {
		return type;
	}

	public String getStrImageUrl() {
		return strImageUrl;
	}

	public void setStrImageUrl(String strImageUrl) {
		this.strImageUrl = strImageUrl;
	}

	public String getStrImagePath() {
		return strImagePath;
	}

	public void setStrImagePath(String strImagePath) {
		this.strImagePath = strImagePath;
	}

	public List<String> getArrPreviewPath() {
		return arrPreviewPath;
	}

	public void setArrPreviewPath(List<String> arrPreviewPath) {
		this.arrPreviewPath = arrPreviewPath;
	}

	public long getLongLocalTime() {
		return longLocalTime;
	}

	public void setLongLocalTime(long longLocalTime) {
		this.longLocalTime = longLocalTime;
	}

	public String getStrShortIntro() {
		return strShortIntro;
	}

	public void setStrShortIntro(String strShortIntro) {
		this.strShortIntro = strShortIntro;
	}

	public String getStrAudioUrl() {
		return strAudioUrl;
	}

	public void setStrAudioUrl(String strAudioUrl) {
		this.strAudioUrl = strAudioUrl;
	}

	public String getStrAudioPath() {
		return strAudioPath;
	}

	public void setStrAudioPath(String strAudioPath) {
		this.strAudioPath = strAudioPath;
	}

	public String getStrVideoUrl() {
		return strVideoUrl;
	}

	public void setStrVideoUrl(String strVideoUrl) {
		this.strVideoUrl = strVideoUrl;
	}

	public String getStrVideoPath() {
		return strVideoPath;
	}

	public void setStrVideoPath(String strVideoPath) {
		this.strVideoPath = strVideoPath;
	}

	public int getIntEffect() {
		return intEffect;
	}

	public void setIntEffect(int intEffect) {
		this.intEffect = intEffect;
	}

	public int getGameEnable() {
		return gameEnable;
	}

	public void setGameEnable(int gameEnable) {
		this.gameEnable = gameEnable;
	}

	public long getShowTime() {
		return showTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public int getShowCount() {
		return showCount;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

	public int getPreloadFail() {
		return preloadFail;
	}

	public void setPreloadFail(int preloadFail) {
		this.preloadFail = preloadFail;
	}
}
