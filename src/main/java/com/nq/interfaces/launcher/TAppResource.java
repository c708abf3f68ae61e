/*
 * Holds one app resource record as thirty public fields, each tagged with an @Index number that
 * runs from 1 to 30 in declaration order with no gaps or repeats. Every field also has a getter
 * and a setter that only read or assign it, so direct field access and the accessors reach the
 * same state. Nothing is validated or copied: the list setters keep the caller's list reference,
 * and the list getters hand back that same list. Unset fields keep Java defaults, so strings and
 * lists stay null and numbers stay zero until assigned.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TAppResource {
	@Index(1)
	public String resourceId;
	@Index(2)
	public int type;
	@Index(3)
	public String name;
	@Index(4)
	public String packageName;
	@Index(5)
	public String description;
	@Index(6)
	public String developers;
	@Index(7)
	public String version;
	/**
	 * updateTime is a long and can hold values past the int range; size, just below, is an int.
	 */
	@Index(8)
	public long updateTime;
	@Index(9)
	public int size;
	@Index(10)
	public String classification1;
	@Index(11)
	public String classification2;
	@Index(12)
	public String icon;
	@Index(13)
	public String image;
	/**
	 * Both list fields, picture and plate, start null, so a reader must check for null before
	 * iterating.
	 */
	@Index(14)
	public List<String> picture;
	@Index(15)
	public int downloadNum;
	@Index(16)
	public int clickActionType;
	@Index(17)
	public String linkUrl;
	/**
	 * score is the only floating-point field and defaults to 0.0 when unset.
	 */
	@Index(18)
	public double score;
	@Index(19)
	public int accessPoints;
	@Index(20)
	public int downActionType;
	@Index(21)
	public List<Integer> plate;
	@Index(22)
	public int rewardPoints;
	@Index(23)
	public String trackId;
	@Index(24)
	public String audio;
	@Index(25)
	public String introduction;
	@Index(26)
	public String video;
	@Index(27)
	public int effectId;
	@Index(28)
	public int presetOrOnline;
	/**
	 * isSilentDownload is an int, not a boolean, so any int value can be stored, not just 0 or 1.
	 */
	@Index(29)
	public int isSilentDownload;
	@Index(30)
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDevelopers() {
		return developers;
	}

	public void setDevelopers(String developers) {
		this.developers = developers;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getClassification1() {
		return classification1;
	}

	public void setClassification1(String classification1) {
		this.classification1 = classification1;
	}

	public String getClassification2() {
		return classification2;
	}

	public void setClassification2(String classification2) {
		this.classification2 = classification2;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it also changes this object's
	 * state.
	 */
	public List<String> getPicture() {
		return picture;
	}

	/**
	 * Keeps the caller's reference without copying it, so later changes to that list show up here.
	 */
	public void setPicture(List<String> picture) {
		this.picture = picture;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public int getClickActionType() {
		return clickActionType;
	}

	public void setClickActionType(int clickActionType) {
		this.clickActionType = clickActionType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getAccessPoints() {
		return accessPoints;
	}

	public void setAccessPoints(int accessPoints) {
		this.accessPoints = accessPoints;
	}

	public int getDownActionType() {
		return downActionType;
	}

	public void setDownActionType(int downActionType) {
		this.downActionType = downActionType;
	}

	public List<Integer> getPlate() {
		return plate;
	}

	public void setPlate(List<Integer> plate) {
		this.plate = plate;
	}

    public int getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(int rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public int getPresetOrOnline() {
        return presetOrOnline;
    }

    public void setPresetOrOnline(int presetOrOnline) {
        this.presetOrOnline = presetOrOnline;
    }

    public int getIsSilentDownload() {
        return isSilentDownload;
    }

    public void setIsSilentDownload(int isSilentDownload) {
        this.isSilentDownload = isSilentDownload;
    }

    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }
}
