/*
 * Callback that the DIY grid invokes with the resource whose delete button was clicked.
 */
package com.fentalix.screensaver.view.content.adapter2;

import com.fentalix.screensaver.controler.content.CommonResource;

public interface DeleteListener {

	void delete(CommonResource resource);

}
