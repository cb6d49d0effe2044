/*
 * Editor item for a record time. It inflates a row showing the callback's name and prepares a
 * non-cancelable, untitled dialog holding a TimePickerView. A click on the row goes to
 * RecordTimeClickListener and a picked time goes to TimeSelectListener. Both receive this tool, so
 * they can reach the package-visible recordText, dialog and picker fields. recycle releases the
 * picker.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.wheel.view.TimePickerView;

public final class TimeTool extends LockEditor {

	TextView recordText;

	Dialog dialog;

	private View view;

	TimePickerView picker;

	public TimeTool(ItemInfo info, ItemSelectCallback call, Context context) {
		super(info, call, context);
		view = LayoutInflater.from(getContext()).inflate(
				ResourceUtil.getLayoutId(getContext(), "layout_wheel_edit_record_time"),
				null);
		recordText = (TextView) view.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_time_record"));
		recordText.setText(getCallback().getName());
		dialog = new Dialog(getContext());
		// The dialog cannot be dismissed with back or an outside tap, so it must be closed from
		// code.
		dialog.setCancelable(false);
		Window dialogWindow = dialog.getWindow();
		// requestFeature has to run before setContentView below, or Android throws when the
		// feature is requested after content is added.
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable with no color is transparent, so no default dialog frame shows around
		// the picker.
		dialogWindow.setBackgroundDrawable(new ColorDrawable());
		picker = new TimePickerView(getContext());
		picker.setTimeListener(new TimeSelectListener(this));
		dialog.setContentView(picker, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		view.setOnClickListener(new RecordTimeClickListener(this));
	}

	@Override
	public View createView() {
		return view;
	}

	@Override
	public void recycle() {
		if (picker != null) {
			picker.release();
		}
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public void reset() {
		// Unlike ColorTool, this always moves to the same position, whatever the callback value
		// is.
		setPosition(11);
	}

	@Override
	public int getSlotCount() {
		// Returns 35dp converted to pixels for the current screen density.
		return AppUtil.dipToPx(getContext(), 35f);
	}
}
