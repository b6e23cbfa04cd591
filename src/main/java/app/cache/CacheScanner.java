/*
 * Collects every file under the cache folders of one package across all storage roots, doing the
 * whole scan in the constructor and leaving the result in cacheFiles. For each root it builds one
 * path per cacheSuffixes entry under Android/data/<package>. It adds root-relative paths from any
 * AppCacheSource whose package matches. Each path is then listed recursively and the files are
 * merged into one list.
 */
package app.cache;

import app.util.AppUtils;

import app.billing.StorageRoots;
import app.cache.source.AppCacheSource;
import app.cache.source.TelegramCacheSource;
import app.cache.source.VkCacheSource;

import com.syroro.fixandclean.App;

import java.io.File;
import java.util.ArrayList;

public class CacheScanner {

    public String packageName = null;

    /**
     * Each suffix starts and ends with a slash, so it is appended directly after the package name.
     */
    public static final String[] cacheSuffixes = new String[] {"/cache/", "/.cache/", "/media_cache/", "/files/bitmapCache/",
                    "/files/miad/cache/", "/files/logs/", "/files/tnetlogs/"};

    /**
     * A source applies only when its package name equals the scanned one, ignoring case, and its
     * suffixes are appended to the storage root itself, not to Android/data.
     */
    public static final AppCacheSource[] sources = new AppCacheSource[] {new TelegramCacheSource(), new VkCacheSource()};

    public ArrayList<File> cacheFiles = null;

    public CacheScanner(String packageName) {

        this.packageName = packageName;

        ArrayList<File> newCacheFiles = new ArrayList<File>();
        ArrayList<String> cacheDirs = new ArrayList<String>();

        for (File root : StorageRoots.getRoots(App.getContext())) {

            String rootPath = root.getAbsolutePath();

            for (String suffix : cacheSuffixes) {

                // Example: root /storage/emulated/0 with suffix /cache/ gives
                // /storage/emulated/0/Android/data/<package>/cache/.
                StringBuilder stringBuilder = new StringBuilder(rootPath);
                stringBuilder.append("/Android/data/");
                stringBuilder.append(this.packageName);
                stringBuilder.append(suffix);

                cacheDirs.add(stringBuilder.toString());
            }

            // app specific folders outside of Android/data
            for (AppCacheSource source : sources) {

                if (!source.getPackageName().equalsIgnoreCase(this.packageName)) {
                    continue;
                }

                for (String suffix : source.getCacheSuffixes()) {

                    StringBuilder stringBuilder = new StringBuilder(rootPath);
                    stringBuilder.append(suffix);

                    cacheDirs.add(stringBuilder.toString());
                }
            }
        }

        // Listing runs on the constructor's thread, so constructing the scanner blocks until every
        // path has been walked.
        for (String dirPath : cacheDirs) {
            ArrayList<File> files = AppUtils.listFilesRecursively(new File(dirPath));

            if (files.size() > 0) {
                for (File f : files) {
                    newCacheFiles.add(f);
                }
            }
        }
        this.cacheFiles = newCacheFiles;
    }
}
