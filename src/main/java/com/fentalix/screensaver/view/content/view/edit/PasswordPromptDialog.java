/*
 * Prompt shown from EditAllView when a password skin is tapped but no lock password is set. Each
 * handler dismisses the dialog and records an event under the module_edit and edit_passwordskin
 * keys; negativeEvent also opens PasswordSettingsActivity, while positiveEvent only records
 * edit_not_set_password.
 */
package com.fentalix.screensaver.view.content.view.edit;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.view.content.activity.PasswordSettingsActivity;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.BaseDialog;

final class PasswordPromptDialog extends BaseDialog {
    /**
     * Source of the context used to start the activity and to look up the event strings by name.
     */
    private EditAllView view;

    PasswordPromptDialog(EditAllView allView, Context context, String s, String s1,
                         String s2, String s3, boolean flag) {
        super(context, s, null, s2, s3, true);
        view = allView;
    }

    @Override
    public final void negativeEvent() {
        // The settings activity is started before dismiss, from the view's context rather than the
        // dialog's.
        Intent intent = new Intent(view.getContext(), PasswordSettingsActivity.class);
        view.getContext().startActivity(intent);
        dismiss();
        String moudle = view.getContext().getResources().getString(ResourceUtil.getStringId(view.getContext(), "module_edit"));
        String edit_passwordskin = view.getContext().getResources().getString(ResourceUtil.getStringId(view.getContext(), "edit_passwordskin"));
        String edit_set_password =
                view.getContext().getResources().getString(ResourceUtil.getStringId(view.getContext(), "edit_set_password"));
        // The third key, edit_set_password, tells this choice apart from positiveEvent's
        // edit_not_set_password.
        DataCollector.getInstance(view.getContext()).recordEvent(moudle, edit_passwordskin, edit_set_password);
        Log.d("ceshi", "点击设置密码");
    }

    @Override
    public final void positiveEvent() {
        // Opens no screen; it only dismisses and records.
        dismiss();
        String moudle = view.getContext().getResources().getString(ResourceUtil.getStringId(view.getContext(), "module_edit"));
        String edit_passwordskin = view.getContext().getResources().getString(ResourceUtil.getStringId(view.getContext(), "edit_passwordskin"));
        String edit_not_set_password =
                view.getContext().getResources().getString(ResourceUtil.getStringId(view.getContext(), "edit_not_set_password"));
        DataCollector.getInstance(view.getContext()).recordEvent(moudle, edit_passwordskin, edit_not_set_password);
        Log.d("ceshi", "点击稍后设置");
    }
}
