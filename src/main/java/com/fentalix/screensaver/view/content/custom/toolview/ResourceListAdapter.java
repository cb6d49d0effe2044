/*
 * Lays out a flat list of ScreenAssembly items four per list row, with an optional add image in
 * the first cell of row 0 and no load-more cell. getCount returns rows. getView turns a row
 * position into list indexes 4*position+column, minus one when the add cell exists, and
 * getAssemblyAt does the same mapping for a flat cell index. Thumbnails are looked up by assembly
 * id in the caller's imageCache of soft references. On a miss the assembly itself is asked for a
 * small preview of itemWidth by itemHeight, with a ListImageCallback tied to this adapter.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.tool.ResourceUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public final class ResourceListAdapter extends ArrayAdapter {

    /**
     * Row height in pixels, and also the preview height requested from an assembly on a cache
     * miss.
     */
    private int itemHeight;
    /**
     * Width passed to getAssemblySmallPre on a cache miss; the row itself always spans the list
     * width.
     */
    private int itemWidth;
    /**
     * -1 means no add cell; any other value is the add cell's image resource.
     */
    private int addItemImageRes = -1;
    private String selectedId = null;

    /**
     * Package-visible and owned by the caller: assembly id to a SoftReference of Bitmap that the
     * garbage collector may clear.
     */
    HashMap imageCache;

    /**
     * Package-visible, so other classes in this package can reach the listener given to
     * setAssemblyListener.
     */
    AssemblyEventListener assemblyListener;

    public ResourceListAdapter(Context context, int itemWidth, int itemHeight, int resId, List aGoodsTempletList,
            HashMap imageCache) {
        super(context, 0, aGoodsTempletList);
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.imageCache = imageCache;
        this.addItemImageRes = resId;
    }

    public ResourceListAdapter(Context context, int itemWidth, int itemHeight, List aGoodsTempletList, HashMap imageCache) {
        super(context, 0, aGoodsTempletList);
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.imageCache = imageCache;
    }

    /**
     * Item count, unlike getCount, which counts rows.
     */
    public final int getRealCount() {
        return super.getCount();
    }

    /**
     * Maps a flat cell index to its item and returns null for the add cell and for cells past the
     * last item; && binds before ||. Example with an add cell and 3 items: 0 gives null, 1 gives
     * item 0, 3 gives item 2, and 4 gives null since 4-1 >= 3.
     */
    public final ScreenAssembly getAssemblyAt(int position) {
        if (position==0 && hasAddItem() || position - (hasAddItem() ? 1 : 0) >= super.getCount()) {
        	return null;
        }
        
        if (hasAddItem()) {
        	return ((ScreenAssembly) getItem(position-1));
        }
        
        return ((ScreenAssembly) getItem(position));
        
    }

    public final void setAssemblyListener(AssemblyEventListener listener) {
        assemblyListener = listener;
    }

    public final void setSelectedId(String id) {
        selectedId = id;
    }

    public final boolean hasAddItem() {
        if (addItemImageRes!=-1) {
            return true;
        } else {
        	return false;
        }
        
    }

    /**
     * Rows are the ceiling of cells/4. With an add cell there are n+1 cells, and n/4+1 rounds that
     * up (6 items give 2 rows). Without it, (n-1)/4+1 rounds n/4 up (4 items give 1 row). An empty
     * list gives 0 rows, which hides the add cell too.
     */
    @Override
    public final int getCount() {
        if (super.getCount() == 0) {
            return 0;
        }
        if (hasAddItem()) {
            return super.getCount() / 4 + 1;
        }
        return (super.getCount() - 1) / 4 + 1;
    }

    /**
     * Binds one row. Each cell's alpha, overlay and animation are set on every call because a
     * recycled convertView still carries the previous row's state.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            holder = new ListItemHolder(this);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "layout_diy_resource_list_item"), null);
            holder.image1 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_image1"));
            holder.image2 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_image2"));
            holder.image3 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_image3"));
            holder.image4 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_image4"));
            holder.load1 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_load1"));
            holder.load2 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_load2"));
            holder.load3 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_load3"));
            holder.load4 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_load4"));
            holder.layout2 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_layout2"));
            holder.layout3 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_layout3"));
            holder.layout4 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_layout4"));
            // Fixed row height and full list width; AbsListView.LayoutParams because the row is
            // placed in a list.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            convertView.setTag(holder);

        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        // Offset between cell and list index: list index = 4*position + column - addCount.
        int addCount = (hasAddItem())? 1 : 0;
        // Add cell: its image is shown opaque with the overlay hidden and the animation stopped.
        if (hasAddItem() && position == 0) {
            holder.image1.setImageResource(addItemImageRes);
            holder.image1.setAlpha(255);
            holder.load1.setVisibility(View.GONE);
            ((AnimationDrawable) holder.load1.getBackground()).stop();
        }else {
            // 被选中的图片的处理
                if (selectedId != null && selectedId.equals(((ScreenAssembly) getItem((position << 2) - addCount)).getId())) {
                    // The selected assembly is dimmed to alpha 80 of 255 with its overlay
                    // animating; others are opaque with the overlay hidden and stopped.
                    holder.load1.setVisibility(View.VISIBLE);
                    holder.image1.setAlpha(80);
                    ((AnimationDrawable) holder.load1.getBackground()).start();
                } else {
                    holder.image1.setAlpha(255);
                    holder.load1.setVisibility(View.GONE);
                    ((AnimationDrawable) holder.load1.getBackground()).stop();
                }

                // A missing key and a cleared soft reference both leave bitmap null.
                Bitmap bitmap = null;
                if (imageCache.get(((ScreenAssembly) getItem((position << 2) - addCount)).getId()) != null) {
                    bitmap = (Bitmap) ((SoftReference) imageCache.get(((ScreenAssembly) getItem((position << 2) - addCount))
                            .getId())).get();

                }
                // On a miss the item is asked for a preview sized itemWidth by itemHeight, with a
                // new ListImageCallback for each request.
                if (bitmap == null) { // 内存里找不到图片，就去加载这个图片
                    ((ScreenAssembly) getItem((position << 2) - addCount)).getAssemblySmallPre(getContext(),
                            new ListImageCallback(this), itemWidth, itemHeight);
                }

                // Bound even when null, which clears any image left by a recycled row.
                holder.image1.setImageBitmap(bitmap);
        }
            // Column 2 has list index 4*position+1-addCount. If that index is not below the item
            // count, columns 2 to 4 are hidden, and INVISIBLE keeps their space in the row.
            if (super.getCount() <= (position << 2) + 1 - addCount) {
                holder.layout2.setVisibility(View.INVISIBLE);
                holder.layout3.setVisibility(View.INVISIBLE);
                holder.layout4.setVisibility(View.INVISIBLE);
            } else {
                // 被选中的图片的处理
                if (selectedId != null && selectedId.equals(((ScreenAssembly) getItem((position << 2) - addCount + 1)).getId())) {
                    holder.load2.setVisibility(View.VISIBLE);
                    holder.image2.setAlpha(80);
                    ((AnimationDrawable) holder.load2.getBackground()).start();
                } else {
                    holder.image2.setAlpha(255);
                    holder.load2.setVisibility(View.GONE);
                    ((AnimationDrawable) holder.load2.getBackground()).stop();
                }

                Bitmap bitmap = null;
                if (imageCache.get(((ScreenAssembly) getItem((position << 2) + 1 - addCount)).getId()) != null) {
                    bitmap = (Bitmap) ((SoftReference) imageCache.get(((ScreenAssembly) getItem((position << 2) + 1 - addCount))
                            .getId())).get();
                }
                if (bitmap == null) { // 内存里找不到图片，就去加载这个图片
                    ((ScreenAssembly) getItem((position << 2) + 1 - addCount)).getAssemblySmallPre(getContext(),
                            new ListImageCallback(this), itemWidth, itemHeight);
                }
                holder.image2.setImageBitmap(bitmap);

                // 第三个item
                if (super.getCount() <= (position << 2) + 2 - addCount) {
                    // Column 3 is past the end, so of columns 2 to 4 only column 2 stays visible.
                    holder.layout2.setVisibility(View.VISIBLE);
                    holder.layout3.setVisibility(View.INVISIBLE);
                    holder.layout4.setVisibility(View.INVISIBLE);
                } else {
                    // 被选中的图片的处理
                    if (selectedId != null && selectedId.equals(((ScreenAssembly) getItem((position << 2) - addCount + 2)).getId())) {
                        holder.load3.setVisibility(View.VISIBLE);
                        holder.image3.setAlpha(80);
                        ((AnimationDrawable) holder.load3.getBackground()).start();
                    } else {
                        holder.image3.setAlpha(255);
                        holder.load3.setVisibility(View.GONE);
                        ((AnimationDrawable) holder.load3.getBackground()).stop();
                    }

                    Bitmap bitmap2 = null;
                    if (imageCache.get(((ScreenAssembly) getItem((position << 2) + 2 - addCount)).getId()) != null) {
                        bitmap2 = (Bitmap) ((SoftReference) imageCache.get(((ScreenAssembly) getItem((position << 2) + 2 - addCount))
                                .getId())).get();
                    }
                    if (bitmap2 == null) { // 内存里找不到图片，就去加载这个图片
                        ((ScreenAssembly) getItem((position << 2) + 2 - addCount)).getAssemblySmallPre(getContext(),
                                new ListImageCallback(this), itemWidth, itemHeight);
                    }
                    holder.image3.setImageBitmap(bitmap2);

                    // 第四个item
                    if (super.getCount() <= (position << 2) + 3 - addCount) {
                        // Only column 4 is past the end. Example: an add cell and 6 items give row
                        // 1 the list indexes 3, 4, 5 and 6, and 6 is not below 6.
                        holder.layout2.setVisibility(View.VISIBLE);
                        holder.layout3.setVisibility(View.VISIBLE);
                        holder.layout4.setVisibility(View.INVISIBLE);
                    } else {
                        // 被选中的图片的处理
                        if (selectedId != null && selectedId.equals(((ScreenAssembly) getItem((position << 2) - addCount + 3)).getId())) {
                            holder.load4.setVisibility(View.VISIBLE);
                            holder.image4.setAlpha(80);
                            ((AnimationDrawable) holder.load4.getBackground()).start();
                        } else {
                            holder.image4.setAlpha(255);
                            holder.load4.setVisibility(View.GONE);
                            ((AnimationDrawable) holder.load4.getBackground()).stop();
                        }

                        Bitmap bitmap3 = null;
                        if (imageCache.get(((ScreenAssembly) getItem((position << 2) + 3 - addCount)).getId()) != null) {
                            bitmap3 = (Bitmap) ((SoftReference) imageCache.get(((ScreenAssembly) getItem((position << 2) + 3 - addCount))
                                    .getId())).get();
                        }
                        if (bitmap3 == null) { // 内存里找不到图片，就去加载这个图片
                            ((ScreenAssembly) getItem((position << 2) + 3 - addCount)).getAssemblySmallPre(getContext(),
                                    new ListImageCallback(this), itemWidth, itemHeight);
                        }
                        holder.image4.setImageBitmap(bitmap3);
                        // A full row: every cell is shown, undoing any hiding left on a recycled
                        // row.
                        holder.layout2.setVisibility(View.VISIBLE);
                        holder.layout3.setVisibility(View.VISIBLE);
                        holder.layout4.setVisibility(View.VISIBLE);
                    }

                }
            }
        return convertView;
    }

}
