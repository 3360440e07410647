/*
 * Passes error messages straight to Log.e under the given tag.
 */
package utils;

import android.util.Log;

/**
 * Log helper.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
