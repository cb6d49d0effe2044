/*
 * Draws the reserved first cell of a three-column screen grid for a user-made screen. The
 * constructor sizes each cell from the screen width. Both bind methods read the selection stored
 * under key "4" in SelectedAssemblyStore. When that value is "diy", the cell shows a thumbnail of
 * ScreenEditor's editing assembly, with its resource name in the text variant. Otherwise the cell
 * shows a fixed placeholder drawable. The base adapter calls bindImageWithText from getView for
 * row 0 and bindImage from refreshVisibleImages.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.ScreenEditor;
import com.fentalix.screensaver.controler.content.editor.ThumbnailLoader;
import com.fentalix.screensaver.view.content.desktopchooser.SelectedAssemblyStore;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public final class DiyScreenGridAdapter extends ScreenGridAdapter
{

    public DiyScreenGridAdapter(Context context, ListView listView, ScreenAssembly current, List list, int number)
    {
        super(context, listView, current, list, number);
        // Three columns share the screen width minus 34 dp, converted by AppUtil.dipToPx. For
        // example, a 1080 px width with 102 px taken off gives (1080−102)/3 = 326 px per cell.
        setItemWidth((getScreenWidth() - AppUtil.dipToPx(super.getContext(), 34F)) / 3);
        // The height is width/3*5 in integer steps, so it truncates before multiplying: 326/3 =
        // 108, then ×5 = 540 px, a portrait cell of about 3:5.
        setItemHeight((getScreenWidth() - AppUtil.dipToPx(super.getContext(), 34F)) / 3 / 3 * 5);
    }

    @Override
    protected final void bindImage(View view, ImageView image)
    {
        // A null value, or any value other than "diy", falls through to the placeholder image.
        if(SelectedAssemblyStore.getInstance().getSelectedId("4") != null)
        {
            if(SelectedAssemblyStore.getInstance().getSelectedId("4").equals("diy"))
            {
                ScreenAssembly screenAssembly = ScreenEditor.getInstance(super.getContext()).getEditingAssembly();
                // The thumbnail is loaded at cell size with a null listener, so this call does not
                // request a list reload.
                Bitmap bitmap = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), screenAssembly, null, getItemWidth(), getItemHeight());
                image.setImageBitmap(bitmap);
                view.setBackgroundResource(ResourceUtil.getDrawableId(super.getContext(), "edit_voice_top_bg"));
            } else
            {
                image.setImageResource(ResourceUtil.getDrawableId(super.getContext(), "edit_password_diy_image"));
            }
        } else
        {
            image.setImageResource(ResourceUtil.getDrawableId(super.getContext(), "edit_password_diy_image"));
        }
    }

    @Override
    protected final void bindImageWithText(View view, ImageView image, TextView name)
    {
        if(SelectedAssemblyStore.getInstance().getSelectedId("4") != null)
        {
            if(SelectedAssemblyStore.getInstance().getSelectedId("4").equals("diy"))
            {
                ScreenAssembly screenAssembly = ScreenEditor.getInstance(super.getContext()).getEditingAssembly();
                name.setVisibility(View.VISIBLE);
                name.setText(screenAssembly.getResourceName());
                // getView sets FIT_XY on rows after the first, so this CENTER_INSIDE setting only
                // matters on row 0.
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Bitmap bitmap = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), screenAssembly, null, getItemWidth(), getItemHeight());
                image.setImageBitmap(bitmap);
                view.setBackgroundResource(ResourceUtil.getDrawableId(super.getContext(), "edit_voice_top_bg"));
            } else
            {
                name.setVisibility(View.GONE);
                image.setImageResource(ResourceUtil.getDrawableId(super.getContext(), "edit_password_diy_image"));
            }
        } else
        {
            name.setVisibility(View.GONE);
            image.setImageResource(ResourceUtil.getDrawableId(super.getContext(), "edit_password_diy_image"));
        }
    }
}
