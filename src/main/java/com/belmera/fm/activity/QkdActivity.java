/*
 * Hands both creation and Back handling to PluginBridge.invokeActivityMethod, passing this
 * activity, a different integer code for each, and "v".
 */
package com.belmera.fm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

/**
 * 类描述:创建和返回键交给 PluginBridge 处理
 */
public class QkdActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PluginBridge.getInstance(getApplicationContext()).invokeActivityMethod(this, 1, "v");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity closes only if the bridge closes
        // it.
        PluginBridge.getInstance(getApplicationContext()).invokeActivityMethod(this, 2, "v");
    }
}
