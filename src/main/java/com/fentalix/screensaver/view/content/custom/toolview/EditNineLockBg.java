/*
 * A layout that draws an optional track path over its child cells with a round-capped,
 * round-joined stroke. The colour comes from the config or setTrackColor, and the width from
 * setLineWidth.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fentalix.screensaver.view.content.custom.diy.DiyConfig;

/**
 * 九宫格皮肤编辑的键盘：3行3个格子，格子上面画出示例的轨迹线
 */
public final class EditNineLockBg extends LinearLayout {
    private Path linePath;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditNineLockBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Marks the layout as drawing its own content.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void applyConfig(DiyConfig config) {
        // Sets the colour without invalidating; it shows at the next redraw.
        paint.setColor(config.getTrackColor());
    }

    public void setLinePath(Path path) {
        linePath = path;
        invalidate();
    }

    public void setLineWidth(int width) {
        // Unlike setTrackColor, this does not invalidate, so a new width appears only at the next
        // redraw.
        paint.setStrokeWidth(width);
    }

    /** 轨迹颜色 */
    public void setTrackColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the track lies over the cells.
        super.dispatchDraw(canvas);
        if (linePath != null) {
            canvas.drawPath(linePath, paint);
        }
    }
}
