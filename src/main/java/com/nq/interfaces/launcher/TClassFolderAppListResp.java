/*
 * Carries two maps from Integer keys to lists of TAppResource, two int fields named empty and
 * recently, and a page-aid string, tagged @Index 1 to 5.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;
import java.util.Map;

public class TClassFolderAppListResp {

	@Index(1)
	public Map<Integer, List<TAppResource>> classFolderAppList;
	/**
	 * empty and recently are ints, not booleans, so they default to 0 and accept any value.
	 */
	@Index(2)
	public int empty;
	@Index(3)
	public int recently;
	@Index(4)
	public String pageAidParams;
	@Index(5)
	public Map<Integer, List<TAppResource>> moreClassFolderAppList;

	public Map<Integer, List<TAppResource>> getClassFolderAppList() {
		return classFolderAppList;
	}

	public void setClassFolderAppList(
			Map<Integer, List<TAppResource>> classFolderAppList) {
		this.classFolderAppList = classFolderAppList;
	}

	public int getEmpty() {
		return empty;
	}

	public void setEmpty(int empty) {
		this.empty = empty;
	}

	public int getRecently() {
		return recently;
	}

	public void setRecently(int recently) {
		this.recently = recently;
	}

	public String getPageAidParams() {
		return pageAidParams;
	}

	public void setPageAidParams(String pageAidParams) {
		this.pageAidParams = pageAidParams;
	}

	public Map<Integer, List<TAppResource>> getMoreClassFolderAppList() {
		return moreClassFolderAppList;
	}

	public void setMoreClassFolderAppList(
			Map<Integer, List<TAppResource>> moreClassFolderAppList) {
		this.moreClassFolderAppList = moreClassFolderAppList;
	}

}
