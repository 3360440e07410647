/*
 * Rescales the density fields of both the application's and the activity's display metrics, so
 * that the full pixel width spans designWidthDp dp.
 */
package utils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Screen adaptation by density: the screen width is made designWidthDp dp wide.
 */
public class DensityUtil {

    public static void setCustomDensity(Activity activity, Application application, int designWidthDp) {
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // Example: a screen 1080 px wide with designWidthDp 360 gives density 3.0.
        float targetDensity = (float) appDisplayMetrics.widthPixels / designWidthDp;
        // Text keeps the user's font scale.
        float targetScaledDensity = targetDensity * (appDisplayMetrics.scaledDensity / appDisplayMetrics.density);
        // DENSITY_DEFAULT is 160, so density 3.0 gives densityDpi 480.
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        for (DisplayMetrics metrics : new DisplayMetrics[]{appDisplayMetrics, activity.getResources().getDisplayMetrics()}) {
            metrics.density = targetDensity;
            metrics.scaledDensity = targetScaledDensity;
            metrics.densityDpi = targetDensityDpi;
        }
    }
}
