/*
 * Receives broadcasts for quiz reminders. A boot broadcast restores the stored alarm schedule, and
 * any other broadcast posts a notification. The notification names the first level still below the
 * pass percentage, using one of two messages picked at random. It is posted with a fixed id, so
 * each one replaces the previous one. setNotification triggers a one-shot broadcast to this
 * receiver right away.
 */
package com.welriren.capitalsquiz.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welriren.capitalsquiz.Application;
import com.welriren.capitalsquiz.MainActivity;
import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.quiz.QuizContentProvider;
import com.welriren.capitalsquiz.quiz.QuizLevel;

import java.util.Random;

public class CustomNotificationBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Both fields are set at the start of onReceive, and showNotification reads context, so it
	 * works only after onReceive has run.
	 */
	private CustomNotificationManager notificationManager;
	private Context context;
	 
	@Override
	public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.notificationManager = new CustomNotificationManager(context);
		// AlarmManager alarms are lost on reboot, so on boot the schedule is rebuilt from stored
		// preferences instead of posting a notification.
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			notificationManager.createNotification();
		} else {
            showNotification();
		}
	}

	public void showNotification(){

		Intent notificationIntent = new Intent(context, MainActivity.class);
		// CLEAR_TOP reuses an existing MainActivity and removes any activities above it. The extra
		// marks the launch as coming from this notification.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("notificationOrigin", "local");

        // Quiz data must be loaded before levels are read.
        QuizContentProvider.loadQuizData();
        // dispo is set on the first match and blocks later ones, so only the first unfinished
        // level is kept even though the loop visits every level.
        boolean dispo = false;
        QuizLevel quizLevel = null;
        // Pick the first level that has not yet reached the pass percentage
        for (QuizLevel each : QuizContentProvider.getQuiz().getLevels()) {
            // The threshold is parsed from a string resource on each pass, so a non-numeric value
            // throws NumberFormatException.
            if (each.getPercent() < Integer.valueOf(Application.getStringValue(R.string.percent_needed_to_pass_level)) && !dispo)  {
                dispo = true;
                quizLevel = each;
            }
        }

        String statusNotification = Application.getStringValue(R.string.notification_subtitle);
        String textNotification = Application.getStringValue(R.string.notification_title_none);
        // If no level is below the threshold, the "none" text stays. With 3 levels, any level id
        // below 4 passes the size check.
        if (dispo && quizLevel.getId() < QuizContentProvider.getQuiz().getLevels().size() + 1) {
            String notificationString1 = Application.getStringValue(R.string.notification_title_levels_available_1)
                    .replace("{level}", quizLevel.getName());
            // The next level is shown as id + 1. For example, level id 2 fills {next_level} with
            // 3.
            String notificationString2 = Application.getStringValue(R.string.notification_title_levels_available_2)
                    .replace("{next_level}", String.valueOf(quizLevel.getId() + 1))
                    .replace("{points}", Application.getStringValue(R.string.percent_needed_to_pass_level));
            String[] arr = {notificationString1, notificationString2};
            Random rnd = new Random();
            // nextInt(2) returns 0 or 1, so each message has an equal chance.
            int n = rnd.nextInt(arr.length);
            textNotification = arr[n];
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(textNotification)
                .setContentText(statusNotification)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(false);
        Notification notification = mBuilder.build();
        // Notification id 0 replaces any earlier notification from this code.
        mNotificationManager.notify(0, notification);
    }
	
	public void setNotification(SherlockFragmentActivity activity) {
		Intent intent = new Intent(activity, CustomNotificationBroadcastReceiver.class);
        // This request code differs from the 0 used by CustomNotificationManager, so this one-shot
        // PendingIntent does not replace the repeating one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(),234324243, intent, 0);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Triggering at the current time makes the broadcast fire immediately, which shows a
        // notification at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
	}
	
}
