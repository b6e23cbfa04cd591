package app.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.util.AppUtils;

import com.syroro.fixandclean.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class AppItem {
  public final ApplicationInfo info;

  public AppItem(ApplicationInfo info){
    this.info = info;
  }

  /**
   * Goes through the app-wide context, so callers need no Context of their own.
   */
  public String getLabel(){
    PackageManager pm = App.getContext().getPackageManager();
    return info.loadLabel(pm).toString();
  }

  /**
   * Sums the APK files' lengths and the bytes of the files under the data dir. A missing path
   * adds 0, and an APK listed as both sourceDir and publicSourceDir counts once.
   */
  public long getSize(){
    long size = 0;
    ArrayList<String> paths = new ArrayList<>();
    paths.add(info.publicSourceDir);
    paths.add(info.dataDir);
    paths.add(info.sourceDir);
    // drop duplicate paths before summing
    HashSet<String> unique = new HashSet<>(paths);
    paths.clear();
    paths.addAll(unique);
    for(String path: paths){
      size += AppUtils.getSize(new File(path));
    }
    return size;
  }
}
