// Stand-in for AppLovin's AppLovinFullscreenActivity: the activity full-screen MAX ads are shown in (never started here).
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
}
