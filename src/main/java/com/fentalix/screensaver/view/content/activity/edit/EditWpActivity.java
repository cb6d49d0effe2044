/*
 * Only supplies the class id; loading, layout and picking all come from the parent editor.
 */
package com.fentalix.screensaver.view.content.activity.edit;

/**
 * 编辑锁屏壁纸（classId "3"）
 */
public class EditWpActivity extends EditScreenActivity {

    @Override
    String getClassId() {
        return "3";
    }
}
