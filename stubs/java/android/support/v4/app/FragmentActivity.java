/*
 * Stand-in for the Android support library's android.support.v4.app.FragmentActivity (support-v4), which no
 * registry reachable here serves. The code only uses it as an Activity type; fragments go through the
 * platform FragmentManager that Activity has.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
