/*
 * Stand-in for the Umeng analytics service (not served by any registry here, and an outside
 * service): page visits are not reported anywhere; no network.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
