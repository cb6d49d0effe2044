/*
 * Component holding drag-to-unlock areas read from <rect> children of its XML. A press inside a
 * group picks that group. Lifting the finger over one of its up rects ends the drag. With no
 * password set, the host activity is told to unlock, then the app named by the up rect's id is
 * launched. With a password set, the drag instead calls the LockScreenActivity's showLock, so the
 * panel has to be passed first.
 */
package com.fentalix.screensaver.view.saver.component.unlock;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.calranix.fragment.AttributeReader;
import com.fentalix.screensaver.view.saver.LockScreenActivity;
import com.fentalix.screensaver.view.saver.module.BaseModule;
import com.fentalix.screensaver.view.saver.touch.DownRect;
import com.fentalix.screensaver.view.saver.touch.RectGroup;
import com.fentalix.screensaver.view.saver.touch.UnlockListener;
import com.fentalix.screensaver.view.saver.touch.UpRect;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * 解锁区域：从down_rect拖到up_rect松手即解锁（设了密码时先转到解锁面板），up_rect的id是应用包名时解锁后打开它
 * <pre>
 * &lt;rect id="" code=""&gt;&lt;down_rect tx ty bx by/&gt;&lt;up_rect operation tx ty bx by id/&gt;&lt;/rect&gt;
 * </pre>
 * 坐标用标准尺寸，相对本控件；宿主（控件的Context）实现UnlockListener
 */
public class UnlockModule extends BaseModule {

	/**
	 * One group per parsed <rect>, in file order; that order decides which group wins a press.
	 */
	private ArrayList<RectGroup> rectGroups = new ArrayList<RectGroup>();
	/**
	 * 按下时所在的区域组
	 */
	private RectGroup touched;

	public UnlockModule(Context context) {
		super(context);
	}

	@Override
	public void parseChild(XmlPullParser parser) {
		// Children other than <rect> are skipped without reading.
		if (!parser.getName().equals("rect")) {
			return;
		}
		try {
			RectGroup group = new RectGroup();
			group.setId(AttributeReader.read(parser, "id", false, ""));
			group.setCode(AttributeReader.read(parser, "code", false, ""));
			// Reads until the end tag at the <rect>'s own depth, so only that rect's children are
			// consumed.
			int depth = parser.getDepth();
			while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				// Coordinates are read for every child start tag; tags other than down_rect and
				// up_rect are read but ignored.
				int tx = AttributeReader.read(parser, "tx", true, 0);
				int ty = AttributeReader.read(parser, "ty", true, 0);
				int bx = AttributeReader.read(parser, "bx", true, 0);
				int by = AttributeReader.read(parser, "by", true, 0);
				if (parser.getName().equals("down_rect")) {
					group.setDownRect(new DownRect(tx, ty, bx, by));
				} else if (parser.getName().equals("up_rect")) {
					group.addUpRect(new UpRect(tx, ty, bx, by, AttributeReader.read(parser, "operation", false, 0), AttributeReader.read(parser, "id", false, "")));
				}
			}
			// Added only when the whole rect parsed; on any exception it is logged and that rect
			// is dropped.
			rectGroups.add(group);
		} catch (Exception e) {
			AttributeReader.log("", "解锁区域解析失败：" + e);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The first group in file order that contains the point is chosen; if none does, false
			// is returned and the rest of the gesture is not delivered here.
			touched = null;
			for (RectGroup group : rectGroups) {
				if (group.contains(x, y)) {
					touched = group;
					break;
				}
			}
			return touched != null;
		case MotionEvent.ACTION_UP:
			// Only up rects of the group pressed at the start count; a release anywhere else does
			// nothing.
			UpRect upRect = touched != null ? touched.findUpRectAt(x, y) : null;
			touched = null;
			// Any value other than lock_password_no means a password is set.
			String passwordGroup = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("lock_password_group", "lock_password_no");
			if (upRect != null && !passwordGroup.equals("lock_password_no")) {
				// 设了密码：转到锁屏上设置的那种解锁面板，输对了才解锁
				if (getContext() instanceof LockScreenActivity) {
					((LockScreenActivity) getContext()).showLock(upRect.getId());
				}
			} else if (upRect != null && getContext() instanceof UnlockListener) {
				UnlockListener listener = (UnlockListener) getContext();
				// Unlock is reported first; the app launch, if any, follows.
				listener.onUnlockNow();
				// An empty id launches nothing, and an unknown package name yields a null intent,
				// so nothing starts either.
				Intent intent = upRect.getId().equals("") ? null : getContext().getPackageManager().getLaunchIntentForPackage(upRect.getId());
				if (intent != null) {
					listener.onPostUnlock(intent);
				}
			}
			// The up event is always consumed, hit or not.
			return true;
		default:
			// Moves are consumed only while a group is held.
			return touched != null;
		}
	}
}
