/*
 * Base for lock modules. It loads the default button images and lays out cells whenever the area
 * changes or loading finishes. Subclasses report input through onPatternChanged, and onTouchUp
 * decides from the stored password setting whether to unlock. Unlocking plays a sound, notifies
 * the context's unlock listener and may hand it a launch intent for a package.
 */
package com.fentalix.view.tools.anim.modules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;

import com.fentalix.screensaver.view.saver.touch.UnlockListener;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;

/**
 * 解锁模块（九宫格 lockType 2、数字密码 lockType 4）：
 * 默认按键图片在 getButtonFolder() 下（0 普通，1 按下），区域改变后重新排列格子，
 * 输入通过 onPatternChanged 报告；没有设置密码时，输入完成后抬起手指即解锁，
 * 设置了时，抬起手指前最后的输入与 settings/lock_password 相同才解锁
 */
public abstract class BaseLockModule extends BaseModule {
    private final int lockType;
    private LockConfig config;
    private final Bitmap defaultNormal;
    private final Bitmap defaultPressed;
    private boolean entered;
    private boolean matched;

    public BaseLockModule(AnimContext context, AnimConfig animConfig, XmlPullParser xml, int lockType) {
        super(context, animConfig, xml);
        this.lockType = lockType;
        // Called from the constructor, so subclasses must answer getButtonFolder before their own
        // fields are initialized. onLoad later registers both images for recycling.
        defaultNormal = context.loadBitmap(getButtonFolder(), 0);
        defaultPressed = context.loadBitmap(getButtonFolder(), 1);
        // Skin settings are read from the display folder once here, and again on every submit.
        config = new LockConfig(getDisplayFolder());
    }

    /** DIY 编辑器写皮肤的目录：按键目录旁的 display */
    private File getDisplayFolder() {
        return getContext().getFolder(new File(getButtonFolder()).getParent(), "display");
    }

    /** DIY 编辑器保存皮肤后发来 "submit"：重新读取皮肤 */
    @Override
    public void onConfigChanged(String name, String value) {
        if ("submit".equals(value)) {
            config = new LockConfig(getDisplayFolder());
        }
    }

    protected abstract void layoutCells();

    protected abstract String getButtonFolder();

    protected LockConfig getConfig() {
        return config;
    }

    protected Bitmap getDefaultNormalBitmap() {
        return defaultNormal;
    }

    protected Bitmap getDefaultPressedBitmap() {
        return defaultPressed;
    }

    protected MyRect getLockRect() {
        return getRect();
    }

    @Override
    protected void onRectChanged() {
        layoutCells();
    }

    @Override
    public void onLoad() {
        prepareBitmap(defaultNormal);
        prepareBitmap(defaultPressed);
        layoutCells();
    }

    protected void onPatternChanged(String pattern) {
        // An empty pattern changes nothing. Each nonempty one marks input as entered and compares
        // it with the stored lock_password, so only the last one before the finger lifts decides
        // the match.
        if (pattern.length() > 0) {
            entered = true;
            matched = pattern.equals(getContext().getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("lock_password", null));
        }
    }

    public void onTouchDown(String pkg, int x, int y) {
    }

    public void onTouchMove(int x, int y) {
    }

    public void onTouchUp(String pkg) {
        // With no password set, any entered input unlocks; with one, the last pattern must have
        // matched. Both flags reset on every finger-up, so each touch starts fresh.
        if (entered && (!hasPassword() || matched)) {
            unlock(pkg);
        }
        entered = false;
        matched = false;
    }

    /** 设置中是否有密码（图案或数字）：有就必须输入它，另一种解锁面板也不能随便解锁 */
    private boolean hasPassword() {
        // A missing setting defaults to lock_password_no; only the nine and number groups count as
        // a password.
        String group = getContext().getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("lock_password_group", "lock_password_no");
        return group.equals("lock_password_nine") || group.equals("lock_password_number");
    }

    /** 解锁并播放锁屏的 unlock.mp3，pkg 不为空时解锁后打开这个应用 */
    private void unlock(String pkg) {
        UnlockListener listener = getContext().getUnlockListener();
        // Without a listener nothing happens, not even the sound.
        if (listener == null) {
            return;
        }
        // create returns null when the file is missing or cannot be played, so no sound plays
        // then; otherwise the player releases itself when it finishes.
        MediaPlayer player = MediaPlayer.create(getContext().getContext().getApplicationContext(), Uri.fromFile(getContext().getFolder("", "unlock.mp3")));
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
        listener.onUnlockNow();
        // The intent is passed to the listener instead of being started here; packages without a
        // launch intent are ignored.
        if (pkg != null) {
            Context context = getContext().getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                listener.onPostUnlock(intent);
            }
        }
    }
}
