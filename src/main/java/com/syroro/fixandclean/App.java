package com.syroro.fixandclean;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

public class App extends Application {

    public static App instance;

    /**
     * Calling this or the helpers below before onCreate has set instance throws a
     * NullPointerException.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * get string from resources
     * @param resId string id
     * @return string searched
     */
    public static String getAppString(int resId) {
        return instance.getApplicationContext().getResources().getString(resId);
    }

    /**
     * shorter way to show Toast in app
     * @param text String Text
     */
    public static void showToast(String text) {
        // LENGTH_LONG keeps the toast up for about 3.5 seconds.
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static LayoutInflater layoutInflater;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
