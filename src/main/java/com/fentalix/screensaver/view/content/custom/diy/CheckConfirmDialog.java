/*
 * Builds a confirmation dialog entirely in code and leaves both button actions to a subclass. The
 * dialog has a title bar, a message, a "no more reminders" check box and two equal-width buttons.
 * The constructor creates the Dialog and reads the screen width through the context cast to
 * Activity. It then nests title, message, check row and button row with RelativeLayout rules that
 * point at hand-set view ids. Each button's listener is built with this dialog and the same
 * CheckBox, and onConfirm and onCancel both take that CheckBox. show and dismiss act only while
 * the Activity is not finishing, and only when the dialog's showing state calls for it.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.tool.ResourceUtil;

/**
 * 类似系统的dialog，专门为了定义其内容，和button的Text
 */
public abstract class CheckConfirmDialog {

    /**
     * setTextSize reads these bare numbers as scaled pixels. Being static, they are shared by
     * every dialog of this type.
     */
    private static int titleTextSize = 18;
    private static int messageTextSize = 16;
    private static int buttonTextSize = 18;

    /**
     * Assigned only in the constructor and then used by show and dismiss.
     */
    private Dialog dialog;
    /**
     * Must be an Activity: the constructor, show and dismiss all cast it, and any other Context
     * throws ClassCastException.
     */
    private Context context;

    /**
     * @param messageText 提示的信息
     */
    public CheckConfirmDialog(Context context, String titleText,
                             String messageText, String leftButtonText, String rightButtonText) {
        this.context = context;
        dialog = new Dialog(context);
        Window win = dialog.getWindow();
        // requestFeature has to run before content is set, which is why setContentView is left to
        // the end of the constructor.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with no color set is fully transparent, so only the custom title,
        // message and button backgrounds show.
        win.setBackgroundDrawable(new ColorDrawable());
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);

        int titleBackId = ResourceUtil.getDrawableId(context, "dialog_title_bg");
        // Title, message, check label and buttons all resolve the same color_text_4 resource, so
        // they share one text color.
        int titleTextColor = context.getResources().getColor(
                ResourceUtil.getColorId(context, "color_text_4"));

        int messageBackId = ResourceUtil.getDrawableId(context, "dialog_message_bg");
        int messageTextColor = context.getResources().getColor(
                ResourceUtil.getColorId(context, "color_text_4"));

        int buttonBackId = ResourceUtil.getDrawableId(context, "button_1_bg");
        int buttonTextColor = context.getResources().getColor(
                ResourceUtil.getColorId(context, "color_text_4"));

        // 对话框布局
        RelativeLayout dialogLayout = new RelativeLayout(context);
        // The dialog is 90 percent of the screen width, using integer math: 1080 pixels gives 972,
        // and 1079 gives 9711 / 10 = 971.
        RelativeLayout.LayoutParams dialogLayoutLP = new RelativeLayout.LayoutParams(
                (int) dm.widthPixels * 9 / 10,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 标题的背景
        TextView titleTextView = new TextView(context);
        // Ids 1 to 6 only have to differ from one another here, because the BELOW and RIGHT_OF
        // rules look views up by these ids.
        titleTextView.setId(1);
        titleTextView.setText(titleText);
        titleTextView.setTextSize(titleTextSize);
        titleTextView.setTextColor(titleTextColor);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setBackgroundResource(titleBackId);
        // The title bar gets a fixed height from AppUtil.dipToPx(context, 50), so it does not grow
        // with the title text.
        RelativeLayout.LayoutParams titleTextViewLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                AppUtil.dipToPx(context, 50));
        dialogLayout.addView(titleTextView, titleTextViewLP);

        // 提示信息的背景
        RelativeLayout messageLayout = new RelativeLayout(context);
        messageLayout.setId(2);
        messageLayout.setBackgroundResource(messageBackId);

        RelativeLayout.LayoutParams messageLayoutLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);// 建立一个相对布局的布局参数，宽充满，高自适应
        // Without this rule the message block would overlap the title at the top-left corner of
        // dialogLayout.
        messageLayoutLP.addRule(RelativeLayout.BELOW, titleTextView.getId());
        dialogLayout.addView(messageLayout, messageLayoutLP);

        // 提示信息的内容
        TextView promptTextView = new TextView(context);
        promptTextView.setId(3);
        promptTextView.setText(messageText);
        promptTextView.setTextSize(messageTextSize);
        promptTextView.setTextColor(messageTextColor);
        promptTextView.setPadding(AppUtil.dipToPx(this.context, 10),
                AppUtil.dipToPx(this.context, 10), AppUtil.dipToPx(this.context, 10),
                AppUtil.dipToPx(this.context, 10));
        RelativeLayout.LayoutParams promptTextViewLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);// 建立一个相对布局的布局参数，宽充满，高自适应
        promptTextViewLP.addRule(RelativeLayout.BELOW, titleTextView.getId());
        messageLayout.addView(promptTextView, promptTextViewLP);

        // 不再提醒复选框
        RelativeLayout checkLayout = new RelativeLayout(context);
        checkLayout.setId(4);
        checkLayout.setPadding(AppUtil.dipToPx(context, 5), AppUtil.dipToPx(context, 5),
                AppUtil.dipToPx(context, 5), AppUtil.dipToPx(context, 5));
        RelativeLayout.LayoutParams checkLayoutLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);// 建立一个相对布局的布局参数，宽充满，高自适应
        // This rule places the check row under the prompt text inside messageLayout.
        checkLayoutLP.addRule(RelativeLayout.BELOW, promptTextView.getId());

        final CheckBox checkBox = new CheckBox(context);
        checkBox.setId(5);
        // 去 掉按钮样式
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置自定义背景
        checkBox.setBackgroundResource(ResourceUtil.getDrawableId(context, "radio_button_2"));

        // With the button drawable cleared, the tick state shows only through the radio_button_2
        // background, drawn at a fixed square size.
        RelativeLayout.LayoutParams checkBoxLP = new RelativeLayout.LayoutParams(
                AppUtil.dipToPx(context, 20), AppUtil.dipToPx(context, 20));
        checkBoxLP.addRule(RelativeLayout.CENTER_VERTICAL);
        checkLayout.addView(checkBox, checkBoxLP);

        TextView checkTextView = new TextView(context);
        checkTextView.setText("勾选将不再提示");
        checkTextView.setTextColor(messageTextColor);
        RelativeLayout.LayoutParams checkTextViewLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        checkTextViewLP.leftMargin = (AppUtil.dipToPx(context, 5));
        checkTextViewLP.addRule(RelativeLayout.CENTER_VERTICAL);
        checkTextViewLP.addRule(RelativeLayout.RIGHT_OF, checkBox.getId());
        checkLayout.addView(checkTextView, checkTextViewLP);

        messageLayout.addView(checkLayout, checkLayoutLP);

        // 按钮的布局
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setPadding(AppUtil.dipToPx(context, 20),
                AppUtil.dipToPx(context, 18),
                AppUtil.dipToPx(context, 20),
                AppUtil.dipToPx(context, 18));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams buttonLayoutLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);// 建立一个相对布局的布局参数，宽充满，高自适应
        buttonLayout.setId(6);

        // Inside messageLayout the vertical order is therefore prompt, then the check row, then
        // the buttons.
        buttonLayoutLP.addRule(RelativeLayout.BELOW, checkLayout.getId());
        messageLayout.addView(buttonLayout, buttonLayoutLP);

        Button buttonOk = new Button(context);
        // Both buttons have width 0 and weight 1, so they split the row's free width equally. The
        // 10-dp margins on their facing sides leave a gap between them.
        LinearLayout.LayoutParams buttonLP1 = new LinearLayout.LayoutParams(
                0,
                AppUtil.dipToPx(context, 40));
        buttonLP1.weight = 1;
        buttonLP1.rightMargin = (AppUtil.dipToPx(context, 10));
        buttonOk.setText(leftButtonText);
        buttonOk.setBackgroundResource(buttonBackId);
        buttonOk.setTextSize(buttonTextSize);
        buttonOk.setTextColor(buttonTextColor);
        buttonOk.setOnClickListener(new ConfirmClickListener(this, checkBox));

        buttonLayout.addView(buttonOk, buttonLP1);

        Button buttonCancle = new Button(context);

        LinearLayout.LayoutParams buttonLP2 = new LinearLayout.LayoutParams(
                0,
                AppUtil.dipToPx(context, 40));
        buttonLP2.weight = 1;
        buttonLP2.leftMargin = (AppUtil.dipToPx(context, 10));
        buttonCancle.setText(rightButtonText);
        buttonCancle.setBackgroundResource(buttonBackId);
        buttonCancle.setTextSize(buttonTextSize);
        buttonCancle.setTextColor(buttonTextColor);
        buttonCancle.setOnClickListener(new CancelClickListener(this, checkBox));

        buttonLayout.addView(buttonCancle, buttonLP2);

        // Content is attached using the 90-percent-width params; before this call the Dialog has
        // no view at all.
        dialog.setContentView(dialogLayout, dialogLayoutLP);
    }

    /**
     * 确定的按钮监听器
     */
    public abstract void onConfirm(CheckBox checkBox);

    /**
     * 取消的按钮监听器
     */
    public abstract void onCancel(CheckBox checkBox);

    /**
     * Does nothing while the owning Activity is finishing, because showing a dialog then can fail
     * with a bad window token. It also does nothing if the dialog is already showing, so repeated
     * calls are harmless.
     */
    public final void show() {
        if (!((Activity) context).isFinishing()) {
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Uses cancel, which dismisses the dialog and also fires any cancel listener. It is skipped
     * once the Activity is finishing or when the dialog is not showing.
     */
    public final void dismiss() {
        if (!((Activity) context).isFinishing()) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }
}
