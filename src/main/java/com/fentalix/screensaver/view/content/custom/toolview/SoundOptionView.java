/*
 * Editor with no view of its own that acts entirely in its constructor. It calls AppUtil.copyFile
 * with the sound path from the callback's description and a fixed unlock.mp3 path under the app
 * root. It then starts DIYVoiceChoiceActivity with that sound path and class id "5". Building it
 * therefore touches files and opens a screen, and recycle clears the shared CustomDataManager
 * singleton.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.view.content.custom.activity.DIYVoiceChoiceActivity;
import com.fentalix.screensaver.view.content.custom.diy.CustomDataManager;
import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;

public final class SoundOptionView extends LockEditor {
    public SoundOptionView(ItemInfo itemInfo, ItemSelectCallback callback, Context context) {
        super(itemInfo, callback, context);
        String defaultSound = String.valueOf(PathUtil.getRootPath(getContext()));
        // Joined without adding a separator, so the root path must already end with one.
        defaultSound = defaultSound + "screen_sound/unlock.mp3";
        String soundPath = getCallback().getDescription();
        AppUtil.copyFile(soundPath, defaultSound);

        Intent intent = new Intent(context, DIYVoiceChoiceActivity.class);
        intent.putExtra("intent_diy_sound_path", soundPath);
        intent.putExtra("intent_classId", "5");
        context.startActivity(intent);
    }

    /**
     * Zero slots and a null view from createView: this editor supplies nothing to draw itself.
     */
    @Override
    public final int getSlotCount() {
        return 0;
    }

    @Override
    public final View createView() {
        return null;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final void recycle() {
        CustomDataManager.getInstance().clear();
        Log.d("devtest", "音效属性编辑器清除数据");
    }
}
