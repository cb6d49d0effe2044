/*
 * Shows a bar of CustomAssemblyType tags and, for the chosen tag, its ScreenAssembly items, either
 * as a one-row horizontal grid or as a vertical list that the user resizes by dragging. Items come
 * from the AssemblyActionListener: getAssemblies returns what is already held, and
 * loadAssemblies(type, 40) asks for another page. The caller reports back through showResources
 * (items arrived), setSelectedResource (no more pages), refreshLoadState (a load ended without new
 * items) and onAssemblyResult. currentType is the tag the user chose and selectedType is the tag
 * whose adapters are bound; replies for any other type are ignored. setListener should be called
 * before init, because init only starts loading the first tag when a listener is already set.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.view.content.view.ToastHelper;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.HorizontalDoubleGridView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EditTagViews extends LinearLayout {

	ListView resourceList;
	RelativeLayout listContainer;
	RelativeLayout.LayoutParams resourceListParams;
	HorizontalDoubleGridView resourceGrid;
	RelativeLayout gridContainer;
	RelativeLayout.LayoutParams resourceGridParams;
	RelativeLayout tagsLayout;
	RelativeLayout.LayoutParams tagsLayoutParams;
	View resourceLayout;
	RelativeLayout.LayoutParams resourceLayoutParams;
	View spacingView;
	RelativeLayout.LayoutParams spacingLayoutParams;
	private LinearLayout gridLoading;
	private LinearLayout listLoading;
	private TextView gridFailText;
	private TextView listFailText;
	HorizontalDoubleGridView tagGrid;
	/**
	 * Tag list passed to init; selectTagById searches it linearly and init sizes the tag bar from
	 * it.
	 */
	private List tags;
	private ToastHelper toast;
	/**
	 * Maps an assembly to the selectedType id at the moment it was picked, so onAssemblyResult can
	 * tell whether its highlight is still on screen.
	 */
	HashMap assemblyTags;
	private Button saveButton;
	boolean pendingFlag;
	/**
	 * Latch for snapScroll: cleared when a snap starts so only one snap runs at a time;
	 * resetScrollReady sets it back to true.
	 */
	boolean scrollReady;
	CustomAssemblyType selectedType;
	/**
	 * Tag most recently chosen; showResources, setSelectedResource and refreshLoadState
	 * dereference it, so it must be set (by init with a listener, or by selectTagById) before they
	 * run.
	 */
	CustomAssemblyType currentType;
	/**
	 * Keyed by type id; each value is a HashMap of SoftReference<Bitmap> shared with that type's
	 * two adapters and emptied by release.
	 */
	HashMap bitmapCache;
	
	int extraSpan;
	
	int extraOffset;
	
	AssemblyActionListener listener;
	/**
	 * Tallest the list may grow while dragging: screen height minus the touch strip and tag bar
	 * dimensions.
	 */
	int maxListHeight;
	int screenWidth;
	private int screenHeight;
	int itemWidth;
	int itemHeight;
	/**
	 * Ids of types already reported as fully loaded; for these, showResources adds no list footer
	 * and turns off grid load-more.
	 */
	private List loadedTagIds;
	private int tagWidth;
	/**
	 * List footer holding the loading spinner and the retry view; present only while more pages
	 * may arrive.
	 */
	private View footerView;
	View footerLoading;
	View footerLoadFail;

	/**
	 * Only sets up state; the child views exist only after init, so every view-touching method
	 * needs init first.
	 */
	public EditTagViews(Context context) {
		super(context);
		assemblyTags = new HashMap();
		pendingFlag = false;
		scrollReady = true;
		selectedType = null;
		currentType = null;
		loadedTagIds = new ArrayList();
	}

	public EditTagViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		assemblyTags = new HashMap();
		pendingFlag = false;
		scrollReady = true;
		selectedType = null;
		currentType = null;
		loadedTagIds = new ArrayList();
	}

	// Marks the assembly as selected in both adapters and reports it to the listener.
	static void selectAssembly(EditTagViews views, ScreenAssembly assembly,
			ResourceGridAdapter gridAdapter, ResourceListAdapter listAdapter) {
		// Callers may pass null for either adapter; it is then fetched from the view.
		ResourceGridAdapter adapter;
		if (gridAdapter == null)
			adapter = (ResourceGridAdapter) views.resourceGrid.getGridView().getAdapter();
		else
			adapter = gridAdapter;
		adapter.setSelectedId(assembly.getId());
		adapter.notifyDataSetChanged();
		ResourceListAdapter wrappedAdapter;
		if (listAdapter == null) {
			// ListView wraps its adapter in a HeaderViewListAdapter once a footer is added, so the
			// real ResourceListAdapter has to be unwrapped.
			if (views.resourceList.getAdapter() instanceof HeaderViewListAdapter)
				wrappedAdapter = (ResourceListAdapter) ((HeaderViewListAdapter) views.resourceList
						.getAdapter()).getWrappedAdapter();
			else
				wrappedAdapter = (ResourceListAdapter) views.resourceList.getAdapter();
		} else {
			wrappedAdapter = listAdapter;
		}
		wrappedAdapter.setSelectedId(assembly.getId());
		wrappedAdapter.notifyDataSetChanged();
		// selectedType must be non-null here; its id is stored so a later result for this assembly
		// can be matched against the tag then shown.
		views.assemblyTags.put(assembly, views.selectedType.getId());
		views.listener.onAssemblySelected(assembly);
	}

	/**
	 * Re-arms snapScroll so the next scroll end can snap again.
	 */
	static void resetScrollReady(EditTagViews views, boolean ready) {
		views.scrollReady = true;
	}

	/**
	 * Reuses already-held items when there are any; otherwise hides both views, shows the spinners
	 * and requests the first page of 40. The fail texts are hidden first so a retry clears an
	 * earlier failure.
	 */
	final void showTagResources(CustomAssemblyType mResType) {
		if (listener != null) {
			listFailText.setVisibility(View.GONE);
			gridFailText.setVisibility(View.GONE);
			if (listener.getAssemblies(mResType).size() != 0)
				showResources(mResType, listener.getAssemblies(mResType));
			else {
				resourceList.setVisibility(View.INVISIBLE);
				resourceGrid.setVisibility(View.INVISIBLE);
				gridLoading.setVisibility(View.VISIBLE);
				listLoading.setVisibility(View.VISIBLE);
				listener.loadAssemblies(mResType, 40);
			}
		}
	}

	// Snaps the list or the grid to the nearest item once scrolling ends.
	static void snapScroll(EditTagViews views) {
		// List snap runs only when the first child is partly scrolled off the top and no other
		// snap is in progress.
		if (views.listContainer.getVisibility() == View.VISIBLE) {
			View firstChild = views.resourceList.getChildAt(0);
			if (firstChild != null && firstChild.getTop() != 0 && views.scrollReady) {
				views.scrollReady = false;
				int spacing = (int) views.getResources()
						.getDimension(ResourceUtil.getDimenId(views.getContext(), "diy_resource_spacing"));
				// If more than half of the first child is above the top, scroll forward past it
				// plus the item spacing; otherwise scroll back by its (negative) top. Example:
				// child height 260, top -150: 150 > 130, so scroll by bottom 110 plus spacing; top
				// -100 scrolls by -100.
				if (Math.abs(firstChild.getTop()) > (firstChild.getBottom() - firstChild.getTop()) / 2)
					views.resourceList.smoothScrollBy(firstChild.getBottom() + spacing, 300);
				else
					views.resourceList.smoothScrollBy(firstChild.getTop(), 300);
				// The end runnable is posted on a new Handler bound to the calling thread's
				// looper.
				new Handler().postDelayed(new ListSnapEndRunnable(views), 150L);
			}
		}
		if (views.gridContainer.getVisibility() == View.VISIBLE && views.scrollReady) {
			((ResourceGridAdapter) views.resourceGrid.getGridView().getAdapter()).notifyDataSetChanged();
			views.scrollReady = false;
			// Page width is the screen width minus the list's horizontal padding plus 3dp; the
			// grid snaps to multiples of it.
			int pageWidth = views.screenWidth - views.resourceList.getPaddingLeft()
					- views.resourceList.getPaddingRight()
					+ AppUtil.dipToPx(views.getContext(), 3.0F);
			int offset = Math.abs(views.resourceGrid.getScrollX()) % pageWidth;
			// Offset under half a page snaps back, otherwise forward. Example pageWidth 1000:
			// scrollX 2300 gives offset 300 and scrolls by -300 to 2000; scrollX 2700 gives offset
			// 700 and scrolls by +300 to 3000; offset 0 means no scroll.
			if (offset != 0 && offset < pageWidth / 2) {
				views.resourceGrid.computeScroll();
				views.resourceGrid.smoothScrollBy(-views.resourceGrid.getScrollX() % pageWidth, 500);
			} else if (offset != 0) {
				views.resourceGrid.computeScroll();
				views.resourceGrid.smoothScrollBy(pageWidth - views.resourceGrid.getScrollX() % pageWidth, 500);
			}
			// Two follow-up runnables are queued at 150 ms and 400 ms after the snap starts.
			new Handler().postDelayed(new GridSnapRunnable(views, pageWidth), 150L);
			new Handler().postDelayed(new GridSnapEndRunnable(views), 400L);
		}
	}

	// Resizes the list/grid and moves the tag bar while the panel is dragged.
	static void resizeOnDrag(EditTagViews views, int distance) {
		// Stays 0 unless the shrunken grid height is non-negative, so the grid height never goes
		// below zero.
		int gridHeight = 0;
		// A negative distance enlarges the resource area and a positive one shrinks it.
		if (distance < 0) {
			if (views.resourceList.getHeight() < views.maxListHeight) {
				// List already taller than one item: grow it by -distance up to maxListHeight,
				// e.g. 500 with distance -40 becomes 540.
				if (views.listContainer.getVisibility() == View.VISIBLE
						&& views.resourceListParams.height > views.itemHeight) {
					int min = Math.min(views.resourceList.getHeight() - distance, views.maxListHeight);
					views.resourceListParams.height = min;
					views.resourceList.setLayoutParams(views.resourceListParams);
				} else {
					int listHeight;
					int moveSize;
					// The drag first uses up the positive top margin, then grows the list. With
					// margin 200 and distance -50 only the margin drops, to 150. With margin 30,
					// distance -50 and itemHeight 260, the list becomes 260 + 30 + 50 = 340 and
					// the margin 0. A drag beyond maxListHeight plus margin jumps straight to full
					// height.
					if (views.maxListHeight + views.resourceLayoutParams.topMargin <= -distance) {
						listHeight = views.maxListHeight;
						moveSize = 0;
					} else if (Math.abs(views.resourceLayoutParams.topMargin) > -distance) {
						moveSize = views.resourceLayoutParams.topMargin + distance;
						listHeight = views.itemHeight;
					} else {
						listHeight = views.itemHeight + views.resourceLayoutParams.topMargin - distance;
						moveSize = 0;
					}
					// The list height is only written when it exceeds one item; at exactly one
					// item it is left as is.
					if (listHeight > views.itemHeight) {
						views.resourceListParams.height = listHeight;
						views.resourceList.setLayoutParams(views.resourceListParams);
					}
					// With the tag bar at its resting position, the grid grows by the same amount.
					if (views.tagsLayoutParams.topMargin == 0) {
						int newHeight = views.resourceGridParams.height - distance;
						int minHeight = views.itemHeight;
						views.resourceGridParams.height = newHeight;
						views.resourceGrid.setLayoutParams(views.resourceGridParams);
					}
					// Once the grid is at least one item tall, list mode takes over.
					if (views.gridContainer.getVisibility() == View.VISIBLE
							&& views.resourceGridParams.height >= views.itemHeight) {
						views.listContainer.setVisibility(View.VISIBLE);
						views.gridContainer.setVisibility(View.GONE);
					}
					// The tag bar, resource area and spacing view get the same margin so they move
					// together; the negative bottom margin offsets the positive top one.
					if (views.tagsLayoutParams.topMargin > 0) {
						int abs = Math.abs(moveSize);
						views.tagsLayoutParams.topMargin = abs;
						views.tagsLayoutParams.bottomMargin = -abs;
						views.tagsLayout.setLayoutParams(views.tagsLayoutParams);
						views.resourceLayoutParams.topMargin = abs;
						views.resourceLayoutParams.bottomMargin = -abs;
						views.resourceLayout.setLayoutParams(views.resourceLayoutParams);
						views.spacingLayoutParams.topMargin = abs;
						views.spacingLayoutParams.bottomMargin = -abs;
						views.spacingView.setLayoutParams(views.spacingLayoutParams);
					}
				}
			}
		} else if (views.tagsLayout.getHeight() + views.itemHeight + views.spacingView.getHeight()
				> -views.resourceLayoutParams.topMargin) {
			if (views.resourceListParams.height > views.itemHeight) {
				// Shrinks the list while it stays above one item. Otherwise it collapses to one
				// item, switches to the grid at one item height and resets the margins. Example:
				// list 300, itemHeight 260, distance 50 gives 250, so it collapses.
				if (views.resourceList.getHeight() - distance > views.itemHeight) {
					views.resourceListParams.height = views.resourceListParams.height - distance;
					views.resourceList.setLayoutParams(views.resourceListParams);
				} else {
					views.tagsLayout.getHeight();
					views.resourceList.getHeight();
					views.spacingView.getHeight();
					views.resourceListParams.height = views.itemHeight;
					views.resourceList.setLayoutParams(views.resourceListParams);
					views.listContainer.setVisibility(View.GONE);
					views.gridContainer.setVisibility(View.VISIBLE);
					views.resourceGridParams.height = views.itemHeight;
					views.resourceGrid.setLayoutParams(views.resourceGridParams);
					int abs = Math.abs(0);
					Log.i("uuu", "moveSize:" + abs);
					views.resourceLayoutParams.topMargin = abs;
					views.resourceLayoutParams.bottomMargin = -abs;
					views.resourceLayout.setLayoutParams(views.resourceLayoutParams);
					views.spacingLayoutParams.topMargin = abs;
					views.spacingLayoutParams.bottomMargin = -abs;
					views.spacingView.setLayoutParams(views.spacingLayoutParams);
				}
			} else {
				// In grid mode the grid shrinks first. Once its height reaches 0, the panel is
				// pushed down by |topMargin + distance|, capped at the tag bar height. Example:
				// margin 0, grid 20, distance 30: grid becomes 0 and the margin 30.
				int min = Math.min(Math.abs(views.resourceLayoutParams.topMargin + distance),
						views.itemHeight + views.spacingView.getHeight() + views.tagsLayout.getHeight());
				int newHeight = views.resourceGridParams.height - distance;
				if (newHeight >= 0)
					gridHeight = newHeight;
				views.resourceGridParams.height = gridHeight;
				views.resourceGrid.setLayoutParams(views.resourceGridParams);
				if (gridHeight <= 0) {
					int margin = Math.min(min, views.tagsLayout.getHeight());
					views.tagsLayoutParams.topMargin = margin;
					views.tagsLayoutParams.bottomMargin = -margin;
					views.tagsLayout.setLayoutParams(views.tagsLayoutParams);
					views.resourceLayoutParams.topMargin = margin;
					views.resourceLayoutParams.bottomMargin = -margin;
					views.resourceLayout.setLayoutParams(views.resourceLayoutParams);
					views.spacingLayoutParams.topMargin = margin;
					views.spacingLayoutParams.bottomMargin = -margin;
					views.spacingView.setLayoutParams(views.spacingLayoutParams);
				}
			}
		}
	}

	/**
	 * Forwards the grid's horizontal scroll position to the load-more check.
	 */
	static void onGridScrolled(EditTagViews views, int scrollX) {
		views.checkGridLoadMore(scrollX);
	}

	// Requests more items when the list's footer becomes visible.
	static void checkListLoadMore(EditTagViews views) {
		// getCount includes footers, so the last visible position equals count minus footers only
		// when the footer row is visible. Example: 20 items plus 1 footer gives count 21, and
		// position 20 is the footer. Without a footer this never loads.
		if (views.resourceList.getFooterViewsCount() > 0
				&& views.resourceList.getLastVisiblePosition() == views.resourceList.getCount()
						- views.resourceList.getFooterViewsCount()
				&& views.listener != null && views.selectedType != null)
			views.listener.loadAssemblies(views.selectedType, 40);
	}

	/**
	 * Detaches listeners, drops child views, forgets fully-loaded ids and recycles every cached
	 * bitmap. bitmapCache stays non-null but empty, and showResources recreates the per-type maps.
	 */
	public final void release() {
		if (tagGrid != null)
			tagGrid.setListener(null);
		if (resourceGrid != null)
			resourceGrid.setListener(null);
		if (resourceList != null) {
			resourceList.setOnScrollListener(null);
			resourceList.setOnTouchListener(null);
			resourceList.setOnItemClickListener(null);
		}
		if (tagGrid != null)
			tagGrid.getGridView().removeAllViewsInLayout();
		if (resourceGrid != null)
			resourceGrid.getGridView().removeAllViewsInLayout();
		if (resourceList != null)
			resourceList.removeAllViewsInLayout();
		loadedTagIds.clear();
		if (bitmapCache == null)
			return;
		HashMap entries;
		// The for loop's update clause clears each inner map after its entries have been walked.
		for (Iterator iterator = bitmapCache.keySet().iterator(); iterator
				.hasNext(); entries.clear()) {
			String key = (String) iterator.next();
			entries = (HashMap) bitmapCache.get(key);
			for (Iterator iterator1 = entries.keySet().iterator(); iterator1
					.hasNext();) {
				String key1 = (String) iterator1.next();
				SoftReference bitmapRef = (SoftReference) entries.get(key1);
				if (bitmapRef != null) {
					// The entry is nulled before recycling. put on an existing key is not a
					// structural change to a HashMap, so the key iterator stays valid.
					entries.put(key1, null);
					// The SoftReference may already have been cleared by the collector, and
					// recycle is skipped for bitmaps already recycled.
					if (bitmapRef.get() != null
							&& !((Bitmap) bitmapRef.get()).isRecycled())
						((Bitmap) bitmapRef.get()).recycle();
				}
			}

		}

		bitmapCache.clear();
	}

	/**
	 * Marks the current type as having no more pages: records its id, turns off grid load-more,
	 * relayouts the grid and removes the list footer. Calls for any type other than currentType
	 * are ignored.
	 */
	public final void setSelectedResource(CustomAssemblyType mResType) {
		if (mResType.getId().equals(currentType.getId())) {
			selectedType = mResType;
			loadedTagIds.add(selectedType.getId());
			ResourceGridAdapter pandaAdapter1 = (ResourceGridAdapter) resourceGrid
					.getGridView().getAdapter();
			pandaAdapter1.disableLoadMore();
			resourceGrid.updateAdapter(pandaAdapter1, screenWidth
					- resourceGrid.getPaddingLeft()
					- resourceGrid.getPaddingRight(), itemWidth, 1);
			pandaAdapter1.notifyDataSetChanged();
			if (footerView != null)
				resourceList.removeFooterView(footerView);
		}
	}

	public final void showResources(CustomAssemblyType mResType, List data) {
		// With no listener the currentType check is skipped, so items are shown whatever the type.
		if (listener == null || mResType.getId().equals(currentType.getId())) {
			resourceGrid.setVisibility(View.VISIBLE);
			resourceList.setVisibility(View.VISIBLE);
			gridLoading.setVisibility(View.GONE);
			listLoading.setVisibility(View.GONE);
			footerLoading.setVisibility(View.VISIBLE);
			footerLoadFail.setVisibility(View.GONE);
			// Same type already bound: the data argument is not rebound; the existing adapters are
			// refreshed in place.
			if (selectedType != null
					&& selectedType.getId().equals(mResType.getId())) {
				ResourceGridAdapter pandaAdapter2 = (ResourceGridAdapter) resourceGrid
						.getGridView().getAdapter();
				resourceGrid.updateAdapter(pandaAdapter2, screenWidth
						- resourceGrid.getPaddingLeft()
						- resourceGrid.getPaddingRight(), itemWidth, 1);
				(resourceList.getAdapter() instanceof HeaderViewListAdapter ? (ResourceListAdapter)
						((HeaderViewListAdapter) resourceList.getAdapter())
								.getWrappedAdapter()
						: (ResourceListAdapter) resourceList.getAdapter())
						.notifyDataSetChanged();
			} else {
				// New type: gets or creates its bitmap map, then builds fresh grid and list
				// adapters over data.
				selectedType = mResType;
				if (bitmapCache.get(mResType.getId()) == null)
					bitmapCache.put(mResType.getId(), new HashMap());
				// The footer is removed and re-added before setAdapter, since older ListView
				// versions only accept footers before an adapter is set.
				resourceList.removeFooterView(footerView);
				ResourceGridAdapter pandaAdapter;
				ResourceListAdapter listAdapter;
				// Ids "1" and "7" get adapters with a placeholder drawable looked up by resource
				// name. For "7" the list item width is the full content width instead of
				// itemWidth.
				if ("1".equals(mResType.getId())) {
					pandaAdapter = new ResourceGridAdapter(
							getContext(),
							screenWidth - resourceGrid.getPaddingLeft()
									- resourceGrid.getPaddingRight(),
							itemWidth,
							ResourceUtil.getDrawableId(getContext(),
									"image_diy_local_album"), data,
							(HashMap) bitmapCache.get(mResType.getId()));
					listAdapter = new ResourceListAdapter(
							getContext(),
							itemWidth,
							itemWidth,
							ResourceUtil.getDrawableId(getContext(),
									"image_diy_local_album"), data,
							(HashMap) bitmapCache.get(mResType.getId()));
				} else if ("7".equals(mResType.getId())) {
					pandaAdapter = new ResourceGridAdapter(
							getContext(),
							screenWidth - resourceGrid.getPaddingLeft()
									- resourceGrid.getPaddingRight(),
							itemWidth,
							ResourceUtil.getDrawableId(getContext(),
									"image_diy_local_text"), data,
							(HashMap) bitmapCache.get(mResType.getId()));
					listAdapter = new ResourceListAdapter(
							getContext(),
							screenWidth - resourceGrid.getPaddingLeft()
									- resourceGrid.getPaddingRight(),
							itemWidth,
							ResourceUtil.getDrawableId(getContext(),
									"image_diy_local_text"), data,
							(HashMap) bitmapCache.get(mResType.getId()));
				} else {
					pandaAdapter = new ResourceGridAdapter(
							getContext(),
							screenWidth - resourceGrid.getPaddingLeft()
									- resourceGrid.getPaddingRight(),
							itemWidth, data, (HashMap) bitmapCache
									.get(mResType.getId()));
					listAdapter = new ResourceListAdapter(getContext(),
							itemWidth, itemWidth, data, (HashMap) bitmapCache
									.get(mResType.getId()));
				}
				resourceGrid
						.setAdapter(pandaAdapter,
								screenWidth
										- resourceGrid.getPaddingLeft()
										- resourceGrid.getPaddingRight(),
								itemWidth, 1);
				// Only types not yet reported as fully loaded get a footer; for the others, grid
				// load-more is switched off.
				if (!loadedTagIds.contains(mResType.getId()))
					resourceList.addFooterView(footerView);
				else
					pandaAdapter.disableLoadMore();
				pandaAdapter.setImageLoadListener(new GridAssemblyListener(this,
						mResType, pandaAdapter));
				listAdapter.setAssemblyListener(new ListAssemblyListener(this,
						listAdapter, mResType));
				// A new animator is attached to the footer spinner each time a type is bound.
				ImageView footerImage = (ImageView) footerView
						.findViewById(ResourceUtil.getViewId(getContext(),
								"footerview_2_pro"));
				footerImage.getViewTreeObserver().addOnPreDrawListener(
						new LoadingIconAnimator(footerImage));
				resourceList.setAdapter(listAdapter);
				// A newly bound type starts at the first item in both views.
				resourceGrid.smoothScrollTo(0, 0);
				resourceList.setSelection(0);
			}
			// Checks at once whether the visible view already needs another page, e.g. when the
			// first page does not fill the width. The list check is posted so it runs after
			// layout.
			if (resourceGrid.getVisibility() == View.VISIBLE
					&& gridContainer.getVisibility() == View.VISIBLE)
				checkGridLoadMore(resourceGrid.getScrollX());
			if (resourceList.getVisibility() == View.VISIBLE
					&& listContainer.getVisibility() == View.VISIBLE)
				resourceList.post(new ResourceListPostRunnable(this));
		}
	}

	public final void onAssemblyResult(ScreenAssembly assembly, boolean result) {
		// Assemblies not in the map only produce the failure toast.
		if (assemblyTags.containsKey(assembly)) {
			// The highlight is cleared only if the stored tag id starts with the current type id.
			// The entry is removed either way, and the toast appears only when result is false.
			if (assemblyTags.get(assembly) != null
					&& ((String) assemblyTags.get(assembly))
							.startsWith(currentType.getId())) {
				ResourceListAdapter pandaAdapter;
				if (resourceList.getAdapter() instanceof HeaderViewListAdapter)
					pandaAdapter = (ResourceListAdapter) ((HeaderViewListAdapter) resourceList
							.getAdapter()).getWrappedAdapter();
				else
					pandaAdapter = (ResourceListAdapter) resourceList
							.getAdapter();
				pandaAdapter.setSelectedId(null);
				pandaAdapter.notifyDataSetChanged();
				ResourceGridAdapter pandaAdapter1 = (ResourceGridAdapter) resourceGrid
						.getGridView().getAdapter();
				pandaAdapter1.setSelectedId(null);
				pandaAdapter1.notifyDataSetChanged();
			}
			assemblyTags.remove(assembly);
		}
		if (!result)
			toast.showToast(getContext(), getContext().getString(
					ResourceUtil.getStringId(getContext(), "diy_download_group_fail")),
					Toast.LENGTH_LONG);
	}

	private void checkGridLoadMore(int scrollX) {
		// Loads another page when the right edge of the viewport plus one item passes the content
		// width. Example: viewport 1000, scrollX 1800, itemWidth 260 gives 3060 > content 3000, so
		// it loads.
		if (((ResourceGridAdapter) resourceGrid.getGridView().getAdapter()).isLoadMoreEnabled()
				&& resourceGrid.getWidth() + scrollX + itemWidth > resourceGrid
						.getGridView().getWidth() && listener != null
				&& selectedType != null)
			listener.loadAssemblies(selectedType, 40);
	}

	public final void setListener(AssemblyActionListener listener) {
		this.listener = listener;
	}

	public final void selectTagById(String tagId) {
		CustomAssemblyType mResType = null;
		Iterator iterator = tags.iterator();
		// Linear search of tags for the id; an unknown id leaves mResType null and nothing
		// happens.
		do {
			if (!iterator.hasNext())
				break;
			CustomAssemblyType customAssemblyType = (CustomAssemblyType) iterator
					.next();
			if (!customAssemblyType.getId().equals(tagId))
				continue;
			mResType = customAssemblyType;
			break;
		} while (true);
		// Reselecting the bound tag is ignored unless the grid is hidden or no items are held. The
		// listener is only queried when the earlier tests fail, and it must then be set.
		if (mResType != null
				&& (selectedType == null
						|| !selectedType.getId().equals(mResType.getId())
						|| resourceGrid.getVisibility() != View.VISIBLE || listener
						.getAssemblies(mResType).size() == 0)) {
			TagsAdapter pandaAdapter = (TagsAdapter) tagGrid.getGridView().getAdapter();
			int index = pandaAdapter.getPosition(mResType);
			pandaAdapter.setSelectedPosition(index);
			pandaAdapter.notifyDataSetChanged();
			currentType = mResType;
			showTagResources(mResType);
			// Keeps the chosen tag third from the left. Example: index 5 with tagWidth 200 scrolls
			// to 600; indexes 0 to 2 scroll to the start.
			if (index > 2)
				tagGrid.scrollTo(tagWidth * (index - 2), 0);
			else
				tagGrid.scrollTo(0, 0);
		}
	}

	/**
	 * The context must be an Activity, since the display size is read through it, and tags must
	 * not be empty, since its size divides the bar width and its first element is loaded.
	 */
	public final void init(final List tags) {
		this.tags = tags;
		toast = new ToastHelper();
		View tagLayout = LayoutInflater
				.from(getContext())
				.inflate(
						ResourceUtil.getLayoutId(getContext(), "layout_edit_tags"),
						null);
		resourceList = (ListView) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_list_resource"));
		resourceGrid = (HorizontalDoubleGridView) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_gridview_resource"));
		tagsLayout = (RelativeLayout) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_layout_tags"));
		resourceLayout = tagLayout.findViewById(ResourceUtil.getViewId(getContext(),
				"edit_tags_layout_resource"));
		spacingView = tagLayout.findViewById(ResourceUtil.getViewId(getContext(),
				"edit_tags_spacing"));
		spacingLayoutParams = (android.widget.RelativeLayout.LayoutParams) spacingView
				.getLayoutParams();
		gridContainer = (RelativeLayout) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_layout_reource_grid"));
		listContainer = (RelativeLayout) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_layout_reource_list"));
		gridLoading = (LinearLayout) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_layout_grid_loading"));
		listLoading = (LinearLayout) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_layout_list_loading"));
		resourceGridParams = (android.widget.RelativeLayout.LayoutParams) resourceGrid
				.getLayoutParams();
		resourceListParams = (android.widget.RelativeLayout.LayoutParams) resourceList
				.getLayoutParams();
		tagsLayoutParams = (android.widget.RelativeLayout.LayoutParams) tagsLayout
				.getLayoutParams();
		resourceLayoutParams = (android.widget.RelativeLayout.LayoutParams) resourceLayout
				.getLayoutParams();
		// Starts in grid mode with only the one-row grid visible.
		listContainer.setVisibility(View.GONE);
		gridContainer.setVisibility(View.VISIBLE);
		footerView = LayoutInflater.from(getContext()).inflate(
				ResourceUtil.getLayoutId(getContext(),
						"layout_footerview_2"), null);
		ImageView footViewImage = (ImageView) footerView
				.findViewById(ResourceUtil.getViewId(getContext(),
						"footerview_2_pro"));
		footerLoadFail = footerView.findViewById(ResourceUtil.getViewId(
				getContext(), "footview_2_load_fail"));
		footerLoadFail.setOnClickListener(new FooterRetryClickListener(this));
		footerLoading = footerView.findViewById(ResourceUtil.getViewId(
				getContext(), "footview_2_layout_loading"));
		gridFailText = (TextView) tagLayout.findViewById(ResourceUtil.getViewId(
				getContext(), "edit_tags_text_grid_fail"));
		listFailText = (TextView) tagLayout.findViewById(ResourceUtil.getViewId(
				getContext(), "edit_tags_text_list_fail"));
		gridFailText.setOnClickListener(new TagRetryClickListener(this));
		listFailText.setOnClickListener(new TagRetryClickListener(this));
		saveButton = (Button) tagLayout.findViewById(ResourceUtil.getViewId(getContext(),
				"edit_tags_gridview_save"));
		saveButton.setOnClickListener(new SaveClickListener(this));
		ImageView gridLoadingImage = (ImageView) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_image_grid_loading"));
		gridLoadingImage.getViewTreeObserver().addOnPreDrawListener(
				new LoadingIconAnimator(gridLoadingImage));
		ImageView listLoadingImage = (ImageView) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_image_list_loading"));
		listLoadingImage.getViewTreeObserver().addOnPreDrawListener(
				new LoadingIconAnimator(listLoadingImage));
		footViewImage.getViewTreeObserver().addOnPreDrawListener(
				new LoadingIconAnimator(footViewImage));
		screenHeight = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getHeight();
		screenWidth = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getWidth();
		// One quarter of the screen after five grid spacings. Example: width 1080 with spacing 8
		// gives (1080 - 40) / 4 = 260; itemWidth below is computed the same way.
		itemHeight = (screenWidth - resourceGrid.getSpacing() * 5) / 4;
		maxListHeight = screenHeight
				- (int) getResources().getDimension(
						ResourceUtil.getDimenId(getContext(), "diy_touch_height"))
				- (int) getResources().getDimension(
						ResourceUtil.getDimenId(getContext(), "diy_tags_height"));
		itemWidth = (screenWidth - resourceGrid.getSpacing() * 5) / 4;
		bitmapCache = new HashMap();
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) resourceGrid
				.getLayoutParams();
		params.height = itemHeight;
		resourceGrid.setLayoutParams(params);
		addView(tagLayout, new android.widget.LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		int maxLength = 0;
		for (int index = 0; index < tags.size(); index++)
			maxLength = Math.max(maxLength, ((CustomAssemblyType) tags
					.get(index)).getText().length());

		// Minimum tag width is 16dp per character of the longest label plus 32dp, e.g. 4
		// characters give 96dp.
		int minTagWidth = AppUtil.dipToPx(getContext(), maxLength * 16 + 32);
		// Tags share the width left of the save button, but never fall below the minimum. Example:
		// 1080 wide, save 180, 5 tags gives 180px each unless the minimum is larger.
		int width = Math.max((((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getWidth() - (int) getResources()
				.getDimension(
						ResourceUtil.getDimenId(getContext(), "diy_save_width")))
				/ tags.size(), minTagWidth);
		tagWidth = width;
		int height = (int) getResources().getDimension(
				ResourceUtil.getDimenId(getContext(), "diy_tags_height"));

		TagsAdapter tagAdapter = new TagsAdapter(getContext(), width, height,  tags);
		tagGrid = (HorizontalDoubleGridView) tagLayout.findViewById(ResourceUtil.getViewId(getContext(),
				"edit_tags_gridview"));
		// The first tag is highlighted to match the first tag loaded below.
		tagAdapter.setSelectedPosition(0);
		tagGrid.setAdapter(tagAdapter, width, height, 1);

		ImageView headerView = (ImageView) tagLayout
				.findViewById(ResourceUtil.getViewId(getContext(),
						"edit_tags_image_header"));
		// The header image and the outer layout share one touch listener instance; the resource
		// area and touch strip get their own.
		HeaderTouchListener touchListener = new HeaderTouchListener(this);

		headerView.setOnTouchListener(touchListener);
		tagLayout.findViewById(ResourceUtil.getViewId(getContext(), "edit_tags_layout")).setOnTouchListener(touchListener);
		resourceLayout.setOnTouchListener(new HeaderTouchListener(this));
		tagLayout.findViewById(ResourceUtil.getViewId(getContext(), "edit_tags_layout_touch")).setOnTouchListener(new HeaderTouchListener(this));
		tagGrid.setListener(new TagGridListener(this));
		resourceList.setOnScrollListener(new ResourceListScrollListener(this));
		resourceGrid.getGridView().setOnTouchListener(new GridContentTouchListener(this));
		resourceGrid.setOnTouchListener(new GridTouchListener(this));
		resourceGrid.setListener(new ResourceGridListener(this));
		resourceList.setOnTouchListener(new ResourceListTouchListener(this));
		resourceList.setOnItemClickListener(new ResourceListItemClickListener(this));
		// Without a listener the first tag is not loaded here, and currentType stays null until
		// selectTagById.
		if (listener != null) {
			currentType = (CustomAssemblyType) tags.get(0);
			if (listener.getAssemblies((CustomAssemblyType) tags.get(0))
					.size() != 0)
				showResources((CustomAssemblyType) tags.get(0),
						listener.getAssemblies((CustomAssemblyType) tags.get(0)));
			else {
				gridLoading.setVisibility(View.VISIBLE);
				listLoading.setVisibility(View.VISIBLE);
				resourceGrid.setVisibility(View.INVISIBLE);
				resourceList.setVisibility(View.INVISIBLE);
				listener.loadAssemblies((CustomAssemblyType) tags.get(0), 40);
			}
		}
	}

	public final void refreshLoadState(CustomAssemblyType mResType) {
		// The nested if/else forms the whole body; calls for other types do nothing.
		if (mResType.getId().equals(currentType.getId()))

			if (listener != null && listener.getAssemblies(currentType).size() == 0) {
				resourceGrid.setVisibility(View.INVISIBLE);
				resourceList.setVisibility(View.INVISIBLE);
				gridLoading.setVisibility(View.GONE);
				listLoading.setVisibility(View.GONE);
				gridFailText.setVisibility(View.VISIBLE);
				listFailText.setVisibility(View.VISIBLE);
			} else {
				// Items exist: if the grid is in the load-more zone, move it to the content width
				// minus one item and one spacing. The footer then switches to its retry view.
				if (resourceGrid.getVisibility() == View.VISIBLE
						&& resourceGrid.getScrollX() + resourceGrid.getWidth()
								+ itemWidth > resourceGrid.getGridView().getWidth()) {
					int scrollX = resourceGrid.getGridView().getWidth() - itemWidth
							- resourceGrid.getSpacing();
					resourceGrid.scrollTo(scrollX, 0);
				}
				footerLoadFail.setVisibility(View.VISIBLE);
				footerLoading.setVisibility(View.GONE);
			}
	}
	
	
}
