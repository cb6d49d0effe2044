/*
 * Confirmation dialog opened by a back press in DIYEditorActivity. Confirming dismisses it and
 * finishes the activity, which runs the editor's cleanup in onDestroy; cancelling only dismisses
 * the dialog.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.content.Context;

import com.fentalix.view.tools.view.BaseDialog;

final class ExitDialog extends BaseDialog
{

    private DIYEditorActivity mActivity;

    ExitDialog(DIYEditorActivity activity, Context context, String title,
            String message, String positiveText, String negativeText)
    {
        super(context, title, message, positiveText, negativeText);

        this.mActivity = activity;
    }

    public final void negativeEvent()
    {
        dismiss();
    }

    public final void positiveEvent()
    {
        dismiss();

        mActivity.finish();
    }
}
