package com.Garrebex.entity;

/**
 * One image as listed in the album; size is kept as display text rather than as a number.
 */
public class ImageEntity {

	private String imageId = "";
	private String name = "";
	private String size = "";
	private long modifiedDate = 0;
	private String path = "";
	private String parentPath = "";
	private String parentDirName = "";
	private boolean selected = false;
	/**
	 * Marks whether the image is to be sent at full size; the preview dialog keeps this flag in
	 * step with its checkbox.
	 */
	private boolean original = false;
	private String remark = "";

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isOriginal() {
		return original;
	}

	public void setOriginal(boolean original) {
		this.original = original;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public long getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getParentDirName() {
		return parentDirName;
	}

	public void setParentDirName(String parentDirName) {
		this.parentDirName = parentDirName;
	}

	@Override
	public String toString() {
		return "ImageEntity [id=" + imageId + ", name=" + name + ", size=" + size + ", modifiedDate=" + modifiedDate
				+ ", path=" + path + ", parentPath=" + parentPath + ", parentDirName=" + parentDirName + "]";
	}

}
