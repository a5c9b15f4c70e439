package com.welriren.capitalsquiz;

import android.content.Context;

import com.welriren.capitalsquiz.database.DatabaseManager;
import com.welriren.capitalsquiz.quiz.QuizContentProvider;
import com.welriren.capitalsquiz.storage.Storage;

/**
 * The app's Application; keeps the application context and opens the quiz database so that
 * static callers, receivers among them, can read string resources and levels even when no
 * activity runs.
 */
public class Application extends android.app.Application {

    /**
     * Set once in onCreate; getStringValue throws NullPointerException if it is called before
     * then.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        try {
            // The database is kept in the app's folder on external storage, which must be mounted.
            QuizContentProvider.database = new DatabaseManager(this, getStringValue(R.string.database), new Storage(this).getFilesExternalStorage().getAbsolutePath());
        } catch (Exception e) {
            // On any failure, such as unmounted storage, QuizContentProvider.database keeps its
            // previous value and the app still starts.
            e.printStackTrace();
        }
    }

    public static String getStringValue(int resId) {
        return context.getResources().getString(resId);
    }
}
