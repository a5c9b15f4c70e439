/*
 * Counts launches in the rateus preferences file and decides, once per construction, whether a
 * rating prompt is due. Every construction adds one to the stored count and commits it.
 */
package com.welriren.capitalsquiz.rating;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingHelper {

    private static final int LAUNCHES_UNTIL_PROMPT = 2;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private long launchCounter = 0;

    private boolean mustShowDialog;

    public RatingHelper(Context mContext) {
        prefs = mContext.getSharedPreferences("rateus", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Example: a stored count of 1 becomes 2, which reaches LAUNCHES_UNTIL_PROMPT, so
        // mustShowDialog is true unless dontshowagain was saved. On the first construction the
        // count is 1, so isFirstTime returns true.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        launchCounter = launch_count;


        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        if (prefs.getBoolean("dontshowagain", false)) {
            mustShowDialog = false;
        } else if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            mustShowDialog = true;
        } else {
            mustShowDialog = false;
        }

        editor.commit();
    }

    /**
     * Only false is persisted, as dontshowagain. This instance's mustShowDialog stays as it was,
     * so the change takes effect from the next construction.
     */
    public void updateMustShowDialog(boolean value) {
        if (!value) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
    }

    public boolean mustShowDialog() {
        return mustShowDialog;
    }

    public boolean isFirstTime() {
        boolean result = false;

        if (launchCounter == 1) {
            result = true;
        }

        return result;
    }


}
