/*
 * A RelativeLayout that gives its search frame the first look at key events, before the input
 * method sees them. The back key is always handed to the frame and reported as consumed; other
 * keys follow the default dispatch.
 */
package com.baidu.searchsdk.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.baidu.searchsdk.search.frame.BaseSearchFragment;

public class SearchActivityView extends RelativeLayout {
    private BaseSearchFragment searchFrame;
    public SearchActivityView(Context context) {
        super(context);
    }

    public SearchActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setSearchFrame(BaseSearchFragment searchFrame){
        this.searchFrame = searchFrame;
    }
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Starts true so the back-key case returns consumed without calling the default handling.
        boolean intercept = true;
        // Without a frame, every key, the back key included, takes the default path.
        if (searchFrame == null) return super.dispatchKeyEventPreIme(event);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // the back key is consumed by the search frame
                searchFrame.onSearchUpdated();
                break;
            default:
                intercept = super.dispatchKeyEventPreIme(event);
                break;
        }

        return intercept;
    }
}
