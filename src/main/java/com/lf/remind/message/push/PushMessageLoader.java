/*
 * Starts its own thread on construction to download a JSON array of messages, turn each unseen one
 * into an Entry and record its id in the push_message preferences. The collected entries then go
 * to the main looper. It publishes one entry per second through the static pendingEntry and
 * pendingIconEntry fields, with a broadcast limited to this package.
 */
package com.lf.remind.message.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.extend.StreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息：从推送服务器取消息（每条是一个入口），没推过的逐条交出：
 * 放到 pendingEntry / pendingIconEntry 后发 com.lf.remind.push.msg 广播
 */
public class PushMessageLoader implements Runnable {

	private static final String MESSAGES_URL = "http://content.example/push/messages.json";

	public static Entry pendingEntry;
	public static Entry pendingIconEntry;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Entry> messages = new ArrayList<Entry>();

	public PushMessageLoader(Context context) {
		this.context = context.getApplicationContext();
		new Thread(this).start();
	}

	@Override
	public void run() {
		SharedPreferences pushed = context.getSharedPreferences("push_message", Context.MODE_PRIVATE);
		try {
			InputStream in = new URL(MESSAGES_URL).openStream();
			JSONArray array = new JSONArray(new StreamReader(in).readAll());
			in.close();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// Items already marked true are skipped. A missing id, text or intent throws and
				// ends the loop, but the entries collected so far are still delivered.
				if (!pushed.getBoolean(item.getString("id"), false)) {
					Entry entry = new Entry(item.getString("id"), item.getString("text"), item.optString("image", null),
							Intent.parseUri(item.getString("intent"), 0));
					//先把图片取下来
					entry.getRealImage(context);
					// The id is recorded as soon as the entry is built, so later runs skip it.
					pushed.edit().putBoolean(entry.getId(), true).commit();
					messages.add(entry);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is posted after the try, so an exception still lets collected messages go out. For
		// example, three entries broadcast at 0, 1 and 2 s; the fourth run finds the list empty
		// and does not repost.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (messages.isEmpty()) {
					return;
				}
				pendingEntry = messages.get(0);
				pendingIconEntry = pendingEntry;
				messages.remove(0);
				context.sendBroadcast(new Intent("com.lf.remind.push.msg").setPackage(context.getPackageName()));
				//一秒交出一条
				handler.postDelayed(this, 1000);
			}
		});
	}
}
