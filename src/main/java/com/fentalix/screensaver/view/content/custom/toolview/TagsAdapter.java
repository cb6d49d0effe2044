/*
 * Shows each CustomAssemblyType's text in a fixed-size cell, coloring the cell at selectedPosition
 * with color_text_60 and all the others with color_text_2.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public final class TagsAdapter extends ArrayAdapter {
    private int itemHeight;
    private int itemWidth;
    /**
     * -1 matches no position, so no tag is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public TagsAdapter(Context context, int itemWidth, int itemHeight, List list) {
        super(context, 0, list);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    /**
     * Only stores the index; the highlight moves when the list next rebinds its views, for example
     * after notifyDataSetChanged.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TagsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), 
                    "layout_tags"), null);
            holder = new TagsViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), 
                    "tags_text_title"));

            convertView.setTag(holder);
            // Each cell is itemWidth by itemHeight pixels, set once at inflation and kept by
            // recycled views.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        } else {
            holder = (TagsViewHolder) convertView.getTag();
        }
        holder.titleView.setText(((CustomAssemblyType) getItem(position)).getText());
        // Both branches set a color because a recycled view may still carry the highlight from
        // another position.
        if (selectedPosition == position) {
            holder.titleView.setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(
                    getContext(), "color_text_60")));
        } else {
            holder.titleView.setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(
                    getContext(), "color_text_2")));
        }
        return convertView;
    }
}
