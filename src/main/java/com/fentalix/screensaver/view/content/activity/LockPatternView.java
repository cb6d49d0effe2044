/*
 * Places nine cells on a 3x3 grid scaled to the view size and records each newly touched cell as
 * one digit in pattern; selected stops a cell from being added twice. path holds the lines between
 * the chosen centers, and touchX and touchY give the loose end that follows the finger. When the
 * finger lifts, a non-empty pattern goes to the listener.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 设置图案密码用的九宫格：格子 0..8 按行排列，手指经过的格子依次记入图案。
 * 与锁屏的 NineLockModule 相同，两个格子正中间跨过的格子也算选中，但不记入图案
 */
public class LockPatternView extends View {

    public interface Listener {
        /** 手指抬起，pattern 为画出的图案 */
        void onPatternDone(String pattern);
    }

    private final boolean[] selected = new boolean[9];
    private String pattern = "";
    private final Path path = new Path();
    private float touchX = -1;
    private float touchY = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Listener listener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#8847c9df"));
        paint.setStrokeWidth(8);
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /** 清掉画出的图案 */
    void clear() {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        pattern = "";
        path.reset();
        touchX = -1;
        invalidate();
    }

    private float centerX(int i) {
        // Columns sit at 1/6, 3/6 and 5/6 of the width; with a width of 600, cells 0, 1 and 2 are
        // centered at 100, 300 and 500.
        return getWidth() * (i % 3 * 2 + 1) / 6f;
    }

    private float centerY(int i) {
        return getHeight() * (i / 3 * 2 + 1) / 6f;
    }

    private float radius() {
        // With a 600-pixel square the hit radius is 75, while onDraw draws circles with half that
        // radius (37.5), so a touch counts a little outside the drawn circle.
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    private void selectAt(float x, float y) {
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] || Math.hypot(x - centerX(i), y - centerY(i)) > radius()) {
                continue;
            }
            if (pattern.length() == 0) {
                path.moveTo(centerX(i), centerY(i));
            } else {
                int last = pattern.charAt(pattern.length() - 1) - '0';
                // Finds the cell halfway between last and i by averaging rows and columns; after
                // 0, touching 8 gives (0+2)/2*3 + (0+2)/2 = 4.
                int mid = (last / 3 + i / 3) / 2 * 3 + (last % 3 + i % 3) / 2;
                // A cell lies exactly between the two only when both the row sum and the column
                // sum are even: 0 then 2 adds 1, but 0 then 5 adds nothing.
                if ((last % 3 + i % 3) % 2 == 0 && (last / 3 + i / 3) % 2 == 0 && !selected[mid]) {
                    selected[mid] = true;
                    pattern += mid;
                }
                path.lineTo(centerX(i), centerY(i));
            }
            selected[i] = true;
            pattern += i;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clear();
            // ACTION_DOWN has no break, so after clearing, the down point is handled like a move
            // and the first cell can be hit on touch.
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                selectAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                if (pattern.length() > 0 && listener != null) {
                    listener.onPatternDone(pattern);
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < selected.length; i++) {
            paint.setStyle(selected[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), radius() / 2, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        // touchX is -1 once the finger is up or the pad is cleared, and that hides the line from
        // the last cell to the finger.
        if (touchX >= 0 && pattern.length() > 0) {
            int last = pattern.charAt(pattern.length() - 1) - '0';
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
