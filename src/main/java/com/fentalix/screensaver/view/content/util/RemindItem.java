/*
 * Reminder row showing an icon and a text. It keeps a counter that starts at one, and each
 * addMessage call rewrites the text as a received-message count. A static helper loads a
 * MarketMessage from the assets folder named after a city.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.welcome.model.MarketMessage;
import com.fentalix.tool.ResourceUtil;

import java.io.IOException;

public class RemindItem {

	private View view;

	private int count;

	private TextView contentText;

	public View getView() {
		return view;
	}

	/**
	 * Leaves view, contentText and count unset, so getView returns null for an instance built this
	 * way.
	 */
	public RemindItem() {

	}

	public RemindItem(Context context, Drawable icon, String content) {
		this.count = 1;
		this.view = View.inflate(context, ResourceUtil.getLayoutId(context,
						"mobi_h_remind_item"), null);
		ImageView iconImage = (ImageView) view.findViewById(ResourceUtil.getViewId(
				context, "remind_icon_image"));
		contentText = (TextView) view.findViewById(ResourceUtil.getViewId(context,
				"remind_content_text"));
		iconImage.setBackgroundDrawable(icon);
		contentText.setText(content);
	}

	/**
	 * 增加一条消息
	 */
	public void addMessage() {
		count++;
		// The text becomes "收到N条消息" (N messages received). The first call makes N equal to 2 and
		// replaces the content given to the constructor.
		contentText.setText("收到" + count + "条消息");
	}

	public static MarketMessage loadMarketMessage(Context context, String city) {

		MarketMessage marketMessage = null;
		try {
			// Opens the asset at city + "/market_message.xml". For example, city "sh" reads
			// "sh/market_message.xml". On an IOException the trace is printed and null is
			// returned.
			marketMessage = AppUtil.parseWelcome(context.getResources()
					.getAssets()
					.open(city + "/" + "market_message.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return marketMessage;

	}

}
