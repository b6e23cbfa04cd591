package app.util;

import java.util.Locale;

public class DeviceUtils {

    /** A size in bytes as readable text with one decimal, e.g. "15.2 MB"; plain bytes have none. */
    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return bytes + " B";
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
