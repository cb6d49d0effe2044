/*
 * Layout that shows an app or push-message icon over a pulsing background. Its constructor
 * inflates the layout, builds a looping scale-and-fade animation and registers a
 * RemindMsgBroadcast, which sets the icon, sets visible and calls show. show only appears when
 * visible is set and the view is not paused. hide clears the animation and resets visible, so a
 * later show needs a new broadcast.
 */
package com.lf.remind.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.tool.ResourceUtil;

/**
 * 消息提醒图标的
 * @name          MsgRemindView
 */
public class MsgRemindView extends LinearLayout {

	/** 控制视图是否展示**/
	boolean visible = false;
	private View root;
	ImageView icon;
	private ImageView animView;
	private Animation animation;
	private BroadcastReceiver receiver;
	private boolean paused;

	public MsgRemindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view starts hidden; only show() makes it appear.
		setVisibility(View.GONE);

		root =  View.inflate(context, ResourceUtil.getLayoutId(context,"mobi_h_remind_msg_view"),null);
		icon   =  (ImageView)root.findViewById(ResourceUtil.getViewId(context,"msgremind_icon"));
		animView = (ImageView)root.findViewById(ResourceUtil.getViewId(context,"msgremind_animbg"));

		AnimationSet animationSet = new AnimationSet(true);
		// Both animations repeat every 2000 ms: the background grows from 1x to 2x around its
		// centre while fading from opaque to clear.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1,2,1,2, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setRepeatMode(Animation.RESTART);
		//-1无限循环
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setDuration(2000);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
		alphaAnimation.setRepeatMode(Animation.RESTART);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setDuration(2000);

		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animation = animationSet;

		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_saver_software_notice");
		filter.addAction("com.lf.remind.push.msg");

		receiver = new RemindMsgBroadcast(this);
		getContext().registerReceiver(receiver,filter);

		addView(root);
	}

	public final void show() {
		if(visible && !paused) {
			setVisibility(VISIBLE);
			animView.startAnimation(animation);
		}
	}

	//设置是否暂停显示
	public final void setPaused(boolean paused) {
		// Pausing only blocks later show calls; an icon already on screen stays up.
		this.paused = paused;
	}

	public final void hide() {
		if(visible) {
			animView.clearAnimation();
			setVisibility(GONE);
		}
		visible = false;
	}
}
