/*
 * Holds a replaceable list of application entries and the callback through which a loader reports
 * a finished list.
 */
package app.boost;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class AppList {

    public List<ApplicationInfo> apps;

    public interface ResultCallback {

        void onAppsLoaded( List<ApplicationInfo> apps );
    }

    public AppList() {
        this.apps = new ArrayList<ApplicationInfo>();
    }

}
