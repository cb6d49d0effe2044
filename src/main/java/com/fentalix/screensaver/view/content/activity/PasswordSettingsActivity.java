/*
 * Offers three choices: "none" saves an empty password at once, while the pattern and number
 * choices open their own screens, and those screens call savePassword themselves. The stored group
 * value is also the name of the string resource shown as the current choice. That value is read
 * again in onResume, so a choice made on another screen appears when the user comes back.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.tools.UserSettings;
import com.fentalix.tool.ResourceUtil;

/**
 * 设置锁屏密码：不用密码、图案密码（LockPatternSetActivity）或数字密码（PasswordNumberActivity）。
 * 密码种类存在 settings/lock_password_group，密码本身存在 settings/lock_password
 */
public class PasswordSettingsActivity extends Activity implements View.OnClickListener {

    private TextView currentText;

    /** 保存密码和它的种类（lock_password_no / lock_password_nine / lock_password_number） */
    static void savePassword(Context context, String group, String password) {
        // Both values go to the same "settings" preferences, each with its own synchronous commit;
        // the password is written first, then its group.
        UserSettings settings = UserSettings.getInstance(context);
        settings.setValue("lock_password", password);
        settings.setValue("lock_password_group", group);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_password_settings"));
        currentText = (TextView) findViewById(ResourceUtil.getViewId(this, "password_settings_current"));
        findViewById(ResourceUtil.getViewId(this, "password_settings_none")).setOnClickListener(this);
        findViewById(ResourceUtil.getViewId(this, "password_settings_nine")).setOnClickListener(this);
        findViewById(ResourceUtil.getViewId(this, "password_settings_number")).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCurrent();
    }

    /** 显示现在用的密码种类 */
    private void showCurrent() {
        String group = SettingsManager.getInstance(this).getString("lock_password_group");
        // An empty stored group is shown as no password.
        if (group.length() == 0) {
            group = "lock_password_no";
        }
        // Each group value needs a string resource of the same name, for example
        // "lock_password_nine".
        currentText.setText(getString(ResourceUtil.getStringId(this, group)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getViewId(this, "password_settings_none")) {
            savePassword(this, "lock_password_no", "");
            showCurrent();
        } else if (v.getId() == ResourceUtil.getViewId(this, "password_settings_nine")) {
            startActivity(new Intent(this, LockPatternSetActivity.class));
        } else {
            startActivity(new Intent(this, PasswordNumberActivity.class));
        }
    }
}
