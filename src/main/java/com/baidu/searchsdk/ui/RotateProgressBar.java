/*
 * Animates an indeterminate progress drawable in fixed steps by setting its level from onDraw
 * rather than from the drawable's own animation. Constructors derive the frame delay, onDraw
 * advances 30 degrees per elapsed delay and posts the next redraw, and the indeterminate setters
 * store the drawable onDraw needs; until one stores it, nothing is drawn.
 */
package com.baidu.searchsdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.lang.reflect.Field;

public class RotateProgressBar extends ProgressBar {
    protected int rotation = 0;
    protected Drawable indeterminateDrawable;
    protected long lastUpdateTime;
    protected int frameDelay;

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDuration();
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDuration();
    }

    public RotateProgressBar(Context context) {
        super(context);
        initDuration();
    }

    /**
     * Keeps 200 ms if the private mDuration field cannot be read; otherwise spreads that duration
     * over 12 steps, rounding, so 3500 would give 292.
     */
    private void initDuration() {
        frameDelay = 200;
        try {
            Class clazz = ProgressBar.class;
            Field field = clazz.getDeclaredField("mDuration");
            if (field != null) {
                field.setAccessible(true);
                frameDelay = field.getInt(this);
                frameDelay = (int) (frameDelay / 12f + 0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (indeterminateDrawable != null) {
            indeterminateDrawable.draw(canvas);
            long uptimeMillis = SystemClock.uptimeMillis();
            long deltaMillis = uptimeMillis - lastUpdateTime;
            // An early redraw is pushed back by the remaining time: 120 ms into a 200 ms delay
            // waits 80 ms.
            if (deltaMillis < frameDelay) {
                postInvalidateDelayed(frameDelay - deltaMillis);
            } else {
                lastUpdateTime = SystemClock.uptimeMillis();
                rotation += 30;
                if (rotation >= 360) {
                    rotation = 0;
                }
                // Degrees become a level in 0 to 10000, so 90 gives 2500.
                indeterminateDrawable.setLevel((int) (rotation * 10000 / 360f));
                postInvalidateDelayed(frameDelay);
            }
        }
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        super.setIndeterminate(indeterminate);
        if (indeterminate) {
            indeterminateDrawable = getIndeterminateDrawable();
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        if (isIndeterminate()) {
            indeterminateDrawable = d;
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        //不调用系统刷新，在onDraw里自己刷新
    }

}
