/*
 * Lays out a list of screen assemblies as ListView rows of two or three cells each. Row 0's first
 * cell is reserved for a subclass-drawn item. An optional recommended assembly takes the next
 * cell, which shifts every list item one further. getView inflates or recycles rows through a
 * ViewHolder tag and maps each cell to a list index. It then loads thumbnails through
 * ThumbnailLoader, or clears the cells while isBusy() is true. Load results come back through
 * listeners that post to reloadHandler or refreshHandler. refreshVisibleImages rebinds only the
 * rows on screen, and releaseImages clears their drawables.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.ThumbnailLoader;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public abstract class ScreenGridAdapter extends GridBaseAdapter
{
    /**
     * This field is package-visible so LeftThumbnailListener can post to it. It is assigned in the
     * constructor after super, so it is still null while the superclass constructor runs.
     */
    Handler reloadHandler;
    /**
     * It is created during field initialisation, before the constructor body runs; requestRefresh
     * posts its messages here.
     */
    private Handler refreshHandler = new RefreshHandler(this);
    /**
     * refreshVisibleImages and releaseImages walk this list's child views, so it is expected to be
     * the ListView that this adapter feeds.
     */
    private ListView listView;

    public ScreenGridAdapter(Context context, ListView listView, ScreenAssembly current, List list, int number)
    {
        super(context, current, list, number);
        this.listView = listView;
        reloadHandler = new ReloadHandler(this);
    }

    /**
     * This is the default that refreshVisibleImages uses for the reserved cell: a plain cell
     * background and a placeholder image.
     */
    protected void bindImage(View view, ImageView image)
    {
        view.setBackgroundResource(ResourceUtil.getDrawableId(super.getContext(), "grid_item_1_bg"));
        image.setImageResource(ResourceUtil.getDrawableId(super.getContext(), "image_phone_gallery_2"));
    }

    /**
     * This is the default that getView uses for row 0. It sets only the image and leaves the
     * background and the description view untouched.
     */
    protected void bindImageWithText(View view, ImageView image, TextView name)
    {
        image.setImageResource(ResourceUtil.getDrawableId(super.getContext(), "image_phone_gallery_2"));
    }

    // Number of rows; the first cell of the first row is taken by the DIY item.
    @Override
    public int getCount()
    {
        int countNum;
        int result;
        int i;
        // An empty list still yields one row, so the reserved first cell can be shown.
        if(super.getCount() == 0)
            return 1;
        // Before loading completes, only completely filled rows are counted, by integer division
        // of the occupied cells. For example, 7 items in 3 columns with no recommendation give
        // (7+1)/3 = 2 rows, and the partial third row is left out. One item with no recommendation
        // would give 0 in three columns, so it is forced to 1.
        if(!isLoadComplete())
        {
            if(getRecommendAssembly() == null)
            {
                if(super.getCount() == 1)
                    countNum = 1;
                else
                    countNum = (super.getCount() + 1) / getColumnCount();
            } else
            {
                countNum = (super.getCount() + 2) / getColumnCount();
            }
            return countNum;
        }
        // Once loading is done, the partial last row counts too. Without a recommendation, count+1
        // cells fill count/c+1 rows: 5 items in 3 columns give 6 cells and 2 rows, and 6 items
        // give 7 cells and 3 rows.
        if(getRecommendAssembly() == null)
        {
            result = super.getCount() / getColumnCount() + 1;
        } else
        if(getColumnCount() == 3)
        {
            // With a recommendation there are count+2 cells. A remainder of 2 spills into one more
            // row: 5 items give 7 cells and 5/3+2 = 3 rows, while 4 items give 6 cells and 4/3+1 =
            // 2 rows.
            if(super.getCount() % getColumnCount() == 2)
                i = 2;
            else
                i = 1;
            result = super.getCount() / getColumnCount() + i;
        } else
        {
            // In two columns, an even count needs count/2+1 rows (4 items: 6 cells, 3 rows). An
            // odd count needs count/2+2 rows (3 items: 5 cells, 3 rows).
            if(super.getCount() % getColumnCount() == 0)
                i = 1;
            else
                i = 2;
            result = super.getCount() / getColumnCount() + i;
        }
        return result;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in. Its cell views are looked up
        // once and kept in the ViewHolder tag, so recycled rows skip findViewById.
        if(view == null)
        {
            viewHolder = new ViewHolder(this);
            view = LayoutInflater.from(super.getContext()).inflate(ResourceUtil.getLayoutId(super.getContext(), "layout_bg_item"), null);
            viewHolder.relative1 = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_relative1"));
            viewHolder.image1 = (ImageView)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_image_show1"));
            viewHolder.description1 = (TextView)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_btmdes"));
            viewHolder.relative2 = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_relative2"));
            viewHolder.image2 = (ImageView)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_image_show2"));
            viewHolder.recommend = (TextView)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_recommend"));
            if(getColumnCount() == 3)
            {
                viewHolder.relative3 = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_relative3"));
                viewHolder.image3 = (ImageView)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_image_show3"));
            } else
            if(getColumnCount() == 2)
            {
                // In two-column mode the third cell is still looked up but set to GONE, so only
                // two cells show. relative3 stays non-null for the code that follows.
                viewHolder.relative3 = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_relative3"));
                viewHolder.image3 = (ImageView)view.findViewById(ResourceUtil.getViewId(super.getContext(), "bg_item_image_show3"));
                viewHolder.relative3.setVisibility(View.GONE);
                viewHolder.image3.setVisibility(View.GONE);
            }
            // Each row is full width and getItemHeight() tall, the same height at which the
            // thumbnails are requested.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, getItemHeight()));
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder)view.getTag();
        }
        if(position == 0)
        {
            if(getRecommendAssembly() == null)
                viewHolder.recommend.setVisibility(View.GONE);
            else
                viewHolder.recommend.setVisibility(View.VISIBLE);
        } else
        {
            // Rows after the first undo what row 0 may have left on a recycled view: the recommend
            // label, the description and any scale type set by bindImageWithText.
            viewHolder.recommend.setVisibility(View.GONE);
            viewHolder.description1.setVisibility(View.GONE);
            viewHolder.image1.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // While isBusy() is true, no thumbnail is requested; the first cell gets the plain
        // background and an empty image instead.
        if(!isBusy())
        {
            if(position == 0)
                bindImageWithText(viewHolder.relative1, viewHolder.image1, viewHolder.description1);
            else
            if(getRecommendAssembly() == null)
            {
                // Without a recommendation, row r>0 holds items r·c−1, r·c and r·c+1, because the
                // reserved cell shifts everything by one. For example, row 1 in 3 columns shows
                // items 2, 3 and 4.
                Bitmap bitmap = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(position * getColumnCount() - 1), new LeftThumbnailListener(this), getItemWidth(), getItemHeight());
                viewHolder.image1.setImageBitmap(bitmap);
            } else
            {
                // With a recommendation the shift is two, so the first cell shows item r·c−2; row
                // 1 in 3 columns shows items 1, 2 and 3.
                Bitmap bitmap1 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(position * getColumnCount() - 2), new LeftThumbnailListener(this), getItemWidth(), getItemHeight());
                viewHolder.image1.setImageBitmap(bitmap1);
            }
        } else
        {
            viewHolder.relative1.setBackgroundResource(ResourceUtil.getDrawableId(super.getContext(), "grid_item_1_bg"));
            viewHolder.image1.setImageDrawable(null);
        }
        // With no items, only the reserved cell is shown, even if a recommendation is set. The
        // other cells are INVISIBLE, so they keep their layout space.
        if(super.getCount() == 0)
        {
            if(getColumnCount() == 2)
                viewHolder.relative2.setVisibility(View.INVISIBLE);
            else
            if(getColumnCount() == 3)
            {
                viewHolder.relative2.setVisibility(View.INVISIBLE);
                viewHolder.relative3.setVisibility(View.INVISIBLE);
            }
        } else
        {
            // This block ends the row after its first cell when the list runs out there. Without a
            // recommendation that happens when the count equals r·c: 6 items in 3 columns leave
            // row 2 holding only item 5. With a recommendation it happens when the count equals
            // r·c−1: 2 items leave row 1 holding only item 1.
            label0:
            {
                if(getRecommendAssembly() == null)
                {
                    if(super.getCount() != position * getColumnCount())
                        break label0;
                } else
                if(super.getCount() != position * getColumnCount() - 1)
                    break label0;
                viewHolder.relative2.setVisibility(View.INVISIBLE);
                if(getColumnCount() == 3)
                    viewHolder.relative3.setVisibility(View.INVISIBLE);
                return view;
            }
            // The cell is set back to visible explicitly because a recycled row may have had it
            // hidden.
            viewHolder.relative2.setVisibility(View.VISIBLE);
            if(!isBusy())
            {
                Bitmap bitmap2;
                // Row 0's second cell shows the recommended assembly. On later rows, image2 is
                // then overwritten with item r·c−1.
                if(getRecommendAssembly() != null)
                {
                    bitmap2 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), getRecommendAssembly(), new ThumbnailLoadedListener(this), getItemWidth(), getItemHeight());
                    viewHolder.image2.setImageBitmap(bitmap2);
                    if(position != 0)
                    {
                        Bitmap bitmap5 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(position * getColumnCount() - 1), new ThumbnailLoadedListener(this), getItemWidth(), getItemHeight());
                        viewHolder.image2.setImageBitmap(bitmap5);
                    }
                } else
                {
                    // Without a recommendation, the second cell holds item r·c, which is item 0 on
                    // row 0.
                    Bitmap bitmap4 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(position * getColumnCount()), new ThumbnailLoadedListener(this), getItemWidth(), getItemHeight());
                    viewHolder.image2.setImageBitmap(bitmap4);
                }
            } else
            {
                viewHolder.image2.setImageDrawable(null);
            }
            if(getColumnCount() == 3)
            {
                // A row that ends after its second cell hides the third. Without a recommendation
                // this happens when the count equals r·c+1 (4 items: row 1 holds items 2 and 3).
                // With one it happens when the count equals r·c (3 items: row 1 holds items 1 and
                // 2).
                if(getRecommendAssembly() == null)
                {
                    if(super.getCount() == position * getColumnCount() + 1)
                    {
                        viewHolder.relative2.setVisibility(View.VISIBLE);
                        viewHolder.relative3.setVisibility(View.INVISIBLE);
                        return view;
                    }
                } else
                if(super.getCount() == position * getColumnCount())
                {
                    viewHolder.relative2.setVisibility(View.VISIBLE);
                    viewHolder.relative3.setVisibility(View.INVISIBLE);
                    return view;
                }
                viewHolder.relative3.setVisibility(View.VISIBLE);
                if(!isBusy())
                {
                    Bitmap bitmap3;
                    // With a recommendation the third cell is item r·c, which is item 0 on row 0;
                    // without one it is item r·c+1.
                    if(getRecommendAssembly() != null)
                    {
                        bitmap3 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(position * getColumnCount()), new ThumbnailLoadedListener(this), getItemWidth(), getItemHeight());
                        viewHolder.image3.setImageBitmap(bitmap3);
                    } else
                    {
                        Bitmap bitmap6 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(position * getColumnCount() + 1), new ThumbnailLoadedListener(this), getItemWidth(), getItemHeight());
                        viewHolder.image3.setImageBitmap(bitmap6);
                    }
                } else
                {
                    viewHolder.image3.setImageDrawable(null);
                }
            }
        }
        return view;
    }

    /**
     * Rebinds thumbnails for the rows on screen without going through getView. It uses the same
     * cell-to-item mapping as getView, but checks each index against the item count before
     * loading. Every load gets its own RefreshCallback, so each result triggers requestRefresh.
     */
    @Override
    public final void refreshVisibleImages()
    {
        // ListView positions include header views, so the adapter row is the position minus the
        // header count. The child index counts from the first visible position, because only
        // visible rows are children.
        int headerViews = listView.getHeaderViewsCount();
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        ScreenAssembly recommend = getRecommendAssembly();
        for(int i = firstPosition; i <= lastPosition; i++)
        {
            int itemIndex = i - headerViews;
            int child = i - firstPosition;
            View view = listView.getChildAt(child);
            if(view != null)
            {
                ViewHolder viewHolder = (ViewHolder)view.getTag();
                // Children without a ViewHolder tag are skipped.
                if(viewHolder != null)
                {
                    RefreshCallback toLeft = new RefreshCallback(this);
                    RefreshCallback toAvg = new RefreshCallback(this);
                    RefreshCallback toRight = new RefreshCallback(this);
                    // Row 0 rebinds the reserved cell with bindImage, not bindImageWithText as
                    // getView does, so the description is not touched.
                    if(itemIndex == 0)
                    {
                        bindImage(viewHolder.relative1, viewHolder.image1);
                        if(recommend != null)
                        {
                            Bitmap bitmap2 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), getRecommendAssembly(), toAvg, getItemWidth(), getItemHeight());
                            viewHolder.image2.setImageBitmap(bitmap2);
                            // With a recommendation on row 0, item 0 goes to the third cell only
                            // when there are three columns and the list is not empty.
                            if(getColumnCount() > 2 && itemIndex * getColumnCount() < super.getCount())
                            {
                                Bitmap bitmap4 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(itemIndex * getColumnCount()), toRight, getItemWidth(), getItemHeight());
                                viewHolder.image3.setImageBitmap(bitmap4);
                            }
                        } else
                        {
                            // On row 0 without a recommendation, item 0 goes to the second cell
                            // when any item exists. Item 1 goes to the third cell when there are
                            // at least two items and three columns.
                            if(itemIndex * getColumnCount() < super.getCount())
                            {
                                Bitmap bitmap = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(itemIndex * getColumnCount()), toAvg, getItemWidth(), getItemHeight());
                                viewHolder.image2.setImageBitmap(bitmap);
                            }
                            if(getColumnCount() > 2 && itemIndex * getColumnCount() + 1 < super.getCount())
                            {
                                Bitmap bitmap6 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(itemIndex * getColumnCount() + 1), toRight, getItemWidth(), getItemHeight());
                                viewHolder.image3.setImageBitmap(bitmap6);
                            }
                        }
                    } else
                    if(recommend != null)
                    {
                        // Later rows with a recommendation load items r·c−2, r·c−1 and r·c, the
                        // last two only when they exist. For example, with 4 items in 3 columns,
                        // row 1 loads items 1, 2 and 3.
                        Bitmap bitmap1 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(itemIndex * getColumnCount() - 2), toLeft, getItemWidth(), getItemHeight());
                        viewHolder.image1.setImageBitmap(bitmap1);
                        if(itemIndex * getColumnCount() - 1 < super.getCount())
                        {
                            Bitmap bitmap3 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(itemIndex * getColumnCount() - 1), toAvg, getItemWidth(), getItemHeight());
                            viewHolder.image2.setImageBitmap(bitmap3);
                        }
                        if(getColumnCount() > 2 && itemIndex * getColumnCount() < super.getCount())
                        {
                            Bitmap bitmap5 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(itemIndex * getColumnCount()), toRight, getItemWidth(), getItemHeight());
                            viewHolder.image3.setImageBitmap(bitmap5);
                        }
                    } else
                    {
                        // Without a recommendation the cells hold items r·c−1, r·c and r·c+1, each
                        // loaded only when it is below the count. For example, with 5 items in 3
                        // columns, row 1 loads items 2, 3 and 4.
                        if(itemIndex * getColumnCount() - 1 < super.getCount())
                        {
                            Bitmap bitmap7 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(itemIndex * getColumnCount() - 1), toLeft, getItemWidth(), getItemHeight());
                            viewHolder.image1.setImageBitmap(bitmap7);
                        }
                        if(itemIndex * getColumnCount() < super.getCount())
                        {
                            Bitmap bitmap8 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(itemIndex * getColumnCount()), toAvg, getItemWidth(), getItemHeight());
                            viewHolder.image2.setImageBitmap(bitmap8);
                        }
                        if(getColumnCount() > 2 && itemIndex * getColumnCount() + 1 < super.getCount())
                        {
                            Bitmap bitmap9 = ThumbnailLoader.getInstance().loadThumbnail(super.getContext(), (ScreenAssembly)getItem(itemIndex * getColumnCount() + 1), toRight, getItemWidth(), getItemHeight());
                            viewHolder.image3.setImageBitmap(bitmap9);
                        }
                    }
                }
            }
        }

    }

    /**
     * Posts an empty message to refreshHandler instead of refreshing inline, so the work runs when
     * that handler's looper processes the message. RefreshCallback calls this after each thumbnail
     * result.
     */
    public final void requestRefresh()
    {
        Message message = refreshHandler.obtainMessage();
        refreshHandler.sendMessage(message);
    }

    /**
     * Visits only views currently attached as listView children. For each cell it drops the image
     * drawable, then nulls the holder's references to cells 1 and 2 and to the recommend label.
     * relative3 and the image references are kept.
     */
    public final void releaseImages()
    {
        if(listView != null)
        {
            int count = listView.getChildCount();
            for(int i = 0; i < count; i++)
            {
                View view = listView.getChildAt(i);
                if(view != null)
                {
                    ViewHolder viewHolder = (ViewHolder)view.getTag();
                    if(viewHolder != null)
                    {
                        if(viewHolder.relative1 != null)
                        {
                            if(viewHolder.image1 != null)
                                viewHolder.image1.setImageDrawable(null);
                            viewHolder.relative1 = null;
                        }
                        if(viewHolder.relative2 != null)
                        {
                            if(viewHolder.image2 != null)
                                viewHolder.image2.setImageDrawable(null);
                            if(viewHolder.recommend != null)
                                viewHolder.recommend = null;
                            viewHolder.relative2 = null;
                        }
                        if(viewHolder.relative3 != null)
                        {
                            if(viewHolder.image3 != null)
                                viewHolder.image3.setImageDrawable(null);
                        }
                    }
                }
            }

        }
    }
}
