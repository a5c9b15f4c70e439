/*
 * Drives MainActivity end to end through QuizTestCase, covering the start menu and drawer, the
 * level list, questions and timer, the finish dialog, the rating prompt, campaign tracking and
 * unmounted storage. Each test starts from the fresh static state that the base class sets, then
 * launches the activity one or more times. Later launches within a test see what earlier ones
 * saved, and that is how stored percents and rating choices are checked. Answers are tapped by
 * list position, and idleFor(900) lets the pause before the next question pass.
 */
package com.welriren.capitalsquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.ListView;
import android.widget.TextView;

import com.welriren.capitalsquiz.quiz.QuizContentProvider;
import com.welriren.capitalsquiz.rating.RatingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends QuizTestCase {

    /**
     * Positions of the right answer to each of Europe's three questions, in the order they are
     * asked; tapping them gives 100.
     */
    private static final int[] EUROPE_RIGHT = { 1, 0, 2 };

    @Test
    public void launchShowsMenuDrawerAndSetsDailyAlarm() {
        launch();
        assertEquals("Play", text(R.id.playTextView));
        assertEquals("Options", text(R.id.optionsTextView));
        assertEquals("More apps", text(R.id.moreAppsTextView));
        assertFalse(activity.getSupportActionBar().isShowing());

        // Launching sets exactly one alarm, repeating daily.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);

        ListView drawer = (ListView) activity.findViewById(R.id.drawerListView);
        // Before any recommendations arrive, the drawer's first row is the section titled "More
        // apps soon".
        assertEquals("More apps soon", ((TextView) drawer.getAdapter().getView(0, null, drawer)
                .findViewById(R.id.sectionTitleTextView)).getText().toString());
        // The More apps text toggles the drawer open and then shut; settleDrawer steps the slide
        // each time before the state is read.
        click(R.id.moreAppsTextView);
        settleDrawer();
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(drawer));
        click(R.id.moreAppsTextView);
        settleDrawer();
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(drawer));
    }

    @Test
    public void lockedLevelShowsCantPlayDialog() {
        launch();
        click(R.id.playTextView);
        // Position 1 is the second level, which stays locked until Europe reaches 60%. Tapping it
        // opens a dialog and no question screen, and continue closes that dialog.
        clickItem(R.id.levelListView, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Reach 60% in Europe to play this level.",
                ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        dialog.findViewById(R.id.continueButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(activity.findViewById(R.id.questionTextView));
    }

    @Test
    public void openLevelShowsQuestionAndAnswerMovesOn() throws InterruptedException {
        // Logs SQLite objects that are never closed under the StrictMode tag, so the check at the
        // end can find them.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().build());
        launch();
        click(R.id.playTextView);
        clickItem(R.id.levelListView, 0);
        assertEquals("What is the capital of France?", text(R.id.questionTextView));
        assertEquals("1/3", text(R.id.remainigQuestionsTextView));
        // The countdown shows at most 15 and may already have ticked.
        assertTrue(Integer.parseInt(text(R.id.timerTextView)) <= 15);
        ListView answers = (ListView) activity.findViewById(R.id.answerListView);
        assertEquals(4, answers.getChildCount());

        // A wrong answer is painted red and the right one green.
        clickItem(R.id.answerListView, 0);
        assertEquals(R.drawable.question_answer_button_wrong_style, shadowOf(answers.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.question_answer_button_correct_style, shadowOf(answers.getChildAt(1).getBackground()).getCreatedFromResId());
        // The tapped wrong row's text also turns white.
        assertEquals(Color.WHITE, ((TextView) answers.getChildAt(0).findViewById(R.id.answerTextView)).getCurrentTextColor());

        // 900 ms covers the pause before the next question; "2/3" shows the quiz moved on.
        idleFor(900);
        assertEquals("What is the capital of Italy?", text(R.id.questionTextView));
        assertEquals("2/3", text(R.id.remainigQuestionsTextView));

        // The level, question and answer queries close their cursors, so none is left to finalize.
        for (int i = 0; i < 5; i++) {
            // Repeated collection and finalization give the finalizer of any unclosed cursor the
            // chance to log before the check.
            System.gc();
            System.runFinalization();
            Thread.sleep(100);
        }
        assertFalse(logs("StrictMode").contains("Cursor that has not been deactivated or closed"));
    }

    /**
     * Checks that the latest dialog is Europe's finish dialog and returns the percent text it
     * shows.
     */
    private String finishPercent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Europe finished", ((TextView) dialog.findViewById(R.id.questionFinishLevelTextView)).getText().toString());
        return ((TextView) dialog.findViewById(R.id.percentTextView)).getText().toString();
    }

    /**
     * Returns the percent text of the level row at the given position in the level list.
     */
    private String levelPercent(int position) {
        return ((TextView) ((ListView) activity.findViewById(R.id.levelListView)).getChildAt(position)
                .findViewById(R.id.levelPercentTextView)).getText().toString();
    }

    @Test
    public void lastAnswerShowsFinishDialogWithBestPercent() {
        launch();
        click(R.id.playTextView);
        clickItem(R.id.levelListView, 0);
        // France right, Italy right and the third wrong: 2 of 3 gives 66, with the fraction
        // dropped.
        answer(1, 0, 0);
        assertEquals("66", finishPercent());

        // Replay starts the same level again from question 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.replayImageButton).performClick();
        idle();
        assertEquals("1/3", text(R.id.remainigQuestionsTextView));
        answer(EUROPE_RIGHT);
        assertEquals("100", finishPercent());

        // A worse replay keeps the best percent.
        ShadowDialog.getLatestDialog().findViewById(R.id.replayImageButton).performClick();
        idle();
        answer(0, 1, 0);
        assertEquals("100", finishPercent());

        // Play returns to the level list, where Europe's row shows its best score of 100%.
        ShadowDialog.getLatestDialog().findViewById(R.id.playImageButton).performClick();
        idle();
        assertEquals("100%", levelPercent(0));
    }

    @Test
    public void passedLevelIsSavedForTheNextStart() {
        launch();
        click(R.id.playTextView);
        clickItem(R.id.levelListView, 0);
        answer(EUROPE_RIGHT);

        // A second launch reads the percent back from storage. With 100% in Europe, the second
        // level opens on its first question.
        launch();
        click(R.id.playTextView);
        assertEquals("100%", levelPercent(0));
        clickItem(R.id.levelListView, 1);
        assertEquals("What is the capital of Canada?", text(R.id.questionTextView));
    }

    @Test
    public void drawerKeepsDefaultRowWhenNoRecommendationsArrive() throws InterruptedException {
        launch();
        // Nothing listens at recommends_url: the request fails once Ion's 30 s time-out passes.
        waitUntil(() -> !logs("Exception").isEmpty());
        // The failed request is logged under the Exception tag, and the drawer keeps only its
        // single default row.
        assertFalse(logs("Exception").isEmpty());
        ListView drawer = (ListView) activity.findViewById(R.id.drawerListView);
        assertEquals(1, drawer.getAdapter().getCount());
        click(R.id.moreAppsTextView);
        settleDrawer();
        // Laying the drawer out gives clickItem a child row to tap.
        drawer.requestLayout();
        idle();
        clickItem(R.id.drawerListView, 0);
        settleDrawer();
        // Tapping the default row closes the drawer.
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(drawer));
    }

    @Test
    public void launchUriSendsCampaignHit() {
        launch(launcherIntent().setData(Uri.parse("capitalsquiz://open?utm_source=news&utm_medium=email&utm_campaign=spring")));
        // The URI's utm parameters become a campaign hit carrying medium, name and source.
        assertTrue(logs("EasyTracker").contains("send {&cm=email, &cn=spring, &cs=news, &t=appview}"));
        // A link from another app names it as the referral source.
        launch(launcherIntent().setData(Uri.parse("android-app://com.example.browser")));
        assertTrue(logs("EasyTracker").contains("send {&cm=referral, &cs=com.example.browser, &t=appview}"));
    }

    @Test
    public void countdownEndsTheLevel() throws InterruptedException {
        launch();
        click(R.id.playTextView);
        clickItem(R.id.levelListView, 0);
        // waitUntil sleeps in real time while the timer counts down to 0.
        waitUntil(() -> text(R.id.timerTextView).equals("0"));
        // An answer tapped once time is up, before the dialog shows, neither counts nor moves on.
        clickItem(R.id.answerListView, 1);
        idleFor(900);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no answer counted, the dialog shows 0.
        assertEquals("0", ((TextView) dialog.findViewById(R.id.percentTextView)).getText().toString());
        assertEquals("1/3", text(R.id.remainigQuestionsTextView));
    }

    @Test
    public void ratingShowsFromSecondLaunchUntilDeclined() {
        launch();
        // The first launch shows no rating dialog, and the second launch shows one.
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        // "Later" only closes the dialog, so the third launch shows it again.
        dialog.findViewById(R.id.laterButton).performClick();
        assertFalse(dialog.isShowing());
        launch();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.neverButton).performClick();
        launch();
        // After "never", the fourth launch shows no new dialog, so the latest one is still the
        // declined one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingOpensStorePageAndStopsPrompts() {
        launch();
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateButton).performClick();
        // The store link carries the app's package name.
        assertEquals("market://details?id=com.welriren.capitalsquiz",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        Dialog rated = ShadowDialog.getLatestDialog();
        launch();
        // After rating, the next launch shows no new dialog either.
        assertSame(rated, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backFromQuestionReturnsToMenuThenExits() {
        launch();
        click(R.id.playTextView);
        clickItem(R.id.levelListView, 0);
        // Back from a question returns to the start menu.
        activity.onBackPressed();
        idle();
        assertNull(activity.findViewById(R.id.questionTextView));
        assertEquals("Play", text(R.id.playTextView));
        // Counts the AppBrain log lines so the check can show that exiting adds exactly one.
        int adsBefore = ShadowLog.getLogsForTag("AppBrain").size();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(adsBefore + 1, ShadowLog.getLogsForTag("AppBrain").size());
    }

    @Test
    public void launchFromNotificationOpensLevelList() {
        // The notificationOrigin extra opens the app straight on the level list with its three
        // levels.
        launch(launcherIntent().putExtra("notificationOrigin", "local"));
        assertEquals(3, ((ListView) activity.findViewById(R.id.levelListView)).getCount());
    }

    @Test
    public void unmountedStorageLeavesTheLevelListEmpty() {
        // getFilesExternalStorage throws when storage is not mounted, and the level list then has
        // no rows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        launch();
        click(R.id.playTextView);
        assertEquals(0, ((ListView) activity.findViewById(R.id.levelListView)).getCount());
        // A level id with no loaded level loads nothing.
        QuizContentProvider.loadQuizQuestionsByLevelId(1);
        assertEquals(0, QuizContentProvider.getQuiz().getLevels().size());
    }
}
