/*
 * Shows ScreenAssembly items in a ListView as rows of listType cells, so row p holds items p *
 * listType up to p * listType + listType - 1, and getCount turns the item count into a row count.
 * getView marks the item whose id equals the selected id for class "6". Unless images are
 * disabled, it also asks AssemblyBitmapLoader for a preview sized screenWidth / listType by
 * itemHeight, falling back to the grid_item_1_bg background when none is returned. Those requests
 * carry an OutlineLoadListener that posts to imageReadyHandler, while loadVisibleImages reloads
 * visible rows with OutlineRefreshListener, whose success calls requestRefresh.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.controler.content.editor.AssemblyBitmapLoader;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.view.content.desktopchooser.SelectedAssemblyStore;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public final class OutlineAdapter extends ArrayAdapter {
	public OutlineAdapter(Context context, ListView listView,
			List customAssemblies, int listType) {
		super(context, 0, customAssemblies);

		// The context must be an Activity because it is cast to reach the window manager; the
		// display size is read only here.
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();

		// itemHeight below scales 144 px on an 800 px tall screen: a height of 1280 gives 144 *
		// 1280 / 800 = 230 px per row.
		screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();

		// 设置显示图片的高度
		itemHeight = 144 * screenHeight / 800;
		// listType is the number of items per row and the divisor in getCount and in every bitmap
		// width, so it must not be zero; only the value 3 turns on the third cell.
		this.listType = listType;
		this.listView = listView;
	}

	// 图片装载完成之后，进行通知外面
	Handler imageReadyHandler = new ImageReadyHandler(this);

	/**
	 * Unlike imageReadyHandler, which OutlineLoadListener posts to directly, this handler is
	 * reached only through requestRefresh.
	 */
	private Handler refreshHandler = new RefreshHandler(this);

	// 请求刷新，发送信息
	public void requestRefresh() {
		// The message carries no what code or data, so the handler gets only the signal;
		// obtainMessage takes it from the message pool.
		Message msg = refreshHandler.obtainMessage();
		refreshHandler.sendMessage(msg);
	}

	/**
	 * Read only by getView, so the change shows once rows are bound again; while true, cells get
	 * grid_item_1_bg, no image and no bitmap request.
	 */
	public void setImagesDisabled(boolean flag) {
		imagesDisabled = flag;
	}

	/**
	 * Row i holds items listType * i to listType * i + 2; with listType 3 and row 4 that is items
	 * 12, 13 and 14. The first item always exists for a visible row, because getCount rounds the
	 * item count up.
	 */
	public void loadVisibleImages() {
		// 重新装载可见范围的项目
		int start = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();

		int count = 0;

		for (int i = start; i <= end; i++) {
			// getChildAt counts from the first visible child, not by adapter position, so a
			// separate counter starting at 0 is used.
			View v = listView.getChildAt(count++);

			if (v != null) {
				OutlineItemHolder holder = (OutlineItemHolder) v.getTag();

				if (holder != null) {

					OutlineRefreshListener firstRefreshListener;
					OutlineRefreshListener secondRefreshListener;
					OutlineRefreshListener thirdRefreshListener;

					// Each request gets its own listener; a success reported to any of them calls
					// requestRefresh.
					firstRefreshListener = new OutlineRefreshListener(this);
					secondRefreshListener = new OutlineRefreshListener(this);
					thirdRefreshListener = new OutlineRefreshListener(this);

					Bitmap bitmap = AssemblyBitmapLoader.getInstance().loadBitmap(
							getContext(),
							(ScreenAssembly) getItem(listType * i),
							firstRefreshListener, screenWidth / listType,
							itemHeight);
					holder.firstImage.setImageBitmap(bitmap);
					holder.firstLayout.setBackgroundColor(Color.WHITE);

					// super.getCount() is the item count, not the row count this class returns, so
					// the second and third cells are filled only when that item index exists.
					if ((listType * i + 1) < super.getCount()) {
						bitmap = AssemblyBitmapLoader
								.getInstance()
								.loadBitmap(getContext(),
										(ScreenAssembly) getItem(listType * i + 1),
										secondRefreshListener,
										screenWidth / listType, itemHeight);
						holder.secondImage.setImageBitmap(bitmap);
						holder.secondLayout.setBackgroundColor(Color.WHITE);
					}

					if (listType == 3) {
						if ((listType * i + 2) < super.getCount()) {
							bitmap = AssemblyBitmapLoader
									.getInstance()
									.loadBitmap(getContext(),
											(ScreenAssembly) getItem(listType
													* i + 2),
											thirdRefreshListener,
											screenWidth / listType, itemHeight);
							holder.thirdImage.setImageBitmap(bitmap);
							holder.thirdLayout.setBackgroundColor(Color.WHITE);
						}
					}

				}
			}
		}
	}

	/**
	 * Clears the image and choose-sign drawables of the rows attached now and drops the holder's
	 * layout references; rows without a holder tag are skipped.
	 */
	public void releaseImages() {
		if (listView != null) {
			for (int i = 0; i < listView.getChildCount(); i++) {
				View view = listView.getChildAt(i);

				if (view != null) {
					OutlineItemHolder holder = (OutlineItemHolder) view
							.getTag();

					if (holder != null) {
						if (holder.firstImage != null) {
							holder.firstImage.setImageDrawable(null);
						}

						if (holder.firstChooseSign != null) {
							holder.firstChooseSign.setImageDrawable(null);
						}
						if (holder.firstLayout != null) {
							holder.firstLayout = null;
						}

						if (holder.secondImage != null) {
							holder.secondImage.setImageDrawable(null);
						}

						if (holder.secondChooseSign != null) {
							holder.secondChooseSign.setImageDrawable(null);
						}

						if (holder.secondLayout != null) {
							holder.secondLayout = null;
						}

						if (holder.thirdImage != null) {
							holder.thirdImage.setImageDrawable(null);
						}

						if (holder.thirdChooseSign != null) {
							holder.thirdChooseSign.setImageDrawable(null);
						}

						if (holder.thirdLayout != null) {
							holder.thirdLayout = null;
						}

					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Rows needed, rounded up: with listType 3, 0 items give 0 rows, 2 give 1, 7 give 3 and 9
		// give 3.
		if (super.getCount() > 0 && super.getCount() < listType)
			return 1;
		else {
			if (super.getCount() % listType == 0)
				return super.getCount() / listType;
			else
				return (super.getCount() / listType) + 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OutlineItemHolder holder;

		// New rows are inflated with a null parent, so the row height is set explicitly with
		// AbsListView.LayoutParams before the holder is stored as the tag.
		if (convertView == null) {
			int id = ResourceUtil.getLayoutId(getContext(), "edit_outline_item");
			convertView = LayoutInflater.from(getContext()).inflate(id, null);

			holder = new OutlineItemHolder(this);

			holder.firstLayout = (RelativeLayout) convertView.findViewById(ResourceUtil
					.getViewId(getContext(), "eidt_outline_firstlayout"));
			holder.firstChooseSign = (ImageView) convertView.findViewById(ResourceUtil.getViewId(
					getContext(), "eidt_outline_firstchoosesign"));
			holder.firstImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(
					getContext(), "eidt_outline_first"));
			holder.secondLayout = (RelativeLayout) convertView.findViewById(ResourceUtil
					.getViewId(getContext(), "eidt_outline_secondlayout"));
			holder.secondChooseSign = (ImageView) convertView.findViewById(ResourceUtil.getViewId(
					getContext(), "eidt_outline_secondchoosesign"));
			holder.secondImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(
					getContext(), "eidt_outline_second"));
			holder.thirdLayout = (RelativeLayout) convertView.findViewById(ResourceUtil
					.getViewId(getContext(), "eidt_outline_thirdlayout"));
			holder.thirdChooseSign = (ImageView) convertView.findViewById(ResourceUtil.getViewId(
					getContext(), "eidt_outline_thirdchoosesign"));
			holder.thirdImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(
					getContext(), "eidt_outline_third"));

			// 默认隐藏第三部分
			holder.thirdLayout.setVisibility(RelativeLayout.GONE);
			// The third cell starts GONE and is switched to VISIBLE or INVISIBLE below only when
			// listType is 3, so with other values it takes no space.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, itemHeight));
			convertView.setTag(holder);
		} else {
			holder = (OutlineItemHolder) convertView.getTag();
		}

		ScreenAssembly as = (ScreenAssembly) getItem(position * listType);

		// 初始点选
		if (SelectedAssemblyStore.getInstance().getSelectedId("6") != null) {
			// Only the item whose id equals the selected id for class "6" shows its choose sign;
			// with no selection the sign is hidden.
			if (SelectedAssemblyStore.getInstance().getSelectedId("6").equals(as.getId()))
				holder.firstChooseSign.setVisibility(View.VISIBLE);
			else
				holder.firstChooseSign.setVisibility(View.GONE);
		} else {
			holder.firstChooseSign.setVisibility(View.GONE);
		}

		if (imagesDisabled) {
			holder.firstLayout.setBackgroundDrawable(getContext().getResources()
					.getDrawable(
							ResourceUtil.getDrawableId(getContext(),
									"grid_item_1_bg")));
			holder.firstImage.setImageDrawable(null);
		} else {
			OutlineLoadListener firstLoadListener = new OutlineLoadListener(
					this);

			// A null bitmap leaves the cell on grid_item_1_bg; a "success" result delivered to
			// firstLoadListener posts to imageReadyHandler.
			Bitmap bitmap = AssemblyBitmapLoader.getInstance().loadBitmap(getContext(), as, firstLoadListener,
					screenWidth / listType, itemHeight);

			if (bitmap == null) {
				holder.firstLayout
						.setBackgroundDrawable(getContext()
								.getResources()
								.getDrawable(
										ResourceUtil.getDrawableId(getContext(),
												"grid_item_1_bg")));

			} else {
				holder.firstImage.setImageBitmap(bitmap);
				holder.firstLayout.setBackgroundColor(Color.WHITE);
			}
		}

		// The last row may be short: with listType 3 and 7 items, row 2 starts at item 6 and 7 ==
		// 2 * 3 + 1, so the second and third cells are hidden. INVISIBLE keeps their space in the
		// row, unlike GONE.
		if (super.getCount() == position * listType + 1) {
			holder.secondLayout.setVisibility(RelativeLayout.INVISIBLE);

			if (listType == 3) {
				holder.thirdLayout.setVisibility(RelativeLayout.INVISIBLE);
			}
		} else {
			// At least two items remain from this row's start, so the second cell is bound like
			// the first.
			holder.secondLayout.setVisibility(RelativeLayout.VISIBLE);

			as = (ScreenAssembly) getItem(position * listType + 1);

			if (SelectedAssemblyStore.getInstance().getSelectedId("6") != null) {
				if (SelectedAssemblyStore.getInstance().getSelectedId("6").equals(as.getId()))
					holder.secondChooseSign.setVisibility(View.VISIBLE);
				else
					holder.secondChooseSign.setVisibility(View.GONE);
			} else {
				holder.secondChooseSign.setVisibility(View.GONE);
			}

			if (imagesDisabled) {
				holder.secondLayout.setBackgroundDrawable(getContext().getResources()
						.getDrawable(
								ResourceUtil.getDrawableId(getContext(),
										"grid_item_1_bg")));
				holder.secondImage.setImageDrawable(null);
			} else {
				OutlineLoadListener secondLoadListener = new OutlineLoadListener(
						this);

				Bitmap bitmap = AssemblyBitmapLoader.getInstance().loadBitmap(getContext(), as, secondLoadListener,
						screenWidth / listType, itemHeight);

				if (bitmap == null) {
					holder.secondLayout.setBackgroundDrawable(getContext().getResources()
							.getDrawable(
									ResourceUtil.getDrawableId(getContext(),
											"grid_item_1_bg")));

				} else {
					holder.secondImage.setImageBitmap(bitmap);
					holder.secondLayout.setBackgroundColor(Color.WHITE);
				}
			}
			if (listType == 3) {
				// With listType 3 and 8 items, row 2 holds only items 6 and 7, since 8 == 2 * 3 +
				// 2, so the third cell is hidden.
				if (super.getCount() == position * listType + 2) {
					holder.thirdLayout.setVisibility(RelativeLayout.INVISIBLE);
				} else {
					holder.thirdLayout.setVisibility(RelativeLayout.VISIBLE);

					as = (ScreenAssembly) getItem(position * listType + 2);

					if (SelectedAssemblyStore.getInstance().getSelectedId("6") != null) {
						if (SelectedAssemblyStore.getInstance().getSelectedId("6").equals(as.getId()))
							holder.thirdChooseSign.setVisibility(View.VISIBLE);
						else
							holder.thirdChooseSign.setVisibility(View.GONE);
					} else {
						holder.thirdChooseSign.setVisibility(View.GONE);
					}

					if (imagesDisabled) {
						holder.thirdLayout.setBackgroundDrawable(getContext()
								.getResources().getDrawable(
										ResourceUtil.getDrawableId(getContext(),
												"grid_item_1_bg")));
						holder.thirdImage.setImageDrawable(null);
					} else {
						OutlineLoadListener thirdLoadListener = new OutlineLoadListener(
								this);

						Bitmap bitmap = AssemblyBitmapLoader.getInstance().loadBitmap(getContext(), as,
								thirdLoadListener, screenWidth / listType,
								itemHeight);

						if (bitmap == null) {
							holder.thirdLayout.setBackgroundDrawable(getContext()
									.getResources()
									.getDrawable(
											ResourceUtil.getDrawableId(getContext(),
													"grid_item_1_bg")));
						} else {
							holder.thirdImage.setImageBitmap(bitmap);
							holder.thirdLayout.setBackgroundColor(Color.WHITE);
						}
					}
				}
			}
		}

		return convertView;
	}

	private ListView listView;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Row height in pixels, also the height passed with every bitmap request.
	 */
	private int itemHeight;
	private int listType;
	private boolean imagesDisabled;
}
