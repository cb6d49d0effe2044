/*
 * Watches the input box and takes its text each time it reaches four characters; the first entry
 * is kept in firstNumber, the second is compared with it, and a match is saved through
 * PasswordSettingsActivity.savePassword under "lock_password_number".
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

/**
 * 设置数字密码：输入两次相同的4位数字后保存
 */
public class PasswordNumberActivity extends Activity implements TextWatcher {

    private TextView tipText;

    private EditText input;

    /** 第一次输入的密码，还没输入时为 null */
    private String firstNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_password_number"));
        tipText = (TextView) findViewById(ResourceUtil.getViewId(this, "password_number_tip"));
        input = (EditText) findViewById(ResourceUtil.getViewId(this, "password_number_input"));
        input.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box below calls afterTextChanged again with empty text, and this check
        // makes that call return at once.
        if (s.length() < 4) {
            return;
        }
        // The text is copied into a String before the box is emptied, so the entry survives the
        // clearing.
        String number = s.toString();
        input.setText("");
        if (firstNumber == null) {
            firstNumber = number;
            tipText.setText(getString(ResourceUtil.getStringId(this, "password_number_again")));
        } else if (firstNumber.equals(number)) {
            PasswordSettingsActivity.savePassword(this, "lock_password_number", number);
            Toast.makeText(this, getString(ResourceUtil.getStringId(this, "password_set_success")), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // A mismatch drops the first entry, so the next four characters count as a new first
            // entry.
            firstNumber = null;
            tipText.setText(getString(ResourceUtil.getStringId(this, "password_number_differ")));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
