/*
 * Lets the user edit a custom text assembly on one screen, an EditText with a confirm button,
 * built in code.
 */
package com.fentalix.screensaver.view.content.userdefind.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fentalix.screensaver.controler.content.editor.CustomTextAssembly;
import com.fentalix.screensaver.controler.content.editor.ScreenEditorManager;
import com.fentalix.screensaver.controler.content.editor.parts.CustomText;

/**
 * 编辑锁屏上的自定义文字（classId "7"）
 * extras：edit_assembly 文字组件，commonresource_id 锁屏id
 */
public class EditSSText extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // edit_assembly must be present and be a CustomTextAssembly, otherwise the cast or
        // getResourceName fails.
        final CustomTextAssembly assembly = (CustomTextAssembly) getIntent().getSerializableExtra("edit_assembly");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setText(assembly.getResourceName());
        root.addView(text);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the new text becomes the resource name.
                assembly.setResourceName(text.getText().toString());
                // The assembly's first part is replaced with a CustomText of that name, so the
                // assembly must already have at least one part.
                assembly.getAssemblyParts().set(0, new CustomText(assembly.getResourceName()));
                // The edited assembly goes back to the editor manager as the choice, and then the
                // screen closes.
                ScreenEditorManager.getInstance().choose(EditSSText.this, assembly);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
