package b.h.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import app.prefs.AppPrefs;
import app.util.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the cleaners, the booster and the app manager rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void listSizeAndDeleteWalkTheWholeTree() throws IOException {
        File root = tmp.newFolder("junk");
        File a = write(new File(root, "a.txt"), 3);
        File b = write(new File(root, "sub/b.apk"), 5);
        File c = write(new File(root, "sub/deeper/c.log"), 7);
        new File(root, "empty").mkdirs();

        // Files only, at every depth; folders themselves are not listed.
        assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<>(e_2.G(root)));
        assertTrue(e_2.G(new File(root, "missing")).isEmpty());
        assertEquals(15L, e_2.F(root));
        assertEquals(5L, e_2.F(b));

        e_2.y(new File(root, "sub"));
        assertFalse(new File(root, "sub").exists());
        assertTrue(a.exists());
        e_2.y(root);
        assertFalse(root.exists());
    }

    @Test
    public void sizesReadAsOneDecimalInTheLargestUnitAndSplitOnTwoViews() {
        assertEquals("0 B", DeviceUtils.formatSize(0L));
        assertEquals("1023 B", DeviceUtils.formatSize(1023L));
        assertEquals("1.0 KB", DeviceUtils.formatSize(1024L));
        assertEquals("1.5 KB", DeviceUtils.formatSize(1536L));
        assertEquals("15.2 MB", DeviceUtils.formatSize((long) (15.2 * 1024 * 1024)));
        assertEquals("2.0 GB", DeviceUtils.formatSize(2L * 1024 * 1024 * 1024));
        assertEquals("3.0 TB", DeviceUtils.formatSize(3L * 1024 * 1024 * 1024 * 1024));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView value = new TextView(activity);
        TextView unit = new TextView(activity);
        e_2.n0(1536L, value, unit);
        assertEquals("1.5", value.getText().toString());
        assertEquals("KB", unit.getText().toString());

        // Screen-off interval: seconds under a minute, else whole minutes.
        e_2.m0(activity, value, 30 * 1000);
        assertEquals("Screen off after 30 s", value.getText().toString());
        e_2.m0(activity, value, 90 * 1000);
        assertEquals("Screen off after 1 min", value.getText().toString());
    }

    @Test
    public void formBodyEncodesEachPairAndJoinsThemWithAmpersands() {
        HashMap<String, String> map = new HashMap<>();
        assertEquals("", e_2.M(map));
        map.put("email", "a b@c.d");
        assertEquals("email=a+b%40c.d", e_2.M(map));
        map.put("feedback", "x&y=z/\u00fc\n");
        assertEquals(new HashSet<>(Arrays.asList("email=a+b%40c.d", "feedback=x%26y%3Dz%2F%C3%BC%0A")),
                new HashSet<>(Arrays.asList(e_2.M(map).split("&"))));
    }

    @Test
    public void onlyAppsWithoutSystemFlagsCountAsUserApps() {
        ApplicationInfo info = new ApplicationInfo();
        assertTrue(e_2.S(info));
        info.flags = ApplicationInfo.FLAG_SYSTEM;
        assertFalse(e_2.S(info));
        info.flags = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        assertFalse(e_2.S(info));
        info.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        assertFalse(e_2.S(info));
    }

    @Test
    public void whitelistIsReadFromWhatAppPrefsSaved() {
        assertFalse(e_2.h("com.example.kept"));
        AppPrefs.saveStringList(new ArrayList<>(Arrays.asList("com.example.kept")), "whitelist_new");
        assertTrue(e_2.h("com.example.kept"));
        assertFalse(e_2.h("com.example.other"));
    }
}
