/*
 * Holds an id, an int type, an image URL, a jump URL, a title, a package name, an int click action
 * type and a tId, tagged @Index 1 to 8. The accessors only read or assign, with no validation, so
 * strings stay null and ints zero until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TBaseResource {
	@Index(1)
	public String resourceId;
	@Index(2)
	public int type;
	@Index(3)
	public String imageUrl;
	@Index(4)
	public String jumpUrl;
	@Index(5)
	public String title;
	@Index(6)
	public String packageName;
	@Index(7)
	public int clickActionType;
	@Index(8)
	public String tId;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

    public int getClickActionType() {
        return clickActionType;
    }

    public void setClickActionType(int clickActionType) {
        this.clickActionType = clickActionType;
    }

    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }
}
