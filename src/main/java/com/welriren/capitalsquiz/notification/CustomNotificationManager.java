/*
 * Keeps the reminder frequency and an image count in a private SharedPreferences file. It turns
 * the frequency into a repeating AlarmManager broadcast to CustomNotificationBroadcastReceiver.
 * Each frequency setter commits the value and then reschedules. Scheduling always rebuilds the
 * same request-code-0 PendingIntent, so a new schedule replaces the old one. When no frequency is
 * stored, DAILY is assumed.
 */
package com.welriren.capitalsquiz.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class CustomNotificationManager {
	
	/**
	 * These numbers are what gets persisted, so changing them would change how existing stored
	 * preferences are read.
	 */
	public static final int NONE = 0;
	public static final int DAILY = 1;
	public static final int WEEKLY = 2;
	public static final int CONTINUOUSLY = 3;
	private static final String notification	= "notification";	
    private static final String imageQuanty = "imageQuanty";

    private static final String PREFERENCES_KEY = "PREFERENCES";
	/**
	 * Together these give a fire time of 09:00:15, and weekly alarms fire on Sunday.
	 */
	private static final int second = 15;
	private static final int minute = 0;
	private static final int hour = 9;
	private static final int day = Calendar.SUNDAY;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;
	
	public CustomNotificationManager(Context context) {
		this.prefs = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
		this.context = context;
		this.editor = prefs.edit();
		// Committing an editor with no changes writes nothing; it only prepares the shared editor.
		this.editor.commit();
	}
	
	public void createNotification() {
		// With nothing stored, the frequency reads as DAILY, so a first boot schedules a daily
		// alarm.
		if (getCurrentNotificationFrecuency() != NONE) {
			setNotification();
		}
	}
	
	public void setNotificationContinuouslyFrecuency() {
		editor.putInt(notification, CONTINUOUSLY);
		editor.commit();
		setNotification();
	}
	
	public void setNotificationDailyFrecuency() {
		editor.putInt(notification, DAILY);
		editor.commit();
		setNotification();
	}
	
	public void setNotificationWeeklyFrecuency() {
		editor.putInt(notification, WEEKLY);
		editor.commit();
		setNotification();
	}
	
	public void setNotificationNoneFrecuency() {
		editor.putInt(notification, NONE);
		editor.commit();
		// With NONE stored, setNotification cancels the alarm instead of scheduling one.
		setNotification();
	}
	
	public int getCurrentNotificationFrecuency() {
		return prefs.getInt(notification, DAILY);
	}

    public void setImageQuanty(int quanty){
        editor.putInt(imageQuanty, quanty);
        editor.commit();
    }

    public int getLastImageQuanty(){
        return prefs.getInt(imageQuanty, 0);
    }

	/**
	 * FLAG_NO_CREATE returns null when no matching PendingIntent exists. After the NONE branch
	 * cancels it, this returns false.
	 */
	public boolean notificationExists() {
		Intent intent = new Intent(context, CustomNotificationBroadcastReceiver.class);
		return (PendingIntent.getBroadcast(context, 0,
		        intent,
		        PendingIntent.FLAG_NO_CREATE) != null);
	}
	
	private void setNotification() {
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, CustomNotificationBroadcastReceiver.class);
	    // FLAG_CANCEL_CURRENT discards the previous PendingIntent, so the alarm below is
	    // registered with a fresh one.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	    Calendar time = Calendar.getInstance();
	    time.setTimeInMillis(System.currentTimeMillis());
	    switch (getCurrentNotificationFrecuency()) {
	    	case NONE:
	    		alarm.cancel(pendingIntent);
	    		pendingIntent.cancel();
	    		break;
	    	case DAILY:
	    		time.set(Calendar.HOUR_OF_DAY, hour);
	    		time.set(Calendar.MINUTE, minute);
	    		time.set(Calendar.SECOND, second);	    		
	    		// Example: at 10:30 today, 09:00:15 has already passed, so the first alarm moves
	    		// to 09:00:15 tomorrow.
	    		if (time.getTimeInMillis() < System.currentTimeMillis()) {
	    			long newTimeMillis = time.getTimeInMillis();
	    			newTimeMillis += AlarmManager.INTERVAL_DAY;
	    			time.setTimeInMillis(newTimeMillis);
	    		}
	    		alarm.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	    		break;
	    	case WEEKLY:
	    		time.set(Calendar.HOUR_OF_DAY, hour);
	    		time.set(Calendar.MINUTE, minute);
	    		time.set(Calendar.SECOND, second);
	    		// DAY_OF_WEEK moves the date within the current calendar week. If that Sunday is
	    		// already past, seven days are added.
	    		time.set(Calendar.DAY_OF_WEEK, day);	    		
	    		if (time.getTimeInMillis() < System.currentTimeMillis()) {
	    			long newTimeMillis = time.getTimeInMillis();
	    			newTimeMillis += (AlarmManager.INTERVAL_DAY * 7);
	    			time.setTimeInMillis(newTimeMillis);
	    		}
	    		alarm.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
	    		break;
	    	case CONTINUOUSLY:
	    		// The current hour is kept and minute and second are set. For example, at 14:20
	    		// the target becomes 14:00:15, which has passed, so the first alarm is at 15:00:15
	    		// and then repeats hourly.
	    		time.set(Calendar.MINUTE, minute);
	    		time.set(Calendar.SECOND, second);
	    		if (time.getTimeInMillis() < System.currentTimeMillis()) {
              		long newTimeMillis = time.getTimeInMillis();
	        		newTimeMillis += (AlarmManager.INTERVAL_HOUR);
	        		time.setTimeInMillis(newTimeMillis);
	        	}
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);
	    		break;
	    	// Any other stored value schedules nothing.
	    	default:
	    		break;
	    }
	}

}
