package com.fentalix.screensaver.view.content.view.edit;

import android.app.Activity;
import android.os.Bundle;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.controler.content.editor.ScreenEditorManager;

/**
 * 编辑当前锁屏：放一个 EditAllView；当前锁屏是DIY锁屏时打开DIY编辑器
 */
public class EditHost extends Activity {
    private EditAllView editAllView;
    private CommonResource resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = LockScreenConfig.getInstance(this).getCurrentId();
        resource = ResourceManager.getInstance(this).findResource(id);
        // Without this, requestCommonResource would return null for an id the manager doesn't
        // know.
        if (resource == null) {
            resource = new CommonResource();
            resource.setResourceId(id);
        }
        // DIY锁屏不在锁屏商店里：在DIY编辑器中编辑它
        if (ResourceRepository.isDiy(this, resource)) {
            ScreenEditorManager.openDefaultEditor(this);
            // finish plus return skips building the view, so editAllView stays null on this path;
            // onDestroy checks for that.
            finish();
            return;
        }
        editAllView = new EditAllView(this, null);
        setContentView(editAllView);
        // The presenter is set before load is called.
        editAllView.setPresenter(this);
        editAllView.load();
    }

    public CommonResource requestCommonResource() {
        return resource;
    }

    public void closeEdit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate took the DIY branch and never made the view.
        if (editAllView != null) {
            editAllView.reset();
            editAllView.unregisterReceivers();
        }
        super.onDestroy();
    }
}
