package com.syroro.fixandclean.activities;

import android.os.Environment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JunkDebugTmpTest {
    @Test
    public void print() {
        System.out.println("EXT " + Environment.getExternalStorageDirectory());
        System.out.println("DL " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        System.out.println("DIRS " + java.util.Arrays.toString(RuntimeEnvironment.getApplication().getExternalFilesDirs(null)));
        System.out.println("ROOTS " + app.billing.StorageRoots.getRoots(RuntimeEnvironment.getApplication()));
    }
}
