/*
 * Takes the loaded application list and, 100 ms later on the activity's handler, appends one
 * IconItem to the activity's whiteListItems for each qualifying app. Each item is built from the
 * package name, its label and icon loaded through the activity's packageManager, and false. The
 * adapter is then notified. Finally, either the list and add button are shown, or both are hidden
 * and the empty text is shown, depending on whether whiteListItems is empty.
 */
package app.ui.base;

import android.content.pm.ApplicationInfo;
import android.view.View;

import app.boost.AppList;
import app.model.IconItem;
import app.util.AppUtils;

import com.syroro.fixandclean.activities.WhiteListAddActivity;

import java.util.List;

public class WhiteListAppsListener
        implements AppList.ResultCallback {

    public final WhiteListAddActivity activity;

    public WhiteListAppsListener(WhiteListAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppsLoaded(final List<ApplicationInfo> apps) {
        activity.handler.postDelayed(new Runnable() {
            public void run() {
                if (apps.size() != 0) {
                    for (ApplicationInfo info : apps) {
                        // An app is added only if it passes isUserApp, is not this app, and
                        // isWhitelisted is false for its package name.
                        if (AppUtils.isUserApp(info)
                                && !info.packageName.equals(activity.getPackageName())
                                && !AppUtils.isWhitelisted(info.packageName)) {
                            // The label and icon are looked up through packageManager once for
                            // each app that passes the filter, so a long list means many lookups
                            // on the handler's thread.
                            activity.whiteListItems.add(new IconItem(info.packageName,
                                    info.loadLabel(activity.packageManager).toString(),
                                    info.loadIcon(activity.packageManager),
                                    false));
                        }
                    }

                    activity.adapter.notifyDataSetChanged();
                }

                // This runs even when apps is empty, and it tests whiteListItems itself, so
                // entries already in that list keep it visible.
                if (activity.whiteListItems.size() == 0) {
                    activity.listView.setVisibility(View.GONE);
                    activity.addButton.setVisibility(View.GONE);
                    activity.emptyText.setVisibility(View.VISIBLE);
                } else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.addButton.setVisibility(View.VISIBLE);
                    activity.emptyText.setVisibility(View.GONE);
                }
            }
        }, 100);
    }
}
