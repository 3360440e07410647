package com.belmera.fm.activity;

import android.app.Activity;
import android.os.Bundle;

public class PhActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lifecycle hooks forward to PluginBridge with codes 1 and 2.
        PluginBridge.getInstance(getApplicationContext()).invokeActivityMethod(this, 1, "v");
    }

    @Override
    public void onBackPressed() {
        PluginBridge.getInstance(getApplicationContext()).invokeActivityMethod(this, 2, "v");
    }
}
