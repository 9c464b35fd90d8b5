/*
 * After the device boots, posts the app's launch notification if the notify setting is on. It uses
 * the same notification id as the settings screen, so either place can replace or cancel the
 * other's notification. Failures while reading the setting or posting the notification are
 * reported as tracker events instead of propagating.
 */
package com.valratix.rmoji.settings;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.valratix.rmoji.MainActivity;
import com.valratix.rmoji.R;
import com.valratix.rmoji.util.CommonHelper;

public class NotificationBootBroadcastReceiver extends BroadcastReceiver {

	public void showBootNotification(Context context, boolean status) {
		if (!status) {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The drawable resource value serves only as a fixed notification id, which must match
			// the one used by notify below.
			mNotificationManager.cancel(R.drawable.ic_launcher);
		} else {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(R.drawable.notifiy_small_icon)
					.setAutoCancel(false)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ic_launcher))
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText("open Kaomoji app");

			Intent resultIntent = new Intent(context, MainActivity.class);
			resultIntent.setAction(Intent.ACTION_MAIN);
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			// FLAG_UPDATE_CURRENT reuses any matching PendingIntent and refreshes its intent, and
			// addParentStack places MainActivity's declared parents beneath it.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(R.drawable.ic_launcher,
					mBuilder.getNotification());

		}
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only the boot-completed broadcast is handled; other actions do nothing.
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			try {
				if (SettingsPrefs.isNotifyEnabled(context)) {
					showBootNotification(context, true);
				}
			} catch (Exception e) {
				CommonHelper.sendTrackerEvent(context, "Exception",
						"NotificationBootBroadcastReceiver",
						e.getMessage());
			}
		}

	}
}
