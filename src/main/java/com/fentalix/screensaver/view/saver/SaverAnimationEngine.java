/*
 * An AnimationEngine for the lock screen that also knows the two unlock panel types, so theme
 * files naming nine_lock or password_lock build them. setUnlockListener stores the listener on the
 * engine's shared anim context.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;

import com.fentalix.screensaver.view.saver.modules.NineLockModule;
import com.fentalix.screensaver.view.saver.modules.PasswordLockModule;
import com.fentalix.screensaver.view.saver.touch.UnlockListener;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.factory.ModuleFactory;

/**
 * 锁屏用的动画引擎：另外注册解锁模块，解锁时通知界面
 */
public class SaverAnimationEngine extends AnimationEngine {

    static {
        // The static block runs once at class load, before any instance parses a theme, and adds
        // entries to the factory's shared map.
        ModuleFactory.moduleClasses.put("nine_lock", NineLockModule.class);
        ModuleFactory.moduleClasses.put("password_lock", PasswordLockModule.class);
    }

    public SaverAnimationEngine(Context context) {
        super(context);
    }

    public void setUnlockListener(UnlockListener listener) {
        getAnimContext().setUnlockListener(listener);
    }
}
