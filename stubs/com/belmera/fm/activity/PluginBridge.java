/*
 * Stand-in for the plug-in host that PhActivity and QkdActivity hand their lifecycle to (an outside
 * host, not rebuilt here): code 1 (create) leaves the activity open, code 2 (Back) finishes it.
 */
package com.belmera.fm.activity;

import android.app.Activity;
import android.content.Context;

public class PluginBridge {

    private static PluginBridge instance;

    public static synchronized PluginBridge getInstance(Context context) {
        if (instance == null) {
            instance = new PluginBridge();
        }
        return instance;
    }

    public void invokeActivityMethod(Activity activity, int code, String arg) {
        if (code == 2) {
            activity.finish();
        }
    }
}
