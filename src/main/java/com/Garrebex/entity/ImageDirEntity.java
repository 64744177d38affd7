package com.Garrebex.entity;

import java.io.Serializable;

/**
 * Serializable so a folder entry can be passed whole, for example in an Intent or Bundle.
 */
public class ImageDirEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields default to empty strings and zero rather than null, so string comparisons on them do
	 * not need null checks.
	 */
	private String dirName = "";
	private String dirPath = "";
	private int imgCount = 0;
	private String coverPath = "";
	private long modifiedDate = 0;
	private boolean selected = false;

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	public long getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	@Override
	public String toString() {
		return "ImageDirEntity [dirName=" + dirName + ", dirPath=" + dirPath + ", imgCount=" + imgCount
				+ ", modifiedDate=" + modifiedDate + "]";
	}

}
