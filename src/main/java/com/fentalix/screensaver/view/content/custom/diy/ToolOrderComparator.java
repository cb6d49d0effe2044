/*
 * Orders LockEditor tools by ascending getPosition(), so positions 3, 1, 2 sort to 1, 2, 3. Ties
 * compare as 0 and, because Collections.sort is stable, keep their incoming order.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.toolview.LockEditor;

import java.util.Comparator;

final class ToolOrderComparator implements Comparator {
    ToolOrderComparator(ModuleEditor editor) {
    }

    @Override
    public final int compare(Object first, Object second) {
        LockEditor firstTool = (LockEditor)first;
        LockEditor secondTool = (LockEditor)second;
        return firstTool.getPosition() > secondTool.getPosition()?1:(firstTool.getPosition() < secondTool.getPosition()?-1:0);
    }
}
