/*
 * Takes the loaded application list and, 100 ms later on the activity's handler, splits it into
 * two AppGroup entries appended to the activity's shared groups list. Type 0 holds apps with
 * neither system flag, leaving out this app's own package. Type 1 holds apps that
 * AppUtils.isUserApp rejects. After both are added, the activity sorts its groups, the adapter is
 * refreshed, group 0's expansion is toggled and the progress bar is hidden. An empty list skips
 * the grouping, but the progress bar is still hidden.
 */
package app.ui.base;

import android.content.pm.ApplicationInfo;
import android.view.View;

import app.boost.AppList;
import app.model.AppGroup;
import app.model.AppItem;
import app.util.AppUtils;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.AppManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class AppManagerAppsListener
        implements AppList.ResultCallback {

    public final AppManagerActivity activity;

    public AppManagerAppsListener(AppManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppsLoaded(final List<ApplicationInfo> apps) {
        // Everything below runs inside a Runnable posted with a 100 ms delay, so the activity's
        // lists and views are only touched once the handler runs it.
        activity.handler.postDelayed(new Runnable() {
            public void run() {
                if (apps.size() != 0) {
                    activity.sortToggleGroup.setVisibility(View.VISIBLE);

                    int totalApps = 0;
                    AppGroup thirdGroup = new AppGroup();
                    thirdGroup.title = activity.getString(R.string.third_party_apps);
                    thirdGroup.type = 0;
                    ArrayList<AppItem> thirdApps = new ArrayList<>();
                    for (ApplicationInfo info : apps) {
                        // An app counts as system if either flag bit is set; for example, flags
                        // carrying only FLAG_UPDATED_SYSTEM_APP still make system true, so updated
                        // system apps stay out of this group.
                        boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                                || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                        if (!info.packageName.equals(activity.getPackageName())
                                && system == false) {
                            totalApps += 1;
                            thirdApps.add(new AppItem(info));
                        }
                    }
                    // totalApps grows once per add, so count always equals thirdApps.size().
                    thirdGroup.apps = thirdApps;
                    thirdGroup.count = totalApps;
                    activity.groups.add(thirdGroup);

                    // The counter is reset here so the system group's count does not carry over
                    // the third-party total.
                    totalApps = 0;
                    AppGroup systemGroup = new AppGroup();
                    systemGroup.title = activity.getString(R.string.system_apps);
                    systemGroup.type = 1;
                    ArrayList<AppItem> systemApps = new ArrayList<>();
                    for (ApplicationInfo info : apps) {
                        // This group is filled only from the result of AppUtils.isUserApp,
                        // not from the flags tested for the first group.
                        if (!AppUtils.isUserApp(info)) {
                            totalApps += 1;
                            systemApps.add(new AppItem(info));
                        }
                    }
                    systemGroup.apps = systemApps;
                    systemGroup.count = totalApps;
                    activity.groups.add(systemGroup);

                    // Sorting happens after both groups are added, so index 0 below means
                    // whichever group comes first once sortGroups has run.
                    activity.sortGroups();

                    activity.adapter.notifyDataSetChanged();

                    if (activity.listView.isGroupExpanded(0)) {
                        activity.listView.collapseGroupWithAnimation(0);
                    } else {
                        activity.listView.expandGroupWithAnimation(0);
                    }
                }

                // This sits outside the size check, so the progress bar is hidden even when no
                // apps were loaded.
                activity.progressBar.setVisibility(View.GONE);
            }
        }, 100);
    }
}
