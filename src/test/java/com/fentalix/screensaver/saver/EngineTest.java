/*
 * Drives the animation engine under Robolectric. Each case builds an AnimationEngine from a small
 * XML theme, or a single TimeAnim or GestureAnim parsed straight from XML. It feeds that object
 * touches, ticks or a file path, then checks the resulting AnimValues, module list, module
 * rectangle or thrown IOException. The engine helper always calls prepare with a 480x800 screen
 * before load, so the scaling check is measured against that size. The last case checks the
 * TaskUtils memory and process helpers against the shadowed ActivityManager.
 */
package com.fentalix.screensaver.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Xml;
import android.view.MotionEvent;

import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.modules.AnimValues;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.TextModule;
import com.fentalix.view.tools.anim.modules.tasks.TaskUtils;
import com.fentalix.view.tools.anim.node.GestureAnim;
import com.fentalix.view.tools.anim.node.TimeAnim;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AnimationEngine engine(String xml) throws IOException {
        AnimationEngine engine = new AnimationEngine(app);
        // prepare runs before load so the screen size is already set when the theme's modules are
        // built; the scaling test depends on this 480x800 size.
        engine.prepare("", 480, 800);
        engine.load(new ByteArrayInputStream(xml.getBytes("utf-8")));
        return engine;
    }

    private static MotionEvent touch(int action, int x, int y) {
        // Down time, event time and meta state are all 0; only the action and the position matter
        // to these tests.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void squareAndSquareRootGesturesTurnTheOtherWayForADragToTheLeft() throws Exception {
        AnimationEngine engine = engine("<sub><color color=\"#ff000000\"><gesture_anim change=\"2\" method=\"2\"/>"
                + "<gesture_anim change=\"1\" method=\"1\"/></color></sub>");
        // The single color module carries both gesture anims, so one AnimValues collects both
        // rotations.
        AnimValues values = ((BaseModule) engine.getModules().get(0)).getAnimValues();
        // 向左拖动 9：开方变化 -sqrt(900)，平方变化 -81/10
        engine.handleTouch(touch(MotionEvent.ACTION_DOWN, 100, 100));
        engine.handleTouch(touch(MotionEvent.ACTION_MOVE, 91, 100));
        // Going by these assertions, change 2 drives rotationZ and change 1 drives rotationY. The
        // expected -8 is the square method's -8.1 with its fraction dropped, and both results keep
        // the minus sign of the leftward drag.
        assertEquals(-30, values.rotationZ);
        assertEquals(-8, values.rotationY);
    }

    @Test
    public void aBackAndForthTimeAnimReturnsToItsStartingValue() throws Exception {
        XmlPullParser xml = Xml.newPullParser();
        xml.setInput(new StringReader("<time_anim change=\"2\" goal=\"100\" multiple=\"10\" repeat_times=\"1\" repeat_method=\"-1\"/>"));
        xml.nextTag();
        TimeAnim anim = new TimeAnim(xml);
        AnimValues values = new AnimValues();
        values.rotationZ = 50;
        // begin takes the starting value of 50 from values before the first tick.
        anim.begin(values);
        for (int i = 0; i < 20; i++) {
            anim.tick(values);
        }
        // After twenty ticks the value must be back at 50 rather than left at the goal of 100, as
        // a back-and-forth run with one repeat requires.
        assertEquals(50, values.rotationZ);
    }

    @Test
    public void aModulesFileThatCannotBeWrittenIsReported() throws Exception {
        // modules.xml 的位置被一个不能删的目录占着
        File modules = new File(app.getFilesDir(), "edit/modules.xml");
        // mkdirs makes modules.xml itself a directory that holds a child, so the path exists but
        // cannot simply be replaced by a file.
        new File(modules, "inside").mkdirs();
        try {
            TaskUtils.writeModulesXml(engine("<sub><color color=\"#ff000000\"/></sub>").getModules(), modules.getPath());
            // Reached only if writeModulesXml returns normally instead of throwing IOException.
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void unsetGestureMinStaysOpenAfterAModuleMove() throws Exception {
        XmlPullParser xml = Xml.newPullParser();
        xml.setInput(new StringReader("<gesture_anim change=\"2\"/>"));
        xml.nextTag();
        GestureAnim anim = new GestureAnim(xml, new AnimConfig());
        // The shift happens before any gesture starts, while min is still unset.
        anim.shift(-10);
        AnimValues values = new AnimValues();
        anim.startSelected(values, 100, 0);
        anim.update(148, 0, values);
        // 48 is exactly the drag from x 100 to x 148, so the earlier shift of -10 neither offsets
        // the result nor adds a lower bound.
        assertEquals(48, values.rotationZ);
    }

    @Test
    public void parserSkipsWhatItCannotBuildAndReportsBrokenXml() throws Exception {
        AnimationEngine engine = engine("<sub><mystery><color color=\"#ff000000\"/></mystery>"
                + "<color color=\"#ff000000\"><time_anim goal=\"5\"/></color><text text=\"a\"/></sub>");
        // The unknown mystery tag is skipped together with its nested color. The color whose
        // time_anim has only a goal is dropped as well, which leaves the text module alone.
        assertEquals(1, engine.getModules().size());
        assertTrue(engine.getModules().get(0) instanceof TextModule);
        try {
            // The XML breaks off inside a color tag, after one complete text element.
            engine.load(new ByteArrayInputStream("<sub><text text=\"b\"/><color".getBytes("utf-8")));
            fail();
        } catch (IOException expected) {
        }
        // Two modules means the failed load kept the earlier text module and added the text "b"
        // that was read before the break.
        assertEquals(2, engine.getModules().size());
    }

    @Test
    public void modulesScaleFromTheThemeStandardSizeToTheScreen() throws Exception {
        AnimationEngine engine = engine("<sub standard_width=\"240\" standard_height=\"400\">"
                + "<color color=\"#ff000000\" x=\"60\" y=\"100\" width=\"120\" height=\"200\"/></sub>");
        BaseModule module = (BaseModule) engine.getModules().get(0);
        // The theme's 240x400 standard scales by 2 to the 480x800 screen: left 60*2=120, top
        // 100*2=200, right (60+120)*2=360, bottom (100+200)*2=600.
        assertEquals(Arrays.asList(120f, 200f, 360f, 600f), Arrays.asList(module.getRect().left, module.getRect().top,
                module.getRect().right, module.getRect().bottom));
    }

    @Test
    public void speedUpHelpersReadMemoryAndKillOnlyOthersInTheBackground() {
        assertTrue(TaskUtils.getTotalMemory() > 0);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("other", 1, new String[] {"com.other.app"});
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo("own", 2, new String[] {"com.fentalix.screensaver"});
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Arrays.asList(other, own));
        TaskUtils.killBackgroundApps(app);
        // getBackgroundPackage reports the package last passed to killBackgroundProcesses. The own
        // process is listed second, so had it been killed in list order its package would be the
        // one recorded here.
        assertEquals("com.other.app", shadowOf(manager).getBackgroundPackage());
    }
}
