package app.billing;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageRoots {

    /** The root folder of each storage volume (internal and removable). */
    public static List<File> getRoots(Context context) {
        List<File> roots = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            // A volume that is not mounted gives a null entry.
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int cut = path.indexOf("/Android/");
            roots.add(cut < 0 ? dir : new File(path.substring(0, cut)));
        }
        return roots;
    }
}
