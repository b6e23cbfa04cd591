/*
 * Keeps app data in one private SharedPreferences file, storing lists as JSON through Gson. It
 * holds the battery-saver schedule list under a fixed key, string lists such as the whitelist
 * under caller-given keys, and a subscription check timestamp. The static helpers reach the file
 * through the App context, while the battery-saver methods take a Context but open the same file
 * by name.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.model.ScheduleSettings;

import com.syroro.fixandclean.App;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPrefs {

    public static SharedPreferences getPrefs() {
        return App.getContext().getSharedPreferences("MyPreferences44", Context.MODE_PRIVATE);
    }

    public List<ScheduleSettings> getBatterySaverList(Context context) {
        List<ScheduleSettings> list = null;
        SharedPreferences preferences = context.getSharedPreferences("MyPreferences44", Context.MODE_PRIVATE);
        // Returns null, not an empty list, when no schedule list has been saved.
        if (preferences.contains("battery_saver")) {
            String json = preferences.getString("battery_saver", null);
            list = Arrays.asList(new Gson().fromJson(json, ScheduleSettings[].class));
            // Copied into an ArrayList because Arrays.asList is fixed-size, so callers can add or
            // remove entries.
            list = new ArrayList<>(list);
        }
        return list;
    }

    public ArrayList<String> getWhitelist() {
        try {
            ArrayList<String> whitelist = loadStringList("whitelist_new");

            // A missing key yields null from loadStringList, replaced here by an empty list; any
            // thrown error also ends in an empty list.
            if (whitelist == null)
                whitelist = new ArrayList<>();
            return whitelist;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public void saveBatterySaverList(Context context, List<ScheduleSettings> modes) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "MyPreferences44", Context.MODE_PRIVATE).edit();

        String json = new Gson().toJson(modes);
        editor.putString("battery_saver", json);
        editor.apply();
    }

    public static ArrayList<String> loadStringList(String key) {
        SharedPreferences prefs = getPrefs();
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // A key that was never saved passes a null json string on to fromJson.
        return gson.fromJson(json, type);
    }

    public static long getSubscriptionCheckTime() {
        // Gives -1 when no check time has been stored.
        return getPrefs().getLong("subscription_check_timestamp", -1);
    }

    public static void saveStringList(ArrayList<String> list, String key) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        // Stored as a JSON array string, which loadStringList reads back with the matching
        // ArrayList<String> type.
        String json = gson.toJson(list);
        edit.putString(key, json);
        edit.apply();
    }
}
