/*
 * RectGroup pairs one touch-down rectangle with any number of release rectangles, an id and a code
 * string. A caller repositions them all together with updateBounds and checks the down rectangle
 * with contains. It then asks findUpRectAt which release rectangle a point falls in, and writeXml
 * nests all of them inside one rect element.
 */
package com.fentalix.screensaver.view.saver.touch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.modules.tasks.TaskUtils;

public final class RectGroup {
    private DownRect downRect;
    /**
     * Raw list holding only UpRect objects, added through addUpRect; the casts in updateBounds and
     * findUpRectAt rely on that.
     */
    private ArrayList upRects = new ArrayList();
    private String id = "";
    private String code = "";

    public final String getId() {
        return id;
    }

    public final void updateBounds(int xOffset, int yOffset, double hScaleFactor, double vScaleFactor) {
        // Requires setDownRect to have been called first; a null downRect throws here and in
        // contains, although writeXml tolerates it.
        downRect.updateBounds(xOffset, yOffset, hScaleFactor, vScaleFactor);
        for (int i = 0; i < upRects.size(); ++i) {
            ((UpRect) upRects.get(i)).updateBounds(xOffset, yOffset, hScaleFactor, vScaleFactor);
        }
    }

    public final void setDownRect(DownRect dr) {
        downRect = dr;
    }

    public final void addUpRect(UpRect r) {
        upRects.add(r);
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void writeXml(XmlSerializer xml, AnimConfig animConfig) throws IOException {
        xml.startTag(null, "rect");
        TaskUtils.writeAttribute(xml, "id", id);
        TaskUtils.writeAttribute(xml, "code", code);
        // A group without a down rectangle still writes its id, code and up rectangles.
        if (downRect != null) downRect.writeXml(xml, animConfig);
        for (UpRect upRect : (ArrayList<UpRect>) upRects) {
            upRect.writeXml(xml, animConfig);
        }
        xml.endTag(null, "rect");
    }

    public final boolean contains(int x, int y) {
        return downRect.contains(x, y);
    }

    /**
     * Returns the first UpRect in insertion order whose strict bounds contain the point, or null
     * when the list is empty or nothing matches.
     */
    public final UpRect findUpRectAt(int x, int y) {
        Iterator iterator = upRects.iterator();
        UpRect upRect;
        do {
            if (!iterator.hasNext())
                return null;
            upRect = (UpRect) iterator.next();
        }
        while (!upRect.contains(x, y));
        return upRect;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        // Null is ignored, so code keeps its previous value and is never null, starting from the
        // empty string.
        if (code != null) {
            this.code = code;
        }
    }
}
