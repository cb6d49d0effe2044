/*
 * Click handler for one cell's delete button: it passes the CommonResource bound to that cell to
 * the adapter's DeleteListener, then writes a debug log line.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.util.Log;
import android.view.View;

import com.fentalix.screensaver.controler.content.CommonResource;

final class DeleteClickListener implements View.OnClickListener {
	private DiyResourceGridAdapter adapter;
	private final CommonResource resource;

	DeleteClickListener(DiyResourceGridAdapter adapter, CommonResource resource) {
		this.adapter = adapter;
		this.resource = resource;
	}

	@Override
	public void onClick(View v) {
		// The adapter's listener must be set through setListener before any delete button is
		// clicked, or this call throws NullPointerException.
		adapter.listener.delete(resource);
		Log.d("devceshi", "删除了一次资源");
	}

}
