/*
 * Callback receiving each app checkbox toggle with its new state and package name.
 */
package com.fentalix.screensaver.view.content.adapter2;

public interface SelectionListener {

	/**
	 * 如果isChecked属性为true则表示该Check被选中。如果为false则表示改Check被unChecked。
	 */
	void onSelectionChanged(boolean isChecked, String packageName);
	
}
