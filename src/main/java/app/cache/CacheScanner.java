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

    public String cacheName = null;

    public static final String[] cacheSuffixes = new String[] {"/cache/", "/.cache/", "/media_cache/", "/files/bitmapCache/",
                    "/files/miad/cache/", "/files/logs/", "/files/tnetlogs/"};

    public static final AppCacheSource[] sources = new AppCacheSource[] {new TelegramCacheSource(), new VkCacheSource()};

    public ArrayList<File> cacheFiles = null;

    public CacheScanner(String appName) {

        this.cacheName = appName;

        ArrayList<File> newCacheFiles = new ArrayList<File>();
        ArrayList<String> empties = new ArrayList<String>();

        for (File root : StorageRoots.getRoots(App.getContext())) {

            String rootPath = root.getAbsolutePath();

            for (String suffix : cacheSuffixes) {

                StringBuilder stringBuilder = new StringBuilder(rootPath);
                stringBuilder.append("/Android/data/");
                stringBuilder.append(this.cacheName);
                stringBuilder.append(suffix);

                empties.add(stringBuilder.toString());
            }

            // app specific folders outside of Android/data
            for (AppCacheSource source : sources) {

                if (!source.getPackageName().equalsIgnoreCase(this.cacheName)) {
                    continue;
                }

                for (String suffix : source.getCacheSuffixes()) {

                    StringBuilder stringBuilder = new StringBuilder(rootPath);
                    stringBuilder.append(suffix);

                    empties.add(stringBuilder.toString());
                }
            }
        }

        for (String empties_path : empties) {
            File cacheFilesDir = new File(empties_path);

            ArrayList<File> dbf_li = AppUtils.listFilesRecursively(cacheFilesDir);

            if (dbf_li.size() > 0) {
                for (File f : dbf_li) {
                    newCacheFiles.add(f);
                }
            }
        }
        this.cacheFiles = newCacheFiles;
    }
}
