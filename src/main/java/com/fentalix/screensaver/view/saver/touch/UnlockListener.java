/*
 * UnlockListener is a callback contract with one plain unlock notification and one that receives
 * an Intent.
 */
package com.fentalix.screensaver.view.saver.touch;

import android.content.Intent;

public interface UnlockListener {
    public abstract void onUnlockNow();

    public abstract void onPostUnlock(Intent intent);

}
