package com.fentalix.screensaver.view.tools;

/**
 * 锁屏资源中解锁面板的目录（相对锁屏资源根目录）
 */
public final class DisplayPathUtil {

    public static String getNineLockFolder() {
        return "nine_lock";
    }

    public static String getPasswordLockFolder() {
        return "password_lock";
    }

    public static String getNineFolder() {
        return getNineLockFolder();
    }

    public static String getNumberFolder() {
        return getPasswordLockFolder();
    }
}
