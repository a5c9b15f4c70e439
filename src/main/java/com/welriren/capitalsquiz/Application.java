package com.welriren.capitalsquiz;

import android.content.Context;

/**
 * The app's Application; keeps the application context so that static callers, receivers among
 * them, can read string resources even when no activity runs.
 */
public class Application extends android.app.Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static String getStringValue(int resId) {
        return context.getResources().getString(resId);
    }
}
