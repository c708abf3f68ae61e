/*
 * Carries a list of integer type ids, an int type, an int offset and length, and a page-aid
 * string, tagged @Index 1 to 5.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TClassFolderAppListReq {
	@Index(1)
	public List<Integer> lqAppTypeIds;
	@Index(2)
	public int type;
	/**
	 * offset and length are plain ints with no bounds check here; both default to 0 when unset.
	 */
	@Index(3)
	public int offset;
	@Index(4)
	public int length;
	@Index(5)
	public String pageAidParams;

	public List<Integer> getLqAppTypeIds() {
		return lqAppTypeIds;
	}

	public void setLqAppTypeIds(List<Integer> lqAppTypeIds) {
		this.lqAppTypeIds = lqAppTypeIds;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getPageAidParams() {
		return pageAidParams;
	}

	public void setPageAidParams(String pageAidParams) {
		this.pageAidParams = pageAidParams;
	}
	
	

}
