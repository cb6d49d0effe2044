/*
 * A vertical color picker: an optional title above rows of fixed color swatches, rebuilt from
 * scratch by build whenever the selection or setup changes. setup picks the swatch matching the
 * given color and stores the listener. A swatch click updates the selection, redraws the rows,
 * then reports the swatch's full ARGB value to the ColorListener. Size, spacing, border and column
 * setters only store values, so they take effect on the next build.
 */
package com.fentalix.screensaver.view.content.userdefind.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.userdefind.listener.ColorListener;

/**
 * 选颜色：标题下一排排色块，点一个色块就选中它并告诉 ColorListener
 */
public class ColorChoiceView extends LinearLayout implements View.OnClickListener {
    /**
     * The fixed palette; a swatch's index here is its tag and its selection number.
     */
    static final int[] COLORS = { 0xffffffff, 0xff000000, 0xffff0000, 0xffff8800, 0xffffff00, 0xff00cc00,
            0xff00ffff, 0xff0000ff, 0xff8800ff, 0xffff00ff };

    /**
     * Swatch edge in dp, converted to pixels in build.
     */
    private int size = 24;
    private int borderColor = 0xffffffff;
    /**
     * Margin on every side of a swatch, used as raw pixels with no dp conversion.
     */
    private int spacing = 4;
    /**
     * Swatches per row; the default puts the whole palette in one row.
     */
    private int columnCount = COLORS.length;
    /**
     * Index into COLORS of the highlighted swatch; -1 means none.
     */
    private int selection = -1;
    private ColorListener listener;
    private String title;

    public ColorChoiceView(Context context) {
        this(context, null);
    }

    public ColorChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }

    public void setSelection(int index) {
        selection = index;
        build();
    }

    /**
     * @param color 当前颜色（在色块中时选中它）
     */
    public void setup(int color, ColorListener listener, String title) {
        this.listener = listener;
        this.title = title;
        selection = -1;
        // Alpha is masked off before comparing, so 0x80ff0000 still selects red at index 2; a
        // color not in the palette leaves selection at -1, and if several matched, the last would
        // win.
        for (int i = 0; i < COLORS.length; i++) {
            if ((COLORS[i] & 0xffffff) == (color & 0xffffff)) {
                selection = i;
            }
        }
        build();
    }

    public void bindColor(int color, ColorListener listener, String title) {
        setup(color, listener, title);
    }

    private void build() {
        // Every call discards and recreates the title and all swatches, so listeners and tags are
        // set afresh each time.
        removeAllViews();
        if (title != null) {
            TextView text = new TextView(getContext());
            text.setText(title);
            addView(text);
        }
        float density = getResources().getDisplayMetrics().density;
        // dp to px: size 24 on a screen of density 2 gives 48 px per swatch side.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // A new row starts every columnCount swatches; with 4 columns the 10 colors fill rows
            // of 4, 4 and 2, and Math.max keeps a zero or negative count from dividing by zero by
            // treating it as 1.
            if (i % Math.max(1, columnCount) == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            View swatch = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(COLORS[i]);
            // The selected swatch gets a border of 3 dp; the others get a 1-pixel one.
            shape.setStroke(i == selection ? (int) (3 * density) : 1, borderColor);
            swatch.setBackgroundDrawable(shape);
            swatch.setTag(Integer.valueOf(i));
            swatch.setOnClickListener(this);
            LayoutParams params = new LayoutParams(px, px);
            params.setMargins(spacing, spacing, spacing, spacing);
            row.addView(swatch, params);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in build gives the palette index, so the click handler needs no position
        // lookup.
        selection = ((Integer) v.getTag()).intValue();
        build();
        if (listener != null) {
            listener.onColorChanged(COLORS[selection]);
        }
    }
}
