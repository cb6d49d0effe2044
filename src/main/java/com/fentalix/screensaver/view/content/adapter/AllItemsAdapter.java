/*
 * Binds ScreenAssembly items to square GridView cells whose look depends on the item's class id.
 * Classes "3" and "4" with nothing chosen in SelectedAssemblyStore show an add placeholder, "5"
 * shows its resource name and "7" shows custom text. Classes "1" to "4" otherwise show a preview
 * bitmap from AssemblyBitmapLoader. Cell width is computed once in the constructor, each inflated
 * cell keeps an AllItemHolder as its tag for getView and recycleViews, and clicks on a cell's
 * content area go to an ItemClickListener bound to the adapter and position.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.editor.AssemblyBitmapLoader;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.parts.CustomText;
import com.fentalix.screensaver.view.content.desktopchooser.SelectedAssemblyStore;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public final class AllItemsAdapter extends ArrayAdapter {

	public AllItemsAdapter(Context context, List allGridResources,
			CommonResource cr, int currentItemWidth, GridView gridView) {
		// Resource id 0 is never inflated because getView is overridden; the list is kept by the
		// base class and read back through getItem, with each element cast to ScreenAssembly.
		super(context, 0, allGridResources);

		// 摆放多个GridView的项目的宽度
		itemWidth = (currentItemWidth - AppUtil.dipToPx(getContext(), 20.0F)) / 2;

		// The cell width above halves the given width after taking off 20 dp: if dipToPx(20)
		// returns 40 and currentItemWidth is 740, itemWidth is (740 - 40) / 2 = 350. gridView may
		// be null, which only turns recycleViews into a no-op.
		this.gridView = gridView;
	}

	/**
	 * Visits only the children the GridView holds now, not every list item. It clears the
	 * showImage and contentImage drawables so those views stop referencing their bitmaps, then
	 * nulls the holder's other view fields; children without a holder tag are skipped.
	 */
	public void recycleViews() {
		if (gridView != null) {
			for (int i = 0; i < gridView.getChildCount(); i++) {
				View view = gridView.getChildAt(i);

				if (view != null) {
					// The cast relies on every child having come from getView, which stores an
					// AllItemHolder as the tag.
					AllItemHolder holder = (AllItemHolder) view.getTag();

					if (holder != null) {

						if (holder.showImage != null) {
							holder.showImage.setImageDrawable(null);
						}
						if (holder.contentText != null) {
							holder.contentText = null;
						}
						if (holder.contentImage != null) {
							holder.contentImage.setImageDrawable(null);
						}
						if (holder.showLayout != null) {
							holder.showLayout = null;
						}
						if (holder.showText != null) {
							holder.showText = null;
						}
						if (holder.nameText != null) {
							holder.nameText = null;
						}
						if (holder.topLayout != null) {
							holder.topLayout = null;
						}
						if (holder.contentLayout != null) {
							holder.contentLayout = null;
						}
					}
				}
			}
		}
	}

	public void setListener(ItemSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllItemHolder holder;

		// A new cell is inflated with a null parent, so the XML root's layout params are not
		// applied; that is why both sizes are set by hand below before the holder is tagged.
		if (convertView == null) {
			holder = new AllItemHolder(this);

			convertView = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(), "edit_all_item"), null);

			// 显示内容的布局
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_all_content_layout"));

			// 上面部分的布局 便于动态设置大小
			holder.topLayout = (RelativeLayout) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_all_topcontentlayout"));

			// 用来显示 背景 +号
			holder.showImage = (ImageView) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_all_showimageview"));

			// 可显示或隐藏的内容布局
			holder.showLayout = (RelativeLayout) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_all_show_relativelayout"));

			// 内容布局上面的图片
			holder.contentImage = (ImageView) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_all_show_content_image"));

			// 内容布局上面的文字
			holder.contentText = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_all_show_content_text"));

			// 用来显示编辑框里的内容
			holder.showText = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(getContext(),
							"edit_all_showtextview"));

			// 显示项目名称
			holder.nameText = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(getContext(), "edit_all_text"));

			// 设置内容摆放布局大小
			LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
					itemWidth, itemWidth * 33 / 40);

			// The top area is itemWidth wide and itemWidth * 33 / 40 tall in integer arithmetic,
			// so 350 gives 11550 / 40 = 288.
			holder.topLayout.setLayoutParams(llparams);

			// 设置一个项目摆放的大小
			convertView.setLayoutParams(new GridView.LayoutParams(itemWidth,
					itemWidth));
			convertView.setTag(holder);

		} else {
			// A reused cell still shows what the previous item set, so every branch below sets the
			// visibility of showImage, showLayout and showText again.
			holder = (AllItemHolder) convertView.getTag();
		}

		// Branch order matters: a class "3" or "4" item reaches the preview branch further down
		// only when getSelectedId for its class is non-null. For example, class "3" with
		// getSelectedId("3") null shows the placeholder, while any id shows the preview.
		if (((ScreenAssembly) getItem(position)).getClassId()
				.equals("3")
				&& SelectedAssemblyStore.getInstance()
						.getSelectedId("3") == null) {
			// 类别"3"尚未选择，显示添加图标
			holder.showImage.setVisibility(ImageView.VISIBLE);
			// The placeholder is a background color plus edit_add drawn at its own size by CENTER;
			// the class "4" branch differs only in the color resource.
			holder.showImage.setBackgroundColor(getContext().getResources()
					.getColor(
							ResourceUtil.getColorId(getContext(),
									"color_text_43")));
			holder.showImage.setImageDrawable(getContext().getResources().getDrawable(
					ResourceUtil.getDrawableId(getContext(),
							"edit_add")));
			holder.showImage.setScaleType(ImageView.ScaleType.CENTER);

			holder.showLayout.setVisibility(RelativeLayout.GONE);

			holder.showText.setVisibility(TextView.GONE);

		} else if (((ScreenAssembly) getItem(position))
				.getClassId().equals("4")
				&& SelectedAssemblyStore.getInstance()
						.getSelectedId("4") == null) {
			// 类别"4"尚未选择，显示添加图标
			holder.showImage.setVisibility(ImageView.VISIBLE);
			holder.showImage.setBackgroundColor(getContext().getResources()
					.getColor(
							ResourceUtil.getColorId(getContext(),
									"color_text_47")));
			holder.showImage.setImageDrawable(getContext().getResources().getDrawable(
					ResourceUtil.getDrawableId(getContext(),
							"edit_add")));
			holder.showImage.setScaleType(ImageView.ScaleType.CENTER);

			holder.showLayout.setVisibility(RelativeLayout.GONE);

			holder.showText.setVisibility(TextView.GONE);
		} else if (((ScreenAssembly) getItem(position))
				.getClassId().equals("5")) {
			// 类别"5"显示资源名称
			holder.showLayout
					.setVisibility(RelativeLayout.VISIBLE);
			holder.topLayout.setBackgroundColor(getContext().getResources()
					.getColor(
							ResourceUtil.getColorId(getContext(),
									"color_text_46")));

			holder.contentText.setText(((ScreenAssembly) getItem(position)).getResourceName());

			holder.showImage.setVisibility(ImageView.GONE);
			holder.showText.setVisibility(TextView.GONE);
		} else if (((ScreenAssembly) getItem(position))
				.getClassId().equals("7")) {
			// 类别"7"显示自定义文字
			holder.showImage.setVisibility(ImageView.GONE);
			holder.showLayout
					.setVisibility(RelativeLayout.GONE);
			holder.topLayout.setBackgroundColor(getContext().getResources()
					.getColor(
							ResourceUtil.getColorId(getContext(),
									"color_text_15")));
			holder.showText.setVisibility(TextView.VISIBLE);
			// Precondition: a class "7" item has at least one part and the first is a CustomText,
			// otherwise get(0) or the cast throws.
			holder.showText.setText(((CustomText) ((ScreenAssembly) getItem(position)).getAssemblyParts()
					.get(0)).getShowText());
		} else if (((ScreenAssembly) getItem(position))
				.getClassId().equals("3")
				|| ((ScreenAssembly) getItem(position))
						.getClassId().equals("1")
				|| ((ScreenAssembly) getItem(position))
						.getClassId().equals("2")
				|| ((ScreenAssembly) getItem(position))
						.getClassId().equals("4")) {
			// 显示预览图
			holder.showImage.setVisibility(ImageView.VISIBLE);
			holder.showImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The bitmap is requested at the top area's size, itemWidth by itemWidth * 33 / 40,
			// with a null result listener.
			holder.showImage.setImageBitmap(AssemblyBitmapLoader.getInstance().loadBitmap(getContext(),
					(ScreenAssembly) getItem(position), null, itemWidth,
					itemWidth * 33 / 40));

			holder.showImage
					.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
							"edit_voice_top_bg"));

			holder.showLayout
					.setVisibility(RelativeLayout.GONE);

			holder.showText.setVisibility(TextView.GONE);
		}

		// Every item gets its name; one whose class id matches no branch above, such as "6", keeps
		// the other views as the reused cell had them.
		holder.nameText
				.setText(((ScreenAssembly) getItem(position)).getName());

		// A fresh ItemClickListener on each call makes a reused cell report the position it shows
		// now.
		holder.contentLayout.setOnClickListener(new ItemClickListener(this, position));// 在getView中为每个row增加一个事件监听器
		return convertView;
	}

	ItemSelectionListener listener;
	private GridView gridView;
	/**
	 * Cell size in pixels, fixed at construction.
	 */
	private int itemWidth;
}
