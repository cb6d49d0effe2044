package com.fentalix.view.tools.anim.modules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fentalix.screensaver.view.saver.touch.UnlockListener;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解锁模块（九宫格 lockType 2、数字密码 lockType 4）：
 * 默认按键图片在 getButtonFolder() 下（0 普通，1 按下），区域改变后重新排列格子，
 * 输入通过 onPatternChanged 报告；没有设置这种密码时，输入完成后抬起手指即解锁
 */
public abstract class BaseLockModule extends BaseModule {
    private final int lockType;
    private final LockConfig config = new LockConfig();
    private final Bitmap defaultNormal;
    private final Bitmap defaultPressed;
    private boolean entered;

    public BaseLockModule(AnimContext context, AnimConfig animConfig, XmlPullParser xml, int lockType) {
        super(context, animConfig, xml);
        this.lockType = lockType;
        defaultNormal = context.loadBitmap(getButtonFolder(), 0);
        defaultPressed = context.loadBitmap(getButtonFolder(), 1);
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
        if (pattern.length() > 0) {
            entered = true;
        }
    }

    public void onTouchDown(String pkg, int x, int y) {
    }

    public void onTouchMove(int x, int y) {
    }

    public void onTouchUp(String pkg) {
        if (entered && !hasPassword()) {
            unlock(pkg);
        }
        entered = false;
    }

    /** 设置中是否有这种解锁方式的密码 */
    private boolean hasPassword() {
        String group = getContext().getContext().getSharedPreferences("settings", 0).getString("lock_password_group", "lock_password_no");
        return group.equals(lockType == 2 ? "lock_password_nine" : "lock_password_number");
    }

    /** 解锁，pkg 不为空时解锁后打开这个应用 */
    private void unlock(String pkg) {
        UnlockListener listener = getContext().getUnlockListener();
        if (listener == null) {
            return;
        }
        listener.onUnlockNow();
        if (pkg != null) {
            Context context = getContext().getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                listener.onPostUnlock(intent);
            }
        }
    }
}
