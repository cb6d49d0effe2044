/*
 * Handles reports for a tapped ringtone's download. Interim "downloading" reports are ignored. Any
 * other result removes the id from the shared downloading set, then either selects the assembly
 * and shows its name, or toasts a failure.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.widget.Toast;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.custom.diy.CustomDataManager;
import com.fentalix.tool.ResourceUtil;

/**
 * 点选的铃音下载完：成为选中的铃音；失败时提示
 */
final class VoiceDownloadListener extends ResultListener {
    private final DIYVoiceChoiceActivity activity;
    private final ScreenAssembly assembly;

    VoiceDownloadListener(DIYVoiceChoiceActivity activity, ScreenAssembly assembly) {
        this.activity = activity;
        this.assembly = assembly;
    }

    @Override
    public void onResult(String tag, String result) {
        if (result.equals("downloading")) {
            return;
        }
        // The id is removed on success and failure alike, before branching.
        CustomDataManager.getInstance().removeDownloading(assembly.getId());
        if (result.equals("success")) {
            activity.selected = assembly;
            activity.soundNameView.setText(assembly.getResourceName());
        } else {
            Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "toast_down_res_fail")),
                    Toast.LENGTH_SHORT).show();
        }
        // The list is refreshed in both cases, so its rows redraw against the updated downloading
        // set.
        activity.adapter.notifyDataSetChanged();
    }
}
