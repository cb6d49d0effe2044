/*
 * Equality and hash depend only on the id, so two sounds with the same non-null id count as equal
 * in sets and maps.
 */
package com.fentalix.screensaver.controler.content.editor;

/**
 * 解锁铃音（classId "5"），同一个id就是同一个铃音
 */
public class ScreenSound extends ScreenAssembly {

    @Override
    public boolean equals(Object o) {
        return o instanceof ScreenSound && getId() != null && getId().equals(((ScreenSound) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
