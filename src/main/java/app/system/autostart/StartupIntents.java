/*
 * Builds, in the constructor, a fixed list of explicit intents. Each intent points at one maker's
 * autostart or background-start settings activity by package and class name. The list keeps
 * insertion order. Three packages appear twice, each time with a different activity class.
 */
package app.system.autostart;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The phone makers' autostart-manager screens, in the order they are tried.
 */
public class StartupIntents {
    /**
     * Public and mutable; the constructor fills it in the order of the add calls below.
     */
    public ArrayList<Intent> intents = new ArrayList<>();

    public StartupIntents() {
        add("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        add("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
        add("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        add("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        add("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        add("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
        add("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
        add("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
        add("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
        add("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        add("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
        add("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity");
        add("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity");
    }

    /**
     * An explicit component intent with no action; whether that package and activity exist on the
     * device is not checked here.
     */
    private void add(String pkg, String cls) {
        intents.add(new Intent().setComponent(new ComponentName(pkg, cls)));
    }
}
