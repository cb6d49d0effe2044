/*
 * Reuses the inherited thumbnail grid editor and only names the component class id it loads.
 */
package com.fentalix.screensaver.view.content.activity.edit;

/**
 * 编辑锁屏背景（classId "1"）
 */
public class EditBgActivity extends EditScreenActivity {

    @Override
    String getClassId() {
        return "1";
    }
}
