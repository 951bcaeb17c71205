package com.xingcloud.happyfarm.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import air.HappyFarmForAd91.R;

/**
 * Push through Parse, and local notifications: one alarm per key, posted by Receiver when due.
 */
public class NotifyUtil {
	private static final String TAG = "NotifyUtil";
	// the keys of the scheduled notifications, so that cancelAll finds them
	private static final String KEYS = "notify_keys";
	private static boolean parseStarted = false;

	private static void startParse(Context context) {
		if (!parseStarted) {
			Parse.initialize(new Parse.Configuration.Builder(context.getApplicationContext())
					.applicationId(context.getString(R.string.parse_application_id))
					.clientKey(context.getString(R.string.parse_client_key))
					.server(context.getString(R.string.parse_server)).build());
			parseStarted = true;
		}
	}

	/**
	 * Registers this install for push on the broadcast channel.
	 */
	public static void getParseNotifyToken() {
		startParse(GameContext.getActivityInstance());
		final String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
		Log.i(TAG, "push registration of installation " + installationId);
		ParsePush.subscribeInBackground("", new SaveCallback() {
			@Override
			public void done(ParseException e) {
				Log.i(TAG, "installation " + installationId + (e == null ? " registered" : " not registered: " + e.getMessage()));
			}
		});
	}

	public static void trackAppOpened(Intent intent) {
		startParse(GameContext.getActivityInstance());
		ParseAnalytics.trackAppOpenedInBackground(intent);
	}

	/**
	 * Schedules a notification delaySeconds from now; a later call with the same key replaces it.
	 */
	public static void sendNotify(String title, String message, String key, String extra, int delaySeconds) {
		Context context = GameContext.getActivityInstance();
		Intent intent = alarm(context, key).putExtra("title", title).putExtra("message", message)
				.putExtra("extra", extra);
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarms(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L, pending);
		keys(context).edit().putString(key, title).commit();
	}

	/**
	 * Cancels every scheduled notification and clears those shown.
	 */
	public static void cancelAll() {
		Context context = GameContext.getActivityInstance();
		SharedPreferences keys = keys(context);
		for (String key : keys.getAll().keySet()) {
			alarms(context).cancel(PendingIntent.getBroadcast(context, 0, alarm(context, key), 0));
		}
		keys.edit().clear().commit();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** The alarm's intent for a key: the same key, the same alarm. */
	private static Intent alarm(Context context, String key) {
		return new Intent(context, Receiver.class).setAction(key);
	}

	private static AlarmManager alarms(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static SharedPreferences keys(Context context) {
		return context.getSharedPreferences(KEYS, Context.MODE_PRIVATE);
	}

	/**
	 * Posts a scheduled notification when it is due; a tap opens the game with its extra.
	 */
	public static class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			open.putExtra("extra", intent.getStringExtra("extra"));
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentTitle(intent.getStringExtra("title"))
					.setContentText(intent.getStringExtra("message"))
					.setContentIntent(PendingIntent.getActivity(context, 0, open, 0))
					.setAutoCancel(true).build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(intent.getAction(), 0, notification);
		}
	}
}
