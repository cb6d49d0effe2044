/*
 * DownRect is a touch-down hit rectangle for the screensaver. It scales its corner coordinates
 * once at construction, then repositions them with updateBounds for the current offset and scale
 * factors. It tests points against the result with contains and serialises itself back to
 * unscaled, offset-free coordinates with writeXml.
 */
package com.fentalix.screensaver.view.saver.touch;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

import com.fentalix.screensaver.view.saver.usetime.ScreenScale;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.modules.tasks.TaskUtils;

public final class DownRect {

    /**
     * Offset from the most recent updateBounds call; it stays zero until then, so writeXml
     * subtracts nothing for a rectangle that was never repositioned.
     */
    private int originX = 0;
    private int originY = 0;
    /**
     * Corner values after the constructor's scaling; they are never changed afterwards, so each
     * updateBounds call starts from them instead of compounding earlier factors.
     */
    private int scaledLeft;
    private int scaledTop;
    private int scaledRight;
    private int scaledBottom;

    /**
     * Live hit-test bounds in pixels; they equal the scaled values until updateBounds recomputes
     * them.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public DownRect(int ax1, int ay1, int ax2, int ay2, AnimConfig animConfig) {

        // Without an AnimConfig, the static ScreenScale does the scaling, which is all the
        // four-argument constructor ever uses.
        if (animConfig != null) {
            scaledLeft = animConfig.scaleX(ax1);
            scaledTop = animConfig.scaleY(ay1);
            scaledRight = animConfig.scaleX(ax2);
            scaledBottom = animConfig.scaleY(ay2);
        } else {
            scaledLeft = ScreenScale.scaleX(ax1);
            scaledTop = ScreenScale.scaleY(ay1);
            scaledRight = ScreenScale.scaleX(ax2);
            scaledBottom = ScreenScale.scaleY(ay2);
        }
        left = scaledLeft;
        top = scaledTop;
        right = scaledRight;
        bottom = scaledBottom;

    }

    public DownRect(int ax1, int ay1, int ax2, int ay2) {
        scaledLeft = ScreenScale.scaleX(ax1);
        scaledTop = ScreenScale.scaleY(ay1);
        scaledRight = ScreenScale.scaleX(ax2);
        scaledBottom = ScreenScale.scaleY(ay2);
        left = scaledLeft;
        top = scaledTop;
        right = scaledRight;
        bottom = scaledBottom;
    }

    public final void updateBounds(int xOffset, int yOffset, double hScaleFactor, double vScaleFactor) {
        originX = xOffset;
        originY = yOffset;
        // Example: scaledLeft 100, hScaleFactor 1.5 and xOffset 20 give left = 20 + 150 = 170; the
        // cast truncates any fraction.
        left = (int) (xOffset + scaledLeft * hScaleFactor);
        top = (int) (yOffset + scaledTop * vScaleFactor);
        right = (int) (xOffset + scaledRight * hScaleFactor);
        bottom = (int) (yOffset + scaledBottom * vScaleFactor);
    }

    public final void writeXml(XmlSerializer xml, AnimConfig animConfig) throws IOException {
        xml.startTag(null, "down_rect");
        // The offset is removed before unscaling, so the written value keeps the hScaleFactor from
        // updateBounds: 170 - 20 = 150 is what gets unscaled.
        TaskUtils.writeAttribute(xml, "tx", animConfig.unscaleX(left - originX));
        TaskUtils.writeAttribute(xml, "ty", animConfig.unscaleY(top - originY));
        TaskUtils.writeAttribute(xml, "bx", animConfig.unscaleX(right - originX));
        TaskUtils.writeAttribute(xml, "by", animConfig.unscaleY(bottom - originY));
        xml.endTag(null, "down_rect");
    }

    public final boolean contains(int x, int y) {
        // The comparisons are strict, so a point exactly on an edge counts as outside.
        return (x > left && x < right && y > top && y < bottom);
    }
}
