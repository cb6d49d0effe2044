/*
 * Two-column grid adapter for the voice list. Each list row shows up to two sound assemblies, with
 * a spinner for any whose id CustomDataManager marks as downloading. The constructor derives item
 * sizes from the screen width. getCount converts the flat item count into rows, and getView maps
 * row r to items c*r and c*r+1 for column count c. View holders are reused through the view tag,
 * and each spinner gets an ItemProgressAnimator once, when its row view is created.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.view.content.custom.diy.CustomDataManager;
import com.fentalix.screensaver.view.content.adapter.GridBaseAdapter;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * <简述> 声音选择的ListAdapter
 */
public final class VoiceListAdapter extends GridBaseAdapter
{
    
    /**
     * The item width is half of the screen width less 30dp, and the height is two fifths of twice
     * that width. On a 1080 px screen where 30dp is 90 px: width (1080-90)/2 = 495, height 990/5 =
     * 198.
     */
    public VoiceListAdapter(Context context,
            ScreenAssembly background, List list, int gridNum)
    {
        super(context,
                background, list, gridNum);
        
        int vBlockWidth = (int) (getScreenWidth() - (AppUtil.dipToPx(getContext(),
                30f)));

        int margin = (vBlockWidth / 2);
        setItemWidth(margin);

        // Shifting left by one doubles the width before dividing by 5.
        int height = (margin << 1) / 5;

        setItemHeight(height);
    }
    
    /**
     * Attaches an ItemProgressAnimator to the spinner image's pre-draw pass.
     */
    private void addProgressObserver(ImageView image)
    {
        image.getViewTreeObserver()
                .addOnPreDrawListener(new ItemProgressAnimator(this,
                        image));
    }
    
    /**
     * Returns rows rather than items. With 2 columns, 1 item gives 1 row, and 0 items give 0. 5
     * items give 3 rows when incomplete rows are shown; otherwise 2, leaving the last item without
     * a row.
     */
    public final int getCount()
    {
        if ((super.getCount() > 0) && (super.getCount() < getColumnCount()))
        {
            return 1;
        } else if (showIncompleteRow())
        {
            return (super.getCount() % getColumnCount() == 0) ? super.getCount() / getColumnCount()
                    : super.getCount() / getColumnCount() + 1;
        } else
        {
            return super.getCount() / getColumnCount();
        }
        
    }
    
    /**
     * The first cell of a row always exists, while the second may be missing on the last row. Both
     * spinner visibilities are set on every call, so recycled rows never keep a stale spinner.
     */
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        VoiceViewHolder holder;
        if (convertView == null)
        {
            holder = new VoiceViewHolder(this);
            
            convertView = LayoutInflater.from(getContext())
                    .inflate(ResourceUtil.getLayoutId(getContext(),
                            "layout_diy_voice_item"),
                            null);
            
            convertView.findViewById(ResourceUtil.getId(getContext(),
                    "diy_voice_layout1"));
            
            holder.firstName = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(),
                    "diy_voice_text_first"));
            
            holder.firstProgress = (ImageView) convertView.findViewById(ResourceUtil.getId(getContext(),
                    "diy_voice_loading_pro1"));
            
            addProgressObserver(holder.firstProgress);
      
            holder.secondLayout = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(getContext(),
                    "diy_voice_layout2"));
            
            holder.secondName = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(),
                    "diy_voice_text_second"));
            
            holder.secondProgress = (ImageView) convertView.findViewById(ResourceUtil.getId(getContext(),
                    "diy_voice_loading_pro2"));
            
            addProgressObserver(holder.secondProgress);
            
            // Fixes each row's height to the computed item height, so all rows are the same size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getItemHeight()));
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (VoiceViewHolder)convertView.getTag();
        }
        
        ScreenAssembly assembly = (ScreenAssembly)getItem(getColumnCount() * position);
        
        holder.firstName.setText(assembly.getResourceName());
        
        if (CustomDataManager.getInstance()
                .isDownloading(assembly.getId()))
        {
            holder.firstProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.firstProgress.setVisibility(View.GONE);
        }
        
        // With 5 items, row 2 starts at index 4 and 2*2+1 = 5 equals the count, so the second cell
        // is hidden. INVISIBLE keeps its space, so the first cell keeps its width.
        if (super.getCount() == getColumnCount() * position + 1)
        {
            holder.secondLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.secondLayout.setVisibility(View.VISIBLE);

            assembly = (ScreenAssembly)getItem(getColumnCount() * position + 1);
            
            holder.secondName.setText(assembly.getResourceName());
            
            if (CustomDataManager.getInstance()
                    .isDownloading(assembly.getId()))
            {
                holder.secondProgress.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.secondProgress.setVisibility(View.GONE);
            }
        }
        
        return convertView;
    }
}
