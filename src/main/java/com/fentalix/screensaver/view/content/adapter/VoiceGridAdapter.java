/*
 * Shows the resource names of ScreenAssembly items as text in rows of two cells: row p binds item
 * p * getColumnCount() to the first cell and the next item to the second. The constructor sets the
 * item size on the GridBaseAdapter base from its screen width. getCount turns the item count into
 * rows, and row views are reused through a VoiceItemHolder stored as the tag.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public final class VoiceGridAdapter extends GridBaseAdapter {

	public VoiceGridAdapter(Context context, ScreenAssembly defaultResource,
			List resourcesList, int listType) {
		super(context, defaultResource, resourcesList, listType);

		// 初始化图片显示尺寸
		setItemWidth((getScreenWidth() - AppUtil.dipToPx(getContext(), 30.0F)) / 2);
		// Both sizes are integer pixels: if the screen width is 720 and dipToPx(30) returns 60,
		// the width is (720 - 60) / 2 = 330 and the height is 330 * 2 / 5 = 132.
		setItemHeight((((getScreenWidth() - AppUtil.dipToPx(getContext(), 30.0F)) / 2) * 2) / 5);
	}

	@Override
	public int getCount() {
		// Rows needed, rounded up by getColumnCount(): with a column count of 2, 5 items give 3
		// rows and 4 give 2.
		if (super.getCount() > 0 && super.getCount() < getColumnCount())
			return 1;
		else {
			if (super.getCount() % getColumnCount() == 0)
				return super.getCount() / getColumnCount();
			else
				return (super.getCount() / getColumnCount()) + 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoiceItemHolder holder;

		if (convertView == null) {
			holder = new VoiceItemHolder(this);

			// 每个项目
			convertView = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(), "edit_voice_item"), null);

			holder.firstText = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_voice_text_first"));

			// GridView的每个数据项目第二列
			holder.secondLayout = (RelativeLayout) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_voice_layout2"));

			holder.secondText = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_voice_text_second"));

			// Inflating with a null parent drops the XML root's layout params, so the row gets
			// full width and the getItemHeight() height here.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, getItemHeight()));

			convertView.setTag(holder);
		} else {
			holder = (VoiceItemHolder) convertView.getTag();
		}

		ScreenAssembly as;

		// 显示第一列
		as = (ScreenAssembly) getItem(position * getColumnCount());

		holder.firstText.setText(as.getResourceName());

		// super.getCount() counts items, not rows: with a column count of 2 and 5 items, row 2
		// starts at item 4 and 5 == 2 * 2 + 1, so the second cell is hidden but keeps its space.
		if (super.getCount() == position * getColumnCount() + 1) {
			holder.secondLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.secondLayout.setVisibility(View.VISIBLE);

			as = (ScreenAssembly) getItem(position * getColumnCount() + 1);
			holder.secondText.setText(as.getResourceName());
		}

		return convertView;
	}
}
