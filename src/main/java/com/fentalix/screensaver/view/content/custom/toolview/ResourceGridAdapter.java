/*
 * Binds a flat list of ScreenAssembly items into list rows of four cells each. It can put an "add"
 * image in the very first cell and a text-only "load more" cell right after the last item.
 * getCount reports rows rather than items. getView maps a row position to cell indexes 4*position
 * to 4*position+3, and subtracts one when the add cell exists to get list indexes. Thumbnails are
 * read from the caller's imageCache of soft references keyed by assembly id; on a miss the cell
 * gets a null bitmap and imageLoadListener, if set, is asked to load it.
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
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.tool.ResourceUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

/**
 * The raw ArrayAdapter stores items untyped, and getView casts every item it reads to
 * ScreenAssembly, so the list must hold only that type.
 */
public final class ResourceGridAdapter extends ArrayAdapter {
    /**
     * Fixed pixel height given to each row view when it is inflated; recycled rows keep the params
     * they got then.
     */
    private int itemHeight;
    /**
     * Image resource of the add cell; -1 means there is no add cell, and hasAddItem tests only
     * against this value.
     */
    private int addItemImageRes = -1;
    /**
     * While true, one extra load-more cell follows the last item and counts toward the rows
     * returned by getCount.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Id of the assembly drawn dimmed with its loading animation running; null means nothing is
     * selected.
     */
    private String selectedId = null;
    /**
     * Receives requests for thumbnails missing from imageCache; while null, a miss only leaves the
     * cell empty.
     */
    private ImageLoadCallback imageLoadListener = null;

    /**
     * Owned by the caller and only read here: assembly id to SoftReference of Bitmap. The garbage
     * collector may clear the referent, so a present key can still yield no bitmap.
     */
    private HashMap imageCache;

    /**
     * Turns the add cell on with resId as its image; passing -1 would mean no add cell.
     */
    public ResourceGridAdapter(Context context, int itemWidth, int itemHeight, int resId, List aGoodsTempletList,
            HashMap imageCache) {
        super(context, 0, aGoodsTempletList);
        this.itemHeight = itemHeight;
        this.imageCache = imageCache;
        this.addItemImageRes = resId;
    }

    /**
     * Leaves addItemImageRes at -1, so rows hold only items plus the optional load-more cell.
     */
    public ResourceGridAdapter(Context context, int itemWidth, int itemHeight, List aGoodsTempletList, HashMap imageCache) {
        super(context, 0, aGoodsTempletList);
        this.itemHeight = itemHeight;
        this.imageCache = imageCache;
    }

    /**
     * Removes the load-more cell; getCount and getView read the flag on every call, so the change
     * shows once the list redraws.
     */
    public final void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public final void setImageLoadListener(ImageLoadCallback listener) {
        imageLoadListener = listener;
    }

    public final void setSelectedId(String id) {
        selectedId = id;
    }

    public final boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * Number of items in the list, unlike getCount, which returns rows.
     */
    public final int getRealCount() {
        return super.getCount();
    }

    public final boolean hasAddItem() {
        if (addItemImageRes!=-1) {
            return true;
        } else {
        	return false;
        }
        
    }

    /**
     * Rows are the ceiling of cells/4, where cells are the items plus the enabled add and
     * load-more cells. An empty list returns 0 even when those extra cells are on. Example: 5
     * items with both extras make 7 cells, and (5+1)/4+1 = 2 rows.
     */
    @Override
    public final int getCount() {
        if (super.getCount() == 0) {
            return 0;
        }
        // Cells equal items here: (n-1)/4+1 rounds n/4 up, so 8 items give 2 rows and 9 give 3.
        if (!loadMoreEnabled && !hasAddItem()) {
            return (super.getCount() - 1) / 4 + 1;
        }
        if (loadMoreEnabled && hasAddItem()) {
            return (super.getCount() + 1) / 4 + 1;
        }
        // Exactly one extra cell is on, so cells are n+1 and n/4+1 rounds that up; 3 items plus
        // the extra cell fill 1 row.
        return super.getCount() / 4 + 1;
    }

    /**
     * Binds one row. Every branch sets visibility, alpha and animation state explicitly because
     * convertView may be a recycled row still showing another row's cells.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // Inflates the row and looks up its views by name only once; the holder stored as the tag
        // lets reused rows skip the lookups.
        if (convertView == null) {
            holder = new GridItemHolder(this);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "layout_diy_resource_list_item_hor"), null);
            holder.image1 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_image1"));
            holder.image2 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_image2"));
            holder.image3 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_image3"));
            holder.image4 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_image4"));
            holder.layout2 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(),
                    "diy_resource_list_item_hor_layout2"));
            holder.layout3 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(),
                    "diy_resource_list_item_hor_layout3"));
            holder.layout4 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(),
                    "diy_resource_list_item_hor_layout4"));
            holder.text1 = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_text1"));
            holder.text2 = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_text2"));
            holder.text3 = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_text3"));
            holder.text4 = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_text4"));
            holder.load1 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_load1"));
            holder.load2 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_load2"));
            holder.load3 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_load3"));
            holder.load4 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diy_resource_list_item_hor_load4"));
            // AbsListView.LayoutParams are needed because the row goes into a list; width fills
            // the list and height is itemHeight.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // Offset between cell and list index: list index = 4*position + column - addCount.
        int addCount = (hasAddItem())? 1 : 0;
        // First cell of row 0 is the add cell, shown opaque with its text and loading overlay
        // hidden and the animation stopped.
        if (hasAddItem() && position == 0) {
            holder.image1.setImageResource(addItemImageRes);
            holder.image1.setAlpha(255);
            holder.image1.setVisibility(View.VISIBLE);
            holder.text1.setVisibility(View.GONE);
            holder.load1.setVisibility(View.GONE);
            ((AnimationDrawable) holder.load1.getBackground()).stop();
        } else {
            // The cell whose list index equals the item count is the load-more cell, drawn as text
            // only. Example: 4 items and no add cell give row 1, whose first cell has list index
            // 4.
            if (loadMoreEnabled && (position << 2) - addCount == super.getCount()) {
                holder.image1.setVisibility(View.GONE);
                holder.text1.setVisibility(View.VISIBLE);
                holder.load1.setVisibility(View.GONE);

            } else {
                // 被选中的图片的处理
                holder.image1.setVisibility(View.VISIBLE);
                holder.text1.setVisibility(View.GONE);
                // The selected item is drawn at alpha 80 of 255 with its overlay shown and
                // animating; any other item is opaque with the overlay hidden and stopped.
                if (selectedId != null && selectedId.equals(((ScreenAssembly) getItem((position << 2) - addCount)).getId())) {
                    holder.load1.setVisibility(View.VISIBLE);
                    holder.image1.setAlpha(80);
                    ((AnimationDrawable) holder.load1.getBackground()).start();
                } else {
                    holder.image1.setAlpha(255);
                    holder.load1.setVisibility(View.GONE);
                    ((AnimationDrawable) holder.load1.getBackground()).stop();
                }
                Bitmap bitmap = null;
                // A missing key and a cleared soft reference both leave bitmap null.
                if (imageCache.get(((ScreenAssembly) getItem((position << 2) - addCount)).getId()) != null) {
                    bitmap = (Bitmap) ((SoftReference) imageCache.get(((ScreenAssembly) getItem((position << 2) - addCount))
                            .getId())).get();

                }
                if (bitmap == null) { // 内存里找不到图片，就去加载这个图片
                    // The second argument is the cell index 4*position, which still counts the add
                    // cell; it is not the list index used with getItem.
                    if (imageLoadListener != null) {
                        imageLoadListener.loadImage(((ScreenAssembly) getItem((position << 2) - addCount)),
                                (position << 2));
                    }
                }

                // Bound even when null, which clears any image left from a recycled row.
                holder.image1.setImageBitmap(bitmap);
            }
        }
        // Column 2 has list index 4*position+1-addCount. The last drawn cell has index n (the item
        // count) with load-more on and n-1 without; past that, columns 2 to 4 are all blank.
        if ((loadMoreEnabled && super.getCount() + 1 <= (position << 2) + 1 - addCount)
                || (!loadMoreEnabled && super.getCount() <= (position << 2) + 1 - addCount)) {
            // INVISIBLE rather than GONE keeps the empty cells' space in the row layout.
            holder.layout2.setVisibility(View.INVISIBLE);
            holder.layout3.setVisibility(View.INVISIBLE);
            holder.layout4.setVisibility(View.INVISIBLE);
        } else {
            // Same load-more test for the second column: its list index equals the item count.
            if (loadMoreEnabled && (position << 2) - addCount + 1 == super.getCount()) {
                holder.image2.setVisibility(View.GONE);
                holder.text2.setVisibility(View.VISIBLE);
                holder.load2.setVisibility(View.GONE);
            } else {
                // 被选中的图片的处理
                holder.image2.setVisibility(View.VISIBLE);
                holder.text2.setVisibility(View.GONE);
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
                    if (imageLoadListener != null) {
                        imageLoadListener.loadImage(((ScreenAssembly) getItem((position << 2) + 1 - addCount)),
                                (position << 2) + 1);
                    }
                }
                holder.image2.setImageBitmap(bitmap);
            }

            // 第三个item
            if ((loadMoreEnabled && super.getCount() + 1 <= (position << 2) + 2 - addCount)
                    || (!loadMoreEnabled && super.getCount() <= (position << 2) + 2 - addCount)) {
                // Third column is past the end, so of columns 2 to 4 only column 2, bound just
                // above, stays visible.
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout3.setVisibility(View.INVISIBLE);
                holder.layout4.setVisibility(View.INVISIBLE);
            } else {
                if (loadMoreEnabled && (position << 2) - addCount + 2 == super.getCount()) {
                    holder.image3.setVisibility(View.GONE);
                    holder.text3.setVisibility(View.VISIBLE);
                    holder.load3.setVisibility(View.GONE);
                } else {
                    // 被选中的图片的处理
                    holder.image3.setVisibility(View.VISIBLE);
                    holder.text3.setVisibility(View.GONE);
                    if (selectedId != null && selectedId.equals(((ScreenAssembly) getItem((position << 2) - addCount + 2)).getId())) {
                        holder.load3.setVisibility(View.VISIBLE);
                        holder.image3.setAlpha(80);
                        ((AnimationDrawable) holder.load3.getBackground()).start();
                    } else {
                        holder.image3.setAlpha(255);
                        holder.load3.setVisibility(View.GONE);
                        ((AnimationDrawable) holder.load3.getBackground()).stop();
                    }
                    Bitmap bitmap = null;
                    if (imageCache.get(((ScreenAssembly) getItem((position << 2) + 2 - addCount)).getId()) != null) {
                        bitmap = (Bitmap) ((SoftReference) imageCache.get(((ScreenAssembly) getItem((position << 2) + 2 - addCount))
                                .getId())).get();
                    }
                    if (bitmap == null) { // 内存里找不到图片，就去加载这个图片
                        if (imageLoadListener != null) {
                            imageLoadListener.loadImage(((ScreenAssembly) getItem((position << 2) + 2 - addCount)),
                                    (position << 2) + 2);
                        }
                    }
                    holder.image3.setImageBitmap(bitmap);
                }

                // 第四个item
                if ((loadMoreEnabled && super.getCount() + 1 <= (position << 2) + 3 - addCount)
                        || (!loadMoreEnabled && super.getCount() <= (position << 2) + 3 - addCount)) {
                    // Only the fourth column is past the end. Example: 5 items with add and
                    // load-more cells give row 1 the list indexes 3, 4, 5 and 6. Index 5 equals
                    // the count and becomes load-more in column 3, and 6 is past the end, so
                    // layout4 is hidden.
                    holder.layout2.setVisibility(View.VISIBLE);
                    holder.layout3.setVisibility(View.VISIBLE);
                    holder.layout4.setVisibility(View.INVISIBLE);
                } else {
                    if (loadMoreEnabled && (position << 2) - addCount + 3 == super.getCount()) {
                        holder.image4.setVisibility(View.GONE);
                        holder.text4.setVisibility(View.VISIBLE);
                        holder.load4.setVisibility(View.GONE);
                    } else {
                        // 被选中的图片的处理
                        holder.image4.setVisibility(View.VISIBLE);
                        holder.text4.setVisibility(View.GONE);
                        if (selectedId != null && selectedId.equals(((ScreenAssembly) getItem((position << 2) - addCount + 3)).getId())) {
                            holder.load4.setVisibility(View.VISIBLE);
                            holder.image4.setAlpha(80);
                            ((AnimationDrawable) holder.load4.getBackground()).start();
                        } else {
                            holder.image4.setAlpha(255);
                            holder.load4.setVisibility(View.GONE);
                            ((AnimationDrawable) holder.load4.getBackground()).stop();
                        }
                        Bitmap bitmap = null;
                        if (imageCache.get(((ScreenAssembly) getItem((position << 2) + 3 - addCount)).getId()) != null) {
                            bitmap = (Bitmap) ((SoftReference) imageCache.get(((ScreenAssembly) getItem((position << 2) + 3 - addCount))
                                    .getId())).get();
                        }
                        if (bitmap == null) { // 内存里找不到图片，就去加载这个图片
                            if (imageLoadListener != null) {
                                imageLoadListener.loadImage(((ScreenAssembly) getItem((position << 2) + 3 - addCount)),
                                        (position << 2) + 3);
                            }

                        }
                        holder.image4.setImageBitmap(bitmap);
                    }
                    // All four cells are in range, so the whole row is shown, undoing any hiding
                    // left on a recycled row.
                    holder.layout2.setVisibility(View.VISIBLE);
                    holder.layout3.setVisibility(View.VISIBLE);
                    holder.layout4.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

}
