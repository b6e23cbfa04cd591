package c.b.c.a;

import android.os.Environment;

/**
 * Two string helpers.
 */
public class a_2 {

    /** A StringBuilder that starts with the text. */
    public static StringBuilder i(String text) {
        return new StringBuilder(text);
    }

    /** Appends the external storage root's path, then the text, and returns the whole string. */
    public static String g(StringBuilder builder, String text) {
        return builder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(text).toString();
    }
}
