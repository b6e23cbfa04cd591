/*
 * Scans fixed folders under WhatsApp on external storage, one folder at a time, and shows what it
 * finds as collapsible groups with a running byte total. Each folder has its own AsyncTask:
 * doInBackground clears the shared foundFiles list and fills it through collectFiles, and
 * onPostExecute on the main thread turns that list into a FileGroup, adds its bytes to totalBytes,
 * stops the folder's spinner and starts the next task. The order is Databases, Backups, Images,
 * Videos, Documents, Voice Notes, Stickers, Audio, Animated Gifs, Profile Photos, Wallpapers, and
 * the Wallpapers task ends the chain by calling updateViews. onCreate only starts the spinners and
 * posts a WhatsAppRefreshTask one second later; no code in this class constructs the
 * DatabasesTask. The paused flag, set by onPause and cleared by onResume, halts the chain, and
 * onResume can reset the results and run the refresh task again.
 */
package com.syroro.fixandclean.activities;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.adapters.WhatsAppAdapter;
import app.util.DeviceUtils;
import app.model.FileGroup;
import app.model.SimpleItem;
import app.ui.base.AdapterCallbackImpl;
import app.ui.base.BackupsCallbackImpl;
import app.ui.base.BaseActivity;
import app.ui.base.DatabasesCallbackImpl;
import app.ui.base.DocumentsCallbackImpl;
import app.ui.base.ImagesCallbackImpl;
import app.ui.base.VideosCallbackImpl;
import app.ui.base.WhatsAppActionCallback;
import app.ui.base.WhatsAppActivityCallback;
import app.ui.base.WhatsAppCleanClickListener;
import app.ui.base.WhatsAppDataCallback;
import app.ui.base.WhatsAppRefreshTask;
import app.ui.base.WhatsAppSelectionCallback;
import app.ui.base.WhatsAppStateCallback;
import app.ui.base.WhatsAppViewCallback;

import app.util.AppUtils;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.adapters.ExpandableListViewWithAnimation;
import com.syroro.fixandclean.views.ViewRotateLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the scan results for the screen: groups and totalBytes are filled by the nested tasks and
 * read by the adapter, updateViews and getSelectedBytes.
 */
public class WhatsAppActivity extends BaseActivity {

    /**
     * Built in onCreate over groups; notifyDataSetChanged is called on it in updateViews after the
     * last scan, and in onCreate when groups is not empty.
     */
    public WhatsAppAdapter adapter;
    public LinearLayoutCompat loadingLayout;
    /**
     * One spinner per scanned folder, eleven in all. onCreate starts every one at once; each task
     * stops its own in onPostExecute when not paused, so a spinner still turning marks a folder
     * that has not reported yet.
     */
    public ViewRotateLoading
            backupLoading,
            databaseLoading,
            imagesLoading,
            videosLoading,
            documentsLoading,
            voiceNotesLoading,
            stickersLoading,
            profilePhotosLoading,
            audioLoading,
            animatedGifsLoading,
            wallpapersLoading;
    /**
     * Hidden in onCreate and shown by updateViews only when at least one group was found.
     */
    public Button cleanUpButton;
    /**
     * totalFoundText shows the formatted totalBytes; selectedTotalText and typeText are both
     * handed to AppUtils.showSize by refreshSelectedTotal and in onCreate.
     */
    public TextView totalFoundText, selectedTotalText, typeText;
    public ExpandableListViewWithAnimation listView;
    public TextView emptyText;

    /**
     * Sum of the sizes of all groups added so far, grown only through addTotalBytes. onResume sets
     * it back to 0 in the same step that clears groups.
     */
    public long totalBytes;
    /**
     * One entry per folder that held at least one non-empty file; folders with none add nothing.
     * Appended to on the main thread from each task's onPostExecute.
     */
    public ArrayList<FileGroup> groups = new ArrayList<>();

    /**
     * Shared working list for every task. Each doInBackground clears it before collectFiles fills
     * it, and the result handed to onPostExecute is this same object, so its entries must be
     * copied into SimpleItems before the next task's doInBackground clears it; each onPostExecute
     * finishes that copy before it executes the next task.
     */
    public List<File> foundFiles = new ArrayList<>();
    /**
     * Latest instance of each folder task. An AsyncTask can execute only once, so every link of
     * the chain builds a new instance and stores it here, where the next guard, onDestroy and
     * onResume read its status.
     */
    public ImagesTask imagesTask;
    public VideosTask videosTask;
    public DocumentsTask documentsTask;
    public VoiceNotesTask voiceNotesTask;
    public StickersTask stickersTask;
    public AudioTask audioTask;
    public AnimatedGifsTask animatedGifsTask;
    public ProfilePhotosTask profilePhotosTask;
    public WallpapersTask wallpapersTask;

    /**
     * First link of the chain, followed by backupsTask; onResume also requires it to be non-null
     * before it restarts anything.
     */
    public DatabasesTask databasesTask;
    public BackupsTask backupsTask;

    /**
     * Set in onPause and cleared in onResume. A scan that finishes while this is true adds no
     * group, leaves its spinner running and starts no next scan; onResume starts the chain again.
     */
    public boolean   paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which find nothing until the layout is
        // set.
        setContentView(R.layout.frag_whatsapp);

        ActionBar actionBar = this.getSupportActionBar();

        // getSupportActionBar returns null when the theme has no action bar, so the title and up
        // button are set only when one exists.
        if (actionBar != null) {

            actionBar.setTitle(R.string.whatsapp_cleaner);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0.0F);
        }

        loadingLayout = this.findViewById(R.id.viewLoading);

        databaseLoading = this.findViewById(R.id.rotateloadingDatabase);
        backupLoading = this.findViewById(R.id.rotateloadingBackup);
        imagesLoading = this.findViewById(R.id.rotateloadingImages);
        videosLoading = this.findViewById(R.id.rotateloadingVideos);
        documentsLoading = this.findViewById(R.id.rotateloadingDocument);
        wallpapersLoading = this.findViewById(R.id.rotateloadingWallPaper);
        voiceNotesLoading = this.findViewById(R.id.rotateloadingVoiceNotes);
        audioLoading = this.findViewById(R.id.rotateloadingAudio);
        animatedGifsLoading = this.findViewById(R.id.rotateloadingAnimatedGif);
        stickersLoading = this.findViewById(R.id.rotateloadingStickers);
        profilePhotosLoading = this.findViewById(R.id.rotateLoadingProfilePhoto);
        totalFoundText = this.findViewById(R.id.tvTotalFound);
        listView = this.findViewById(R.id.recyclerView);
        emptyText = this.findViewById(R.id.tvEmpty);
        selectedTotalText = this.findViewById(R.id.tvTotalSelected);
        typeText = this.findViewById(R.id.tvType);

        cleanUpButton = this.findViewById(R.id.btnCleanUp);
        // Nothing can be cleaned before the scans report, so the button stays hidden until
        // updateViews decides from groups.
        cleanUpButton.setVisibility(View.GONE);
        cleanUpButton.setOnClickListener(new WhatsAppCleanClickListener(this));

        // The adapter is handed the groups field that the tasks append to, together with an
        // AdapterCallbackImpl built on this activity.
        adapter = new WhatsAppAdapter(this, groups, new AdapterCallbackImpl(this));

        listView.setAdapter(adapter);

        // groups starts as a new empty list on every new instance, so this branch sets up the
        // loading state; the else branch redraws the list when groups already holds data.
        if (groups.size() == 0) {

            // Shows the found-total line with the calculate string in place of a size; updateViews
            // later replaces it with the formatted totalBytes.
            totalFoundText.setText(String.format(getString(R.string.found_total), getString(R.string.calculate)));

            // Starts the selected total at zero bytes, since every item is created with selected
            // set to false.
            AppUtils.showSize(0L, selectedTotalText, typeText);

            loadingLayout.setVisibility(View.VISIBLE);

            // All spinners start together even though the scans run one after another; each stops
            // only when its own task finishes.
            databaseLoading.start();
            backupLoading.start();

            imagesLoading.start();
            videosLoading.start();
            documentsLoading.start();

            stickersLoading.start();
            animatedGifsLoading.start();
            profilePhotosLoading.start();

            audioLoading.start();
            wallpapersLoading.start();
            voiceNotesLoading.start();

            // A Handler created on the main thread posts WhatsAppRefreshTask to that thread 1000
            // ms later. onResume runs the same task directly, without the delay.
            new Handler().postDelayed(new WhatsAppRefreshTask(this), 1000);

        } else {

            // Redraws the groups already present without scanning again.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Sums item.size over every item with selected set, across all groups. Example: one group with
     * a selected 100-byte item and an unselected 50-byte item, plus a group with one selected
     * 25-byte item, gives 100 + 25 = 125. With no groups or no selection the result is 0.
     */
    public long getSelectedBytes() {

        long selectedBytes = 0;

        // The iterator is raw, so each element is cast to FileGroup before its items are read.
        for (Iterator it = groups.iterator(); it.hasNext(); ) {

            for (SimpleItem item : ((FileGroup) it.next()).items) {

                if (item.selected) {
                    selectedBytes += item.size;
                }
            }
        }

        return selectedBytes;
    }

    /**
     * Called from WallpapersTask.onPostExecute once every folder has reported. It chooses between
     * the list and the empty text, hides the loading panel, redraws the adapter and writes both
     * totals.
     */
    public static void updateViews(WhatsAppActivity activity) {
        // At least one group means the list and the clean-up button are shown; with none, the
        // empty text takes their place.
        if (activity.groups.size() != 0) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyText.setVisibility(View.GONE);
            activity.cleanUpButton.setVisibility(View.VISIBLE);
        } else {
            activity.listView.setVisibility(View.GONE);
            activity.cleanUpButton.setVisibility(View.GONE);
            activity.emptyText.setVisibility(View.VISIBLE);
        }
        // Hidden in both branches, since every scan has reported by the time this runs.
        activity.loadingLayout.setVisibility(View.GONE);
        activity.adapter.notifyDataSetChanged();
        // Writes the final sum, e.g. groups of 300 and 200 bytes give totalBytes 500, formatted
        // through DeviceUtils.formatSize.
        activity.totalFoundText.setText(String.format(activity.getString(R.string.found_total), DeviceUtils.formatSize(activity.totalBytes)));
        // Recomputes the selected total from the groups now in the list.
        activity.refreshSelectedTotal();
    }

    /**
     * Adds one group's byte count to the running total and returns the new total; each task calls
     * it once per non-empty folder just before storing its group. Example: totalBytes 300 plus a
     * 200-byte group gives 500.
     */
    public static long addTotalBytes(WhatsAppActivity activity, long bytes) {
        activity.totalBytes += bytes;
        return activity.totalBytes;
    }

    /**
     * Empty marker type. ImagesTask casts the instance it receives to ImagesCallbackImpl to reach
     * the activity, so any other implementation fails with a ClassCastException in onPostExecute.
     */
    public interface ImagesCallback {
    }

    /**
     * Scans WhatsApp Images, adds an images group and starts VideosTask; it is itself started by
     * BackupsTask.
     */
    public class ImagesTask extends AsyncTask<Void, Integer, List<File>> {
        /**
         * Used only in onPostExecute, to reach the activity after a cast.
         */
        public ImagesCallback callback;

        @Override
        public void onPreExecute() {
        }

        public ImagesTask(ImagesCallback callback) {
            this.callback = callback;
        }

        @Override
        public List<File> doInBackground(Void... params) {
            // The folder is resolved against Environment.getExternalStorageDirectory() when the
            // task runs; a folder that does not exist yields an empty list.
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images");
            // Drops what the previous task left in the shared list before this folder's files are
            // collected.
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            // With a null callback the result is discarded and the chain stops here.
            if (callback != null) {
                // The callback must be an ImagesCallbackImpl; its activity field is the screen
                // that receives the group.
                WhatsAppActivity activity = ((ImagesCallbackImpl) callback).activity;
                if (!activity.paused) {
                    // A missing or empty folder adds no group, yet the spinner still stops and the
                    // chain continues to the next folder.
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_images);
                        // Every group starts collapsed.
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_image);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            // Type code 0 goes to image items; each task passes its own distinct
                            // code, from 0 for images up to 10 for databases. Items start
                            // unselected.
                            items.add(new SimpleItem(name, path, drawable, length, 0, absolutePath, false));
                            size += file.length();
                        }
                        // Adds this folder's total before the group is stored, so totalBytes
                        // always covers exactly the groups in the list until onResume resets both.
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.imagesLoading.stop();
                    // A new VideosTask is started unless the stored one is still RUNNING; that one
                    // continues the chain itself when it finishes, so no second VideosTask runs
                    // beside it.
                    if (activity.videosTask == null || activity.videosTask.getStatus() != Status.RUNNING) {
                        activity.videosTask = activity.new VideosTask(new VideosCallbackImpl(activity));
                        activity.videosTask.execute();
                    }
                }
            }
        }
    }

    // Recursively adds every non-empty file below rootDir to foundFiles.
    public final List<File> collectFiles(File rootDir) {
        // A root that does not exist adds nothing to the list.
        if (rootDir.exists()) {
            // listFiles returns null when rootDir is not a readable directory; both null and an
            // empty array add nothing.
            File[] children = rootDir.listFiles();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    File file = children[i];
                    // Subfolders are walked depth first into the same list, so files at any depth
                    // are collected.
                    if (file.isDirectory()) {
                        collectFiles(file);
                    } else if (file.length() > 0) {
                        foundFiles.add(file);
                    }
                }
            }
        }
        // Returns foundFiles itself rather than a new list; the recursive calls ignore this return
        // because they fill the same list.
        return foundFiles;
    }

    /**
     * Marker type; VideosTask reaches the activity by casting it to VideosCallbackImpl.
     */
    public interface VideosCallback {
    }

    /**
     * Scans WhatsApp Video, adds a videos group with type code 1 and hands over to DocumentsTask.
     */
    public class VideosTask extends AsyncTask<Void, Integer, List<File>> {

        public VideosCallback callback;

        public VideosTask(VideosCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video");
            // Clearing here is safe for the images result because ImagesTask has already copied it
            // into its group before starting this task.
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((VideosCallbackImpl) callback).activity;
                if (!activity.paused) {
                    // As with images, an empty result skips only the group; the spinner stop and
                    // the next step still run.
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_videos);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_video);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 1, absolutePath, false));
                            size += file.length();
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.videosLoading.stop();
                    // A DocumentsTask already RUNNING is left to continue the chain on its own.
                    if (activity.documentsTask == null || activity.documentsTask.getStatus() != AsyncTask.Status.RUNNING) {
                        activity.documentsTask = activity.new DocumentsTask(new DocumentsCallbackImpl(activity));
                        activity.documentsTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Marker type; DocumentsTask casts it to DocumentsCallbackImpl.
     */
    public interface DocumentsCallback {
    }

    /**
     * Scans WhatsApp Documents with type code 2 and starts VoiceNotesTask. It adds each size
     * before building the item, which yields the same sum as the tasks that add it after.
     */
    public class DocumentsTask extends AsyncTask<Void, Integer, List<File>> {

        public DocumentsCallback callback;

        public DocumentsTask(DocumentsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Documents");
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((DocumentsCallbackImpl) callback).activity;
                if (!activity.paused) {
                    // A missing documents folder leaves groups unchanged while the chain goes on
                    // to voice notes.
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_documents);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            size += file.length();
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_documents);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 2, absolutePath, false));
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.documentsLoading.stop();
                    if (activity.voiceNotesTask == null || activity.voiceNotesTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // VoiceNotesTask is given a WhatsAppActivityCallback, the type its own
                        // onPostExecute casts to; any other callback type would fail that cast.
                        activity.voiceNotesTask = activity.new VoiceNotesTask(new WhatsAppActivityCallback(activity));
                        activity.voiceNotesTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Marker type; VoiceNotesTask casts it to WhatsAppActivityCallback.
     */
    public interface VoiceNotesCallback {
    }

    /**
     * Scans WhatsApp Voice Notes with type code 3 and starts StickersTask.
     */
    public class VoiceNotesTask extends AsyncTask<Void, Integer, List<File>> {

        public VoiceNotesCallback callback;

        public VoiceNotesTask(VoiceNotesCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Voice Notes");
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((WhatsAppActivityCallback) callback).activity;
                if (!activity.paused) {
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_voice);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            size += file.length();
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_voicenote);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 3, absolutePath, false));
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.voiceNotesLoading.stop();
                    if (activity.stickersTask == null || activity.stickersTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // StickersTask is paired with WhatsAppActionCallback, matching the cast in
                        // its onPostExecute.
                        activity.stickersTask = activity.new StickersTask(new WhatsAppActionCallback(activity));
                        activity.stickersTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Marker type; StickersTask casts it to WhatsAppActionCallback.
     */
    public interface StickersCallback {
    }

    /**
     * Scans WhatsApp Stickers with type code 4. The next link is AudioTask, not ProfilePhotosTask,
     * though the classes are declared in a different order.
     */
    public class StickersTask extends AsyncTask<Void, Integer, List<File>> {

        public StickersCallback callback;

        public StickersTask(StickersCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Stickers");
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((WhatsAppActionCallback) callback).activity;
                if (!activity.paused) {
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_stickers);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            size += file.length();
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_sticker);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 4, absolutePath, false));
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.stickersLoading.stop();
                    if (activity.audioTask == null || activity.audioTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // AudioTask is paired with WhatsAppDataCallback, the type its
                        // onPostExecute casts to.
                        activity.audioTask = activity.new AudioTask(new WhatsAppDataCallback(activity));
                        activity.audioTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Marker type; ProfilePhotosTask casts it to WhatsAppViewCallback.
     */
    public interface ProfilePhotosCallback {
    }

    /**
     * Scans WhatsApp Profile Photos with type code 7. AnimatedGifsTask starts it, and it starts
     * WallpapersTask, the last link.
     */
    public class ProfilePhotosTask extends AsyncTask<Void, Integer, List<File>> {

        public ProfilePhotosCallback callback;

        public ProfilePhotosTask(ProfilePhotosCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Profile Photos");
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((WhatsAppViewCallback) callback).activity;
                if (!activity.paused) {
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_avatars);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            size += file.length();
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_personalphoto);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 7, absolutePath, false));
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.profilePhotosLoading.stop();
                    if (activity.wallpapersTask == null || activity.wallpapersTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // WallpapersTask is paired with WhatsAppSelectionCallback, matching its
                        // cast.
                        activity.wallpapersTask = activity.new WallpapersTask(new WhatsAppSelectionCallback(activity));
                        activity.wallpapersTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Marker type; AudioTask casts it to WhatsAppDataCallback.
     */
    public interface AudioCallback {
    }

    /**
     * Scans WhatsApp Audio with type code 5; started by StickersTask, it starts AnimatedGifsTask.
     */
    public class AudioTask extends AsyncTask<Void, Integer, List<File>> {

        public AudioCallback callback;

        public AudioTask(AudioCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Audio");
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((WhatsAppDataCallback) callback).activity;
                if (!activity.paused) {
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_audios);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            size += file.length();
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_audio);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 5, absolutePath, false));
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.audioLoading.stop();
                    if (activity.animatedGifsTask == null || activity.animatedGifsTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // AnimatedGifsTask is paired with WhatsAppStateCallback, matching its
                        // cast.
                        activity.animatedGifsTask = activity.new AnimatedGifsTask(new WhatsAppStateCallback(activity));
                        activity.animatedGifsTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Marker type; AnimatedGifsTask casts it to WhatsAppStateCallback.
     */
    public interface AnimatedGifsCallback {
    }

    /**
     * Scans WhatsApp Animated Gifs with type code 6 and then starts ProfilePhotosTask.
     */
    public class AnimatedGifsTask extends AsyncTask<Void, Integer, List<File>> {

        public AnimatedGifsCallback callback;

        public AnimatedGifsTask(AnimatedGifsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Animated Gifs");
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((WhatsAppStateCallback) callback).activity;
                if (!activity.paused) {
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_gif);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            size += file.length();
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_gif);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 6, absolutePath, false));
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.animatedGifsLoading.stop();
                    if (activity.profilePhotosTask == null || activity.profilePhotosTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // ProfilePhotosTask is paired with WhatsAppViewCallback, matching its
                        // cast.
                        activity.profilePhotosTask = activity.new ProfilePhotosTask(new WhatsAppViewCallback(activity));
                        activity.profilePhotosTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Marker type; WallpapersTask casts it to WhatsAppSelectionCallback.
     */
    public interface WallpapersCallback {
    }

    /**
     * Scans WhatsApp WallPaper with type code 8 and closes the chain instead of starting another
     * task.
     */
    public class WallpapersTask extends AsyncTask<Void, Integer, List<File>> {

        public WallpapersCallback callback;

        public WallpapersTask(WallpapersCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp WallPaper");
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((WhatsAppSelectionCallback) callback).activity;
                if (!activity.paused) {
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_wallpapers);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            size += file.length();
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_wallpaper);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 8, absolutePath, false));
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.wallpapersLoading.stop();
                    // Publishes every group at once. If this step is skipped because of paused,
                    // the loading panel stays visible, which is one of the conditions onResume
                    // checks before restarting.
                    WhatsAppActivity.updateViews(activity);
                }
            }
        }
    }

    /**
     * Marker type; DatabasesTask casts it to DatabasesCallbackImpl.
     */
    public interface DatabasesCallback {
    }

    /**
     * Scans the Databases folder directly under WhatsApp rather than under Media, with type code
     * 10; it is the first link and is followed by BackupsTask.
     */
    public class DatabasesTask extends AsyncTask<Void, Integer, List<File>> {

        public DatabasesCallback callback;

        public DatabasesTask(DatabasesCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Databases");
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((DatabasesCallbackImpl) callback).activity;
                if (!activity.paused) {
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_database);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_database);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 10, absolutePath, false));
                            size += file.length();
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.databaseLoading.stop();
                    // A BackupsTask already RUNNING is left to continue the chain on its own.
                    if (activity.backupsTask == null || activity.backupsTask.getStatus() != AsyncTask.Status.RUNNING) {
                        activity.backupsTask = activity.new BackupsTask(new BackupsCallbackImpl(activity));
                        // Runs on a worker thread; its onPostExecute then starts ImagesTask.
                        activity.backupsTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Marker type; BackupsTask casts it to BackupsCallbackImpl.
     */
    public interface BackupsCallback {
    }

    /**
     * Scans the Backups folder directly under WhatsApp with type code 9, then starts ImagesTask,
     * so both non-media folders come before every Media folder.
     */
    public class BackupsTask extends AsyncTask<Void, Integer, List<File>> {

        public BackupsCallback callback;

        public BackupsTask(BackupsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Backups");
            foundFiles.clear();
            return collectFiles(sdDir);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                WhatsAppActivity activity = ((BackupsCallbackImpl) callback).activity;
                if (!activity.paused) {
                    if (result != null && result.size() > 0) {
                        FileGroup group = new FileGroup();
                        group.title = activity.getString(R.string.whatsapp_backup);
                        group.expanded = false;
                        ArrayList<SimpleItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            String name = file.getName();
                            String path = file.getName();
                            Drawable drawable = activity.getDrawable(R.drawable.ic_backup);
                            long length = file.length();
                            String absolutePath = file.getAbsolutePath();
                            items.add(new SimpleItem(name, path, drawable, length, 9, absolutePath, false));
                            size += file.length();
                        }
                        WhatsAppActivity.addTotalBytes(activity, size);
                        group.size = size;
                        group.items = items;
                        activity.groups.add(group);
                    }
                    activity.backupLoading.stop();
                    if (activity.imagesTask == null || activity.imagesTask.getStatus() != AsyncTask.Status.RUNNING) {
                        activity.imagesTask = activity.new ImagesTask(new ImagesCallbackImpl(activity));
                        activity.imagesTask.execute();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Empties the list the adapter was given before the tasks are cancelled.
        groups.clear();

        // cancel(true) interrupts the worker thread, and a cancelled AsyncTask receives
        // onCancelled instead of onPostExecute, so a cancelled task starts no further link. Each
        // check cancels only a task whose status is RUNNING.
        if (backupsTask != null && backupsTask.getStatus() == AsyncTask.Status.RUNNING) {
            backupsTask.cancel(true);
        }

        if (databasesTask != null && databasesTask.getStatus() == AsyncTask.Status.RUNNING) {
            databasesTask.cancel(true);
        }

        if (imagesTask != null && imagesTask.getStatus() == AsyncTask.Status.RUNNING) {
            imagesTask.cancel(true);
        }

        if (videosTask != null && videosTask.getStatus() == AsyncTask.Status.RUNNING) {
            videosTask.cancel(true);
        }

        if (documentsTask != null && documentsTask.getStatus() == AsyncTask.Status.RUNNING) {
            documentsTask.cancel(true);
        }

        if (voiceNotesTask != null && voiceNotesTask.getStatus() == AsyncTask.Status.RUNNING) {
            voiceNotesTask.cancel(true);
        }

        if (stickersTask != null && stickersTask.getStatus() == AsyncTask.Status.RUNNING) {
            stickersTask.cancel(true);
        }

        if (profilePhotosTask != null && profilePhotosTask.getStatus() == AsyncTask.Status.RUNNING) {
            profilePhotosTask.cancel(true);
        }

        if (audioTask != null && audioTask.getStatus() == AsyncTask.Status.RUNNING) {
            audioTask.cancel(true);
        }

        if (animatedGifsTask != null && animatedGifsTask.getStatus() == AsyncTask.Status.RUNNING) {
            animatedGifsTask.cancel(true);
        }

        if (wallpapersTask != null && wallpapersTask.getStatus() == AsyncTask.Status.RUNNING) {
            wallpapersTask.cancel(true);
        }
    }

    /**
     * Any scan that finishes from now on drops its result and ends the chain until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared first, so any task finishing from now on adds its group and continues the chain.
        paused = false;
        // A scan that ended during the pause dropped its result, so the chain starts over.
        if (databasesTask != null && loadingLayout.getVisibility() == View.VISIBLE && !anyRunning(databasesTask,
                backupsTask, imagesTask, videosTask, documentsTask, voiceNotesTask, stickersTask, profilePhotosTask,
                audioTask, animatedGifsTask, wallpapersTask)) {
            // Groups and totalBytes are reset together, since addTotalBytes only ever adds;
            // clearing one without the other would leave the total counting groups no longer
            // listed.
            groups.clear();
            totalBytes = 0;
            // Runs the refresh task at once on the main thread, without the one-second delay used
            // in onCreate.
            new WhatsAppRefreshTask(this).run();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow enabled in onCreate closes this activity; returning true marks the
        // navigation as handled.
        finish();
        return true;
    }

    /**
     * Walks every item of every group through getSelectedBytes on each call and shows the sum;
     * updateViews calls it after the last scan.
     */
    public final void refreshSelectedTotal() {
        AppUtils.showSize(getSelectedBytes(), selectedTotalText, typeText);
    }
}
