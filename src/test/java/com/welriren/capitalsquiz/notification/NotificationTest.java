/*
 * Checks notifications: the options screen storing a frequency and setting or cancelling the
 * alarm, the notification the alarm posts, and the alarm set again after boot. Alarms are fired by
 * sending their pending intent directly. Level percents are written straight to the database with
 * updateLevelPercent to steer the notification's title. For a level under the pass mark, either of
 * two titles is accepted.
 */
package com.welriren.capitalsquiz.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.welriren.capitalsquiz.QuizTestCase;
import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.quiz.QuizContentProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NotificationTest extends QuizTestCase {

    /**
     * Both fields are created for each test, from the application that the launched activities
     * share.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private boolean checked(int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Reads the stored frequency, or -1 when none has been saved.
     */
    private int storedFrequency() {
        return app.getSharedPreferences("PREFERENCES", 0).getInt("notification", -1);
    }

    @Test
    public void optionsStoreFrequencyAndSetOrCancelAlarm() {
        launch();
        click(R.id.optionsTextView);
        // With no frequency stored yet, daily is the checked option.
        assertTrue(checked(R.id.radioNotificationDaily));

        click(R.id.radioNotificationWeekly);
        click(R.id.saveButton);
        // Saving weekly replaces the daily alarm with one repeating every 7 days, first due on a
        // future Sunday in the 9 o'clock hour; the start menu shows again after saving.
        assertEquals(CustomNotificationManager.WEEKLY, storedFrequency());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.SUNDAY, first.get(Calendar.DAY_OF_WEEK));
        assertEquals(9, first.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals("Play", text(R.id.playTextView));

        click(R.id.optionsTextView);
        assertTrue(checked(R.id.radioNotificationWeekly));
        click(R.id.radioNotificationNone);
        click(R.id.saveButton);
        // Choosing none stores NONE and leaves no alarm scheduled.
        assertEquals(CustomNotificationManager.NONE, storedFrequency());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private String fireAlarm() throws PendingIntent.CanceledException {
        launch();
        return fireSetAlarm();
    }

    /** Fires the daily alarm that is set and returns the notification's title. */
    private String fireSetAlarm() throws PendingIntent.CanceledException {
        // Sends the alarm's pending intent directly, as the alarm would.
        alarms.peekNextScheduledAlarm().operation.send();
        idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("How many capitals do you know?", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's intent carries notificationOrigin "local", which opens the app on the
        // level list.
        assertEquals("local", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("notificationOrigin"));
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void alarmPostsNotificationNamingFirstLevelUnderPassMark() throws Exception {
        // With no percents saved, the first level, Europe, is under the 60% mark.
        assertTrue(Arrays.asList("Europe is waiting for you", "Reach 60% to open level 2").contains(fireAlarm()));
    }

    @Test
    public void notificationSkipsPassedLevelsAndSaysNoneWhenAllPassed() throws Exception {
        launch();
        // 60 marks level 1 as passed, so the title moves on to level 2, Americas.
        QuizContentProvider.database.updateLevelPercent(1, 60);
        assertTrue(Arrays.asList("Americas is waiting for you", "Reach 60% to open level 3").contains(fireAlarm()));

        QuizContentProvider.database.updateLevelPercent(2, 100);
        QuizContentProvider.database.updateLevelPercent(3, 100);
        // Once all three levels reach 60 or more, the title asks for a replay instead.
        assertEquals("Every level passed: replay one to beat your score", fireAlarm());
    }

    @Test
    public void alarmAfterRebootNamesFirstLevelUnderPassMark() throws Exception {
        // Robolectric ran the app's startup before storage was mounted; the process starts again.
        ((android.app.Application) app).onCreate();
        // The boot broadcast sets the alarm, and firing that alarm then posts the notification.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(Arrays.asList("Europe is waiting for you", "Reach 60% to open level 2").contains(fireSetAlarm()));
    }

    @Test
    public void bootSetsTheAlarmAgain() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Boot alone, with no activity launched, schedules one daily alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);
    }
}
