/*
 * Picks one of two shared singleton lock editors by the edit_type extra and moves its content view
 * into a new vertical layout above a save button. Saving hands the editor to DiyResourceManager
 * and closes the screen. The number editor also has to be laid out once its content has a real
 * size.
 */
package com.fentalix.screensaver.view.content.activity.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentalix.screensaver.view.content.custom.diy.DiyResourceManager;
import com.fentalix.screensaver.view.content.custom.toolview.ImagesNumberLockEditor;
import com.fentalix.screensaver.view.content.custom.toolview.LockEditor;
import com.fentalix.screensaver.view.content.custom.toolview.NineLockViewEditor;

/**
 * 编辑密码锁的皮肤：edit_type "nine" 九宫格，"number" 数字键；“保存”写出皮肤并交给锁模块
 */
public class EditLockActivity extends Activity implements View.OnClickListener {
    private boolean nine;
    private LockEditor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nine = "nine".equals(getIntent().getStringExtra("edit_type"));
        final View content;
        if (nine) {
            editor = NineLockViewEditor.getInstance();
            content = NineLockViewEditor.getInstance().getContentView();
        } else {
            editor = ImagesNumberLockEditor.getInstance();
            content = ImagesNumberLockEditor.getInstance().getContentView();
        }
        // The editor view is a singleton and can still sit in the layout of an earlier screen; a
        // view that has a parent cannot be added again, so it is detached first.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the editor fill all the space the save button leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(this);
        root.addView(save, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (!nine) {
            // Posted so it runs after the first layout pass; before that pass getWidth and
            // getHeight return 0.
            content.post(new Runnable() {
                public void run() {
                    ImagesNumberLockEditor.getInstance().layoutViews((ViewGroup) content, content.getWidth(),
                            content.getHeight());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The type argument is 0 for the nine-grid editor and 1 for the number editor.
        DiyResourceManager.getInstance(this, nine ? 0 : 1, editor).save();
        finish();
    }
}
