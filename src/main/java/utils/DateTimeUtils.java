package utils;

import java.util.Locale;

/**
 * Time text helpers.
 */
public class DateTimeUtils {

    /**
     * "mm:ss", or "h:mm:ss" when there are hours; 3723000 ms gives "1:02:03".
     */
    public static String ms2Hms(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
