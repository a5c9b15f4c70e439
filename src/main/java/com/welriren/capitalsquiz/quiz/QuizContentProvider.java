/*
 * Keeps the app's quiz state in static fields shared by every caller: the loaded Quiz, a
 * DatabaseManager, the preferences file, and the hosting activity with its progress dialog. init
 * must run first, because the dialog, preference and fragment methods use the fields it sets. The
 * load methods copy levels, questions and answers from the database into the static quiz.
 * loadQuizData and loadQuizLevels do nothing once the quiz has levels, and
 * loadQuizQuestionsByLevelId fills only a level that has no questions yet. The API methods only
 * build endpoint strings by appending paths to API_URL.
 */
package com.welriren.capitalsquiz.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welriren.capitalsquiz.Application;
import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.database.DatabaseManager;
import com.welriren.capitalsquiz.fragment.main.FragmentMain;
import com.welriren.capitalsquiz.storage.ExternalStorageNotMountedException;
import com.welriren.capitalsquiz.storage.ExternalStorageNotWorkingException;
import com.welriren.capitalsquiz.storage.Storage;

import java.io.File;
import java.util.ArrayList;

public class QuizContentProvider {
    public static final String QUIZ_NAME = "quiz.capitals";
    public static Quiz quiz = new Quiz(new ArrayList<QuizLevel>());
    public static DatabaseManager database;
    private static SharedPreferences sharedPreferences;
    private static SherlockFragmentActivity activity;
    private static ProgressDialog progressDialog;
    private static String token = "";
    private static String userId = "";

    // Strings constants
    private static String KEY_PREFERENCES = "PREFERENCES";
    private static String KEY_USER_ID = "USER_ID";

    public static final String API_URL = "https://api.capitals-app.example";

    public static Quiz getQuiz() {
        return quiz;
    }

    /** Initializes preferences, the database and an empty quiz */
    public static void init(SherlockFragmentActivity mActivity) {
        activity = mActivity;
        progressDialog = new ProgressDialog(activity);

        sharedPreferences = activity.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
        Storage storage = new Storage(activity);

        // Any exception from the storage lookup or DatabaseManager creation is only printed, and
        // database keeps its previous value (null on the first run), so loadQuizData and
        // loadQuizLevels then load nothing.
        try {
            File externalStorage = storage.getFilesExternalStorage();
            database = new DatabaseManager(activity, Application.getStringValue(R.string.database), externalStorage.getAbsolutePath());
        } catch (ExternalStorageNotWorkingException e) {
            e.printStackTrace();
        } catch (ExternalStorageNotMountedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops any quiz from an earlier init, so the next load call reads the database again.
        quiz = new Quiz(new ArrayList<QuizLevel>());
    }

    public static SherlockFragmentActivity getMainActivity() {
        return activity;
    }

    public static void showProgressDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        progressDialog.dismiss();
    }

    public static void setToken(String mToken) {
        token = mToken;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Keeps the id in memory and commits it to preferences, so getLocalUserId still returns it
     * after userId resets to empty when the class is loaded again.
     */
    public static void setUserId(String id) {
        userId = id;
        saveLocalUserId(id);
    }

    public static String getUserId() {
        return userId;
    }

    private static void saveLocalUserId(String userId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_ID, userId);
        editor.commit();
    }

    public static String getLocalUserId() {
        String localUserId = sharedPreferences.getString(KEY_USER_ID, "");
        return localUserId;
    }

    /**
     * Reads the same file and key as the no-argument overload without needing init, and returns
     * empty text when no id is stored.
     */
    public static String getLocalUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
        String localUserId = sharedPreferences.getString(KEY_USER_ID, "");
        return localUserId;
    }

    //***************************
    //***** Api methods *********
    //****************************

    public static String getFBLoginUrl() {
        return API_URL + "/fblogin";
    }

    public static String getQuizLevelPercentUpdateUrl() {
        return API_URL + "/update_user_level_percent";
    }

    public static String getUserQuizDetailsUrl() {
        return API_URL + "/get_user_quiz_details";
    }

    /**
     * Matches on getLevel, not getId, and sets the percent on every level with that number, not
     * just the first.
     */
    public static void updateLevelPercentByQuizLevelNumber(int quizLevelNumber, int percent) {
        for(int i = 0; i < quiz.getLevels().size(); ++i) {
            if (quizLevelNumber == quiz.getLevels().get(i).getLevel()) {
                quiz.getLevels().get(i).setPercent(percent);
            }
        }
    }

    public static boolean hasQuizElements() {
        boolean hasElements = false;

        // A quiz built by init or by the load methods has an empty hash, so this returns false
        // until setHash gives the quiz a non-empty hash and it holds at least one level.
        if(!quiz.getHash().isEmpty() && quiz.getLevels().size() > 0) {
            hasElements = true;
        }

        return hasElements;
    }

    /**
     * Replaces whatever fragment is in containerFrameLayout of the activity stored by init.
     */
    public static void loadMainFragment() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        FragmentMain fragmentMain = new FragmentMain();

        ft.replace(R.id.containerFrameLayout, fragmentMain);
        ft.commit();
    }

    /**
     * For each database level, fetches its questions, attaches each question's answers, and adds
     * the level to a fresh quiz.
     */
    public static void loadQuizData() {
        if (quiz != null && quiz.getLevels().size() == 0) {
            quiz = new Quiz(new ArrayList<QuizLevel>());

            if (database != null && database.getQuizLevels().size() > 0) {
                for (QuizLevel level : database.getQuizLevels()) {
                    for (QuizQuestion question : database.getQuestionsByLevelId(level.getId())) {
                        question.addAnswers(database.getAnswersByQuestionId(question.getId()));
                        level.addQuestion(question);
                    }

                    quiz.addLevel(level);
                }
            }
        }
    }

    /**
     * Loads only the levels and leaves their questions to loadQuizQuestionsByLevelId.
     */
    public static void loadQuizLevels() {
        if (quiz != null && quiz.getLevels().size() == 0) {
            quiz = new Quiz(new ArrayList<QuizLevel>());

            if (database != null && database.getQuizLevels().size() > 0) {
                for (QuizLevel level : database.getQuizLevels()) {
                    quiz.addLevel(level);
                }
            }
        }
    }

    public static void loadQuizQuestionsByLevelId(int levelId) {
        if (quiz != null && quiz.getLevels().size() == 0) {
            loadQuizLevels(); // Load quiz levels
        }

        // Fetches questions only for a level that exists and has none yet, so repeated calls for
        // the same level add no duplicates.
        if (quiz.getLevelById(levelId) != null && quiz.getLevelById(levelId).getQuestions().size() == 0) {
            for(QuizQuestion question : database.getQuestionsByLevelId(levelId)) {
                question.addAnswers(database.getAnswersByQuestionId(question.getId()));
                quiz.getLevelById(levelId).addQuestion(question);
            }
        }
    }
}
