/*
 * Carries one wallpaper record, as returned in the list from
 * TLauncherService.Iface.getWallpaperList. Its fourteen public fields are tagged @Index 1 to 14 in
 * declaration order, and each has a getter and setter that read and write the field directly.
 * Unlike ThemeInfo, it does not implement Serializable, and it has its own type field;
 * getWallpaperList also takes a type parameter.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 适用于联机壁纸bean
 * 
 */
public class WallpaperInfo {

	@Index(1)
	public String resourceId;

	@Index(2)
	public String name; // 壁纸名称

	/**
	 * Kept as a plain int; getWallpaperList accepts a type argument of the same int kind, but
	 * nothing here ties the two together or bounds the value.
	 */
	@Index(3)
	public int type; // 壁纸类型

	@Index(4)
	public String author; // 作者

	@Index(5)
	public String version; // 版本

	@Index(6)
	public String source; // 来源

	@Index(7)
	public int size; // 壁纸大小

	@Index(8)
	public String icon; // 壁纸图标URL

	/**
	 * A single String here, whereas ThemeInfo keeps a List of pictures; previewPicture at index 11
	 * is a separate field.
	 */
	@Index(9)
	public String picture; // 壁纸图片URL

	@Index(10)
	public int downloadNum; // 下载次数
	
	@Index(11)
	public String previewPicture; // 壁纸预览图片URL

	@Index(12)
	public String dailyIcon; // 壁纸每日推荐图标
	
	@Index(13)
	public long publishTime; // 发布时间
	
	/**
	 * This is the last index in use, so the next free number is 15.
	 */
	@Index(14)
	public String groupName; // 壁纸组名称

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public String getPreviewPicture() {
		return previewPicture;
	}

	public void setPreviewPicture(String previewPicture) {
		this.previewPicture = previewPicture;
	}

	public String getDailyIcon() {
		return dailyIcon;
	}

	public void setDailyIcon(String dailyIcon) {
		this.dailyIcon = dailyIcon;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
