package utils;

import android.content.res.Resources;

/**
 * Screen unit conversions.
 */
public class ScreenUtils {

    /**
     * Uses the system density, so 10 dp at density 3.0 gives 30.5.
     */
    public static float dip2px(float dpValue) {
        return dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }
}
