/*
 * Provides a settings screen with two toggles, one for the floating icon and one for a persistent
 * launch notification, plus links to the store. onCreate copies the saved settings into the
 * checkboxes and posts the notification when it is enabled but no matching PendingIntent is found.
 * Each toggle handler writes the inverse of the checkbox state to SettingsPrefs, updates the box
 * and applies the change by posting or cancelling the notification or by starting or stopping
 * FastService. Store links try a market URL first and fall back to a web URL when starting the
 * first activity throws.
 */
package com.valratix.rmoji.settings;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.valratix.rmoji.MainActivity;
import com.valratix.rmoji.R;
import com.valratix.rmoji.activity.BaseActivity;
import com.valratix.rmoji.store.StoreLinks;
import com.valratix.rmoji.util.CommonHelper;

public class SettingActivity extends BaseActivity {
	private boolean isNotificationVisible() {
		try {
			// With FLAG_NO_CREATE, getActivity returns null instead of creating a PendingIntent
			// when none with this request code and intent exists. The method returns false only in
			// that case and returns true in every other case, including after an exception.
			PendingIntent intent = PendingIntent
					.getActivity(
							this,
							R.drawable.ic_launcher,
							new Intent(this, MainActivity.class),
							PendingIntent.FLAG_NO_CREATE);
			if (intent == null)
				return false;
		} catch (Exception e) {
			CommonHelper.sendTrackerEvent(this, "Exception",
					"SettingActivity-isNotificationVisible",
					e.getMessage());
		}

		return true;
	}

	public void showNotification(boolean status) {
		if (!status) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Uses the same id as the boot receiver's notification, so this cancels it whichever
			// side posted it.
			mNotificationManager.cancel(R.drawable.ic_launcher);
		} else {
			// Unlike the boot receiver's notification, this one is marked ongoing, so the user
			// cannot swipe it away.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(R.drawable.notifiy_small_icon)
					.setAutoCancel(false)
					.setOngoing(true)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_launcher))
					.setContentTitle(getString(R.string.app_name))
					.setContentText("open kaomoji app");

			Intent resultIntent = new Intent(this, MainActivity.class);
			resultIntent.setAction(Intent.ACTION_MAIN);
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(R.drawable.ic_launcher,
					mBuilder.getNotification());
		}
	}

	private CheckBox popupIconCheckBox;
	private CheckBox notifyCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		popupIconCheckBox = (CheckBox) findViewById(R.id.settings_popup_icon_checkbox);
		notifyCheckBox = (CheckBox) findViewById(R.id.settings_notfiy_checkbox);

		if (SettingsPrefs.isWindowShown(this)) {
			popupIconCheckBox.setChecked(true);
		} else {
			popupIconCheckBox.setChecked(false);
		}

		if (SettingsPrefs.isNotifyEnabled(this)) {
			notifyCheckBox.setChecked(true);
			if (!isNotificationVisible()) {
				showNotification(true);
			}
		} else {
			notifyCheckBox.setChecked(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onSettingClose(View view) {
		finish();
	}

	public void onSettingMore(View view) {
		// startActivity throws when no installed app handles the market URL, which switches to the
		// web URL.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(StoreLinks.marketSearchUrl));
			startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(StoreLinks.webSearchUrl));
			startActivity(intent);
		}
	}

	public void onSettingNotifyable(View view) {
		// Reads the box's current state and flips it, and the notification then follows the new
		// value.
		if (notifyCheckBox.isChecked()) {
			SettingsPrefs.setNotify(this, false);
			notifyCheckBox.setChecked(false);
			showNotification(false);
		} else {
			SettingsPrefs.setNotify(this, true);
			notifyCheckBox.setChecked(true);
			showNotification(true);
		}
	}

	public void onSettingPopupable(View view) {
		if (popupIconCheckBox.isChecked()) {
			SettingsPrefs.setWindowShown(this, false);
			popupIconCheckBox.setChecked(false);
		} else {
			SettingsPrefs.setWindowShown(this, true);
			popupIconCheckBox.setChecked(true);
		}
		// Runs after the setting is saved because updateService reads it to choose between
		// starting and stopping the service.
		FastService.updateService(this);
	}

	public void onSettingRate(View view) {
		try {

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(StoreLinks.marketAppUrl));
			startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(StoreLinks.webAppUrl));
			startActivity(intent);
		}
	}

	public void onStart() {
		super.onStart();
		try {
			// Analytics failures are sent as tracker events and never interrupt the activity
			// lifecycle.
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		} catch (Exception e) {
			CommonHelper.sendTrackerEvent(this, "Exception",
					"SettingsActivity.onStart().reportActivityStart",
					e.getMessage());
		}
	}

	public void onStop() {
		super.onStop();
		try {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		} catch (Exception e) {
			CommonHelper.sendTrackerEvent(this, "Exception",
					"SettingsActivity.onStop().reportActivityStop",
					e.getMessage());
		}
	}

}
