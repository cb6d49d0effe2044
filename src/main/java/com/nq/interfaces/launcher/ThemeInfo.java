/*
 * Carries one theme record, as returned in the list from TLauncherService.Iface.getThemeList. It
 * holds nineteen public fields, each tagged with an @Index number from 1 to 19 in declaration
 * order. Each field also has a getter and setter that read and write it directly, so code may use
 * either route. It implements Serializable, unlike WallpaperInfo, the matching wallpaper record.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.io.Serializable;
import java.util.List;

/**
 * 主题信息
 * 
 */
public class ThemeInfo implements Serializable{

	/**
	 * Index numbers run without gaps from here to 19 at isPurchased, so the next free number is
	 * 20.
	 */
	@Index(1)
	public String resourceId;

	@Index(2)
	public String name; // 主题名称

	@Index(3)
	public String author; // 作者

	@Index(4)
	public String version; // 版本

	@Index(5)
	public String source; // 来源

	/**
	 * Left unset, this and the other int, long and double fields read as 0, and the String and
	 * List fields read as null, because no constructor or initializer assigns them.
	 */
	@Index(6)
	public int size; // 主题大小

	@Index(7)
	public String icon; // 主题图标URL

	/**
	 * Holds a list of screenshot entries, unlike the single String picture field of WallpaperInfo.
	 */
	@Index(8)
	public List<String> picture; // 主题示例截图

	@Index(9)
	public String downloadUrl; // 下载Url

	@Index(10)
	public int downloadNum; // 主题被下载次数

	/**
	 * This field and consumePoints at index 14 carry the same Points comment, but they are
	 * separate fields and neither is derived from the other here.
	 */
	@Index(11)
	public int points; // Points
	
	@Index(12)
	public String dailyIcon; // 主题每日推荐图标

	@Index(13)
	public String zteIcon; // 主题定制图标
	
	@Index(14)
	public int consumePoints; // Points
	
	@Index(15)
	public int pointsFlag; // 点数标志
	
	@Index(16)
	public long publishTime; // 发布时间
	
	@Index(17)
	public String groupName; // 主题组名称
	
	@Index(18)
	public double consumeMoney; // 消费金额
	
	@Index(19)
	public int isPurchased; // 主题是否购买
	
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

	/**
	 * Returns the stored list reference itself, so changes a caller makes to it show up in this
	 * object; setPicture likewise keeps the caller's list rather than a copy.
	 */
	public List<String> getPicture() {
		return picture;
	}

	public void setPicture(List<String> picture) {
		this.picture = picture;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getDailyIcon() {
		return dailyIcon;
	}

	public void setDailyIcon(String dailyIcon) {
		this.dailyIcon = dailyIcon;
	}

	public String getZteIcon() {
		return zteIcon;
	}

	public void setZteIcon(String zteIcon) {
		this.zteIcon = zteIcon;
	}

	public int getConsumePoints() {
		return consumePoints;
	}

	public void setConsumePoints(int consumePoints) {
		this.consumePoints = consumePoints;
	}

	public int getPointsFlag() {
		return pointsFlag;
	}

	public void setPointsFlag(int pointsFlag) {
		this.pointsFlag = pointsFlag;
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

	public double getConsumeMoney() {
		return consumeMoney;
	}

	public void setConsumeMoney(double consumeMoney) {
		this.consumeMoney = consumeMoney;
	}

	public int getIsPurchased() {
		return isPurchased;
	}

	public void setIsPurchased(int isPurchased) {
		this.isPurchased = isPurchased;
	}
	
}
