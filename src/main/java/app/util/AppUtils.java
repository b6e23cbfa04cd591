package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.prefs.AppPrefs;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's static helpers: files, sizes, RAM, dialogs, whitelist and form body.
 */
public class AppUtils {

    /** Deletes a file, or a folder with everything it holds. */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Every file under a folder, recursively; empty when the folder is missing. */
    public static ArrayList<File> listFilesRecursively(File dir) {
        ArrayList<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFilesRecursively(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    /** Bytes of a file, or of all the files under a folder. */
    public static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File f : listFilesRecursively(file)) {
            size += f.length();
        }
        return size;
    }

    /** Shows a size as its number on one view and its unit on the other, e.g. "15.2" and "MB". */
    public static void showSize(long bytes, TextView value, TextView unit) {
        String[] parts = DeviceUtils.formatSize(bytes).split(" ");
        value.setText(parts[0]);
        unit.setText(parts[1]);
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Total RAM in bytes. */
    public static long getTotalRam() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        getActivityManager().getMemoryInfo(info);
        return info.totalMem;
    }

    /** Available RAM in bytes. */
    public static long getAvailableRam() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        getActivityManager().getMemoryInfo(info);
        return info.availMem;
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "*/*" : mime;
    }

    /** A drawable id for the file's kind: image, video, audio, document, apk or other. */
    public static int getFileIcon(File file) {
        String mime = mimeType(file);
        if (file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
            return R.drawable.ic_app_manager;
        } else if (mime.startsWith("image/")) {
            return R.drawable.ic_image;
        } else if (mime.startsWith("video/")) {
            return R.drawable.ic_video;
        } else if (mime.startsWith("audio/")) {
            return R.drawable.ic_audio;
        } else if (mime.startsWith("text/") || mime.equals("application/pdf") || mime.contains("msword")
                || mime.contains("ms-excel") || mime.contains("ms-powerpoint") || mime.contains("officedocument")) {
            return R.drawable.ic_documents;
        }
        return R.drawable.ic_file;
    }

    /** A thumbnail for an image or video file, else null. */
    @SuppressWarnings("deprecation")
    public static Bitmap getThumbnail(File file) {
        String mime = mimeType(file);
        if (mime.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 128);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } else if (mime.startsWith("video/")) {
            return ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        }
        return null;
    }

    /** Opens the file in a viewer app, through this app's FileProvider. */
    public static void openFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The map as a URL-encoded UTF-8 form body: k=v&k2=v2. */
    public static String toFormBody(HashMap<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                body.append('=');
                body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /** An alert dialog whose positive button runs the given work. */
    public static void showDialog(Activity activity, String title, String message, String positive, String negative,
                         final Runnable onPositive) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositive.run();
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }

    /** Writes a screen-off interval given in ms: seconds under a minute, else whole minutes. */
    public static void showScreenTimeout(Activity activity, TextView view, int ms) {
        view.setText(ms < 60 * 1000
                ? String.format(activity.getString(R.string.screen_timout_second), ms / 1000)
                : String.format(activity.getString(R.string.screen_timout_minute), ms / (60 * 1000)));
    }

    /** True for an app that is neither a system app nor an updated system app. */
    public static boolean isUserApp(ApplicationInfo info) {
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
    }

    /** True when the package is on the saved whitelist. */
    public static boolean isWhitelisted(String packageName) {
        return new AppPrefs().getWhitelist().contains(packageName);
    }
}
