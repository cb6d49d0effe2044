/*
 * Plain holder for a market message's title and content strings; both are null until set and are
 * not checked.
 */
package com.fentalix.screensaver.view.content.welcome.model;

/**
 * 市场消息（assets 下 <城市>/market_message.xml）：标题和内容
 */
public class MarketMessage {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
