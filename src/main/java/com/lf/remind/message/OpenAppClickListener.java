/*
 * Click handler for an app notice item. It opens the app by package name through
 * SoftwareNoticeCenter and records a "once_dj" event in category "msg" under the given label.
 */
package com.lf.remind.message;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.controler.content.SoftwareNoticeCenter;

final class OpenAppClickListener implements View.OnClickListener {

	private final ApplicationInfo info;
	private final Context context;
	private final String label;

	OpenAppClickListener(RemindToolViewReceiver owner, ApplicationInfo info, Context context, String label) {
		this.info = info;
		this.context = context;
		this.label = label;
	}

	@Override
	public final void onClick(View view) {
		SoftwareNoticeCenter.openApp(info.packageName, context);
		// The label is the module title read by RemindToolViewReceiver.
		DataCollector.getInstance(context).recordEvent(label, "msg", "once_dj");
	}

}
