package com.welriren.capitalsquiz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.welriren.capitalsquiz.fragment.main.FragmentMain;
import com.welriren.capitalsquiz.fragment.question.FragmentQuestion;
import com.welriren.capitalsquiz.quiz.Quiz;
import com.welriren.capitalsquiz.quiz.QuizContentProvider;
import com.welriren.capitalsquiz.quiz.QuizLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Launches MainActivity the way Android's launcher does, on a device with external storage mounted. */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestCase {

    /**
     * Every controller built in the test, so that teardown can destroy those still alive.
     */
    private final List<ActivityController<MainActivity>> launched = new ArrayList<ActivityController<MainActivity>>();
    protected MainActivity activity;

    @Before
    public void newProcess() {
        // Static state lives as long as the app's process; each test starts a new one.
        ReflectionHelpers.setStaticField(FragmentMain.class, "firstInterstitialHasBeenShowed", false);
        ReflectionHelpers.setStaticField(FragmentQuestion.class, "levelFinishTimes", 0);
        // Starts with no database and an empty quiz, as a new process would.
        QuizContentProvider.database = null;
        QuizContentProvider.quiz = new Quiz(new ArrayList<QuizLevel>());
        // Tests that need another state set it after this.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void closeActivities() {
        for (ActivityController<MainActivity> controller : launched) {
            // Activities the test already destroyed, e.g. by finishing, are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    protected MainActivity launch() {
        return launch(launcherIntent());
    }

    protected MainActivity launch(Intent intent) {
        // setup() runs create, start, resume and makes the window visible, as a launcher start
        // does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(controller);
        activity = controller.get();
        // Runs posted work, such as fragment transactions, before the test looks at views.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here the way frames step it. */
    protected static void settleDrawer() {
        // 50 frames of 20 ms give the drawer 1 s to finish its slide.
        for (int frame = 0; frame < 50; frame++) {
            idleFor(20);
            MainActivity.drawerLayout.computeScroll();
        }
    }

    /**
     * Lets real threads (timers, network) post to the main looper, and runs what they post, until
     * done says so, for at most a minute.
     */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms against a wall-clock deadline of 60 s; returns quietly when time runs
        // out, so callers assert afterwards.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        // 100 ms of looper time lets work that the click posted with a delay run.
        idleFor(100);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void clickItem(int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // The position is passed as the row id too.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Taps the answer at each index in turn, waiting for the next question or the finish dialog. */
    protected void answer(int... positions) {
        for (int position : positions) {
            clickItem(R.id.answerListView, position);
            // Same 900 ms pause as after a single answer.
            idleFor(900);
        }
    }

    /**
     * All messages for the tag, one per line; empty when none were logged.
     */
    protected static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }
}
