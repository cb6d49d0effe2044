/*
 * Lays out the nine-cell lock keyboard of a NineLockViewEditor just before it draws. It applies
 * the content config, sizes the cells to fit the measured keyboard, and stores each cell in the
 * editor's numberImages array with its margins, click listener and image. It then gives the
 * keyboard a line path through the centers of cells 0, 2 and 8. It runs again on each pre-draw
 * until cells 0 and 2 report different window positions, then removes itself and adds a
 * layout-change listener.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.Path;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 九宫键盘的布局监听切换
 */
final class NineLockLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	NineLockViewEditor owner;
	
	private boolean bool;

	NineLockLayoutListener(NineLockViewEditor owner) {
		this.owner = owner;
		this.bool = false;
	}

	@Override
	public final boolean onPreDraw() {
		// 宫格的布局属性缩小到原来的0.75倍，然后根据父布局的大小计算出每个宫格的宽
		owner.keyboard.applyConfig(owner.contentManager.getConfig());
		
		int width = owner.keyboard.getMeasuredWidth();
		int height = owner.keyboard.getMeasuredHeight();
		// The cells and their margins must fit within 90% of the keyboard height.
		int p = (int)(height * 0.9f);

		// 宫格距离屏幕两边的边距
		int paddingLeftRight = (int)((width/30) + 0.5);
		float f = 0.75f;
		// Margin on each side of a cell: a fifth of the inner width spread over the six margins of
		// a row, e.g. (540-36)*0.2/6 = 16 px.
		int padding = (int) ((width - (paddingLeftRight << 1)) * 0.2f / 6);
		// Cells start at 75% of the inner width split three ways, and the factor drops by 0.02
		// until three cells plus six margins fit: for width 540 and height 400, p is 360 and the
		// cell shrinks from 126 (total 474) to 85 at a factor of about 0.51 (total 351).
		while (true) {
			owner.cellSize = ((int) ((width - paddingLeftRight * 2) * f / 3));
			if ((float)((padding*3<<1)+(owner.cellSize*3)) <= p) {
				break;
			}
			f -= 0.02f;
		}
		// 获取宫格对象，并指定每个宫格的属性
		final int count1 = owner.keyboard.getChildCount();
		for (int i = 0; i < count1; i++) {
			final LinearLayout parent = (LinearLayout) owner.keyboard
					.getChildAt(i);
			final int count2 = parent.getChildCount();
			for (int j = 0; j < count2; j++) {
				// 获取到每个宫格对象
				ImageView childView = (ImageView) parent.getChildAt(j);
				// Row-major index with three cells per row: row 1, column 2 gives 5.
				int index = i * 3 + j;
				owner.numberImages[index] = childView;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(owner.cellSize,
						owner.cellSize);
				// 设置每个宫格的内边距
				params.setMargins(padding, padding, padding, padding);
				childView.setLayoutParams(params);
				// Only cells 0 and 3 get click listeners here.
				if (index == 0) {
					childView.setOnClickListener(new FirstCellClickListener(this));
				} else if (index == 3) {
					childView.setOnClickListener(new FourthCellClickListener(this));
				}
				// 和当前已选中密码相对应，更新宫格使用的显示图片
				owner.updateNumberImage(index);
			}
		}

		// 绘制宫格之间的连线
		// 1. 定义Path类，初始化一条Path
		Path p1 = new Path();
		// 2. 找到需要绘制的点
		// 2.1 先拿到对应的View对象
		ImageView pointView1 = owner.numberImages[0];
		ImageView pointView2 = owner.numberImages[2];
		ImageView pointView3 = owner.numberImages[8];

		// 2.2 拿到View对象在window上的位置 取出View的坐标和宽高
		int[] location1 = new int[2];
		int[] location2 = new int[2];
		int[] location3 = new int[2];
		
		int[] location4 = new int[2];
		
		pointView1.getLocationInWindow(location1);
		pointView2.getLocationInWindow(location2);
		pointView3.getLocationInWindow(location3);
		owner.rootView.getLocationInWindow(location4);
		
		// 3. 设置Path最终效果
		/*
		 * location[0]:x坐标
		 * location[1]:y坐标
		 * cellSize:每个宫格的宽高
		 */
		p1.moveTo(location1[0] + owner.cellSize / 2, location1[1] + owner.cellSize / 2 - location4[1]);
		// Each point is a cell center: window x plus half a cell, and window y plus half a cell
		// minus the root view's window y; a cell at (100, 500) with the root at y 200 and an 85 px
		// cell gives (142, 342).
		p1.lineTo(location2[0] + owner.cellSize / 2, location2[1] + owner.cellSize / 2 - location4[1]);
		p1.lineTo(location3[0] + owner.cellSize / 2, location3[1] + owner.cellSize / 2 - location4[1]);

		// 4. 设置坐标轴的Path对象
		owner.keyboard.setLinePath(p1);
		// The line is 8% of a cell wide, e.g. 6 px for an 85 px cell.
		owner.keyboard.setLineWidth((int) (owner.cellSize * 0.08));
		// 宫格位置已确定后才移除监听
		if (location1[0] != location2[0] || location1[1] != location2[1]) {
			// addOnLayoutChangeListener exists only from API 11, hence the version guard.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				owner.keyboard.addOnLayoutChangeListener(new KeyboardLayoutChangeListener(this));
			}
			owner.keyboard.getViewTreeObserver().removeOnPreDrawListener(this);
		}
		// Returning false cancels this drawing pass; the new layout params take effect on a later
		// pass.
		return false;
	}
}
