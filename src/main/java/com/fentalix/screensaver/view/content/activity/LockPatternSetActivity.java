/*
 * Asks for a pattern twice on the LockPatternView pad; the first drawing is kept in firstPattern,
 * the second is compared with it, and a match is saved through
 * PasswordSettingsActivity.savePassword under the group "lock_password_nine".
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

/**
 * 设置图案密码：画两次相同的九宫格图案后保存
 */
public class LockPatternSetActivity extends Activity implements LockPatternView.Listener {

    private TextView tipText;

    private LockPatternView patternView;

    /** 第一次画的图案，还没画时为 null */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_lock_pattern_set"));
        tipText = (TextView) findViewById(ResourceUtil.getViewId(this, "lock_pattern_set_tip"));
        patternView = (LockPatternView) findViewById(ResourceUtil.getViewId(this, "lock_pattern_set_pad"));
        patternView.setListener(this);
    }

    @Override
    public void onPatternDone(String pattern) {
        // The pad is cleared after every pattern, so each attempt starts from an empty grid.
        patternView.clear();
        // The view reports only non-empty patterns, so firstPattern always holds at least one
        // cell.
        if (firstPattern == null) {
            firstPattern = pattern;
            tipText.setText(getString(ResourceUtil.getStringId(this, "lock_pattern_set_again")));
        } else if (firstPattern.equals(pattern)) {
            PasswordSettingsActivity.savePassword(this, "lock_password_nine", pattern);
            Toast.makeText(this, getString(ResourceUtil.getStringId(this, "password_set_success")), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // A mismatch drops the first pattern, so the user starts over from the first drawing.
            firstPattern = null;
            tipText.setText(getString(ResourceUtil.getStringId(this, "lock_pattern_set_differ")));
        }
    }
}
