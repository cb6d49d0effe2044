/*
 * Editor that shows a labelled SeekBar. The label comes from the callback's name and the starting
 * progress is parsed from the callback's description. A SizeSeekBarListener bound to this view
 * handles changes. createView returns the view inflated when the object was built.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.tool.ResourceUtil;

public final class SizeSeekBarView extends LockEditor {
    /**
     * Field initializers run after the LockEditor constructor returns, so getContext() works here
     * and sizeView exists before the constructor body reads it.
     */
    private View sizeView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), 
            "layout_diy_size_seekbar"), null);

    public SizeSeekBarView(ItemInfo itemInfo, ItemSelectCallback callback, Context context) {
        super(itemInfo, callback, context);
        TextView txtName = (TextView) sizeView.findViewById(ResourceUtil.getViewId(getContext(), 
                "diy_size_bar_text"));
        txtName.setText(getCallback().getName());

        SeekBar bar = (SeekBar) sizeView.findViewById(ResourceUtil.getViewId(getContext(), 
                "diy_size_seekbar"));
        // Attached before the first setProgress, so the SeekBar reports that value to the
        // listener, with fromUser false, if it changes the progress.
        bar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));
        // The description must hold a decimal integer; anything else throws NumberFormatException
        // out of the constructor.
        bar.setProgress(Integer.parseInt(getCallback().getDescription()));
        Log.d("devtest", "光晕大小一开始的值-->" + Integer.parseInt(getCallback().getDescription()));
    }

    @Override
    public final int getSlotCount() {
        return AppUtil.dipToPx(getContext(), 23.0F);
    }

    @Override
    public final View createView() {
        return sizeView;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final void reset() {
        setPosition(41);
    }
}
