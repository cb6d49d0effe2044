/*
 * Builds MainActivity through its full start-up under Robolectric and checks that its list view
 * exists.
 */
package com.fentalix.screensaver;

import static org.junit.Assert.assertNotNull;

import com.fentalix.screensaver.view.content.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getListView());
    }
}
