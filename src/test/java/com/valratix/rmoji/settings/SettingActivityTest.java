/*
 * Walks the settings screen as a user does. It is opened from MainActivity's settings button and
 * toggles the floating icon with its service and the shortcut notification. It also opens store
 * pages and then closes. Its start and stop are logged under the Analytics tag.
 */
package com.valratix.rmoji.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import com.valratix.rmoji.AppHost;
import com.valratix.rmoji.MainActivity;
import com.valratix.rmoji.R;
import com.valratix.rmoji.store.StoreLinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void settingsSwitchTheIconAndTheNotificationAndOpenTheStore() {
		MainActivity main = AppHost.launch();
		main.findViewById(R.id.main_settings_button).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		// The intent MainActivity started is replayed into a built SettingActivity, so it opens as
		// it would from that button.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, opened).setup();
		SettingActivity settings = controller.get();
		Application app = RuntimeEnvironment.getApplication();
		// The first Analytics log line ends with start and the activity's class name.
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.endsWith("start " + SettingActivity.class.getName()));

		// Each row click flips the preference and the checkbox; turning it on starts FastService
		// and turning it off stops it.
		settings.findViewById(R.id.settings_popup_icon_row).performClick();
		assertTrue(SettingsPrefs.isWindowShown(app));
		assertTrue(((CheckBox) settings.findViewById(R.id.settings_popup_icon_checkbox)).isChecked());
		assertEquals(FastService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		settings.findViewById(R.id.settings_popup_icon_row).performClick();
		assertFalse(SettingsPrefs.isWindowShown(app));
		assertEquals(FastService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Turning notify on posts the shortcut at once, with its tap ending in MainActivity;
		// turning it off removes it.
		settings.findViewById(R.id.settings_notify_row).performClick();
		assertTrue(SettingsPrefs.isNotifyEnabled(app));
		Notification shortcut = shadowOf(notifications).getNotification(R.drawable.ic_launcher);
		Intent[] stack = shadowOf(shortcut.contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
		settings.findViewById(R.id.settings_notify_row).performClick();
		assertFalse(SettingsPrefs.isNotifyEnabled(app));
		assertNull(shadowOf(notifications).getNotification(R.drawable.ic_launcher));

		// Activity checking is still off here, so the market start is recorded whether or not
		// anything answers it.
		settings.findViewById(R.id.settings_rate).performClick();
		assertEquals(Uri.parse(StoreLinks.marketAppUrl), shadowOf(app).getNextStartedActivity().getData());
		// No store app answers the market link: the web page opens in a browser.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreLinks.webSearchUrl));
		// Only the web search intent gets a handler, so with checking on, More ends up starting
		// the web intent.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		settings.findViewById(R.id.settings_more).performClick();
		assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());

		settings.findViewById(R.id.settings_close).performClick();
		assertTrue(settings.isFinishing());
		// Pausing and stopping the finished activity writes the second Analytics entry, the stop.
		controller.pause().stop();
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(1).msg.endsWith("stop " + SettingActivity.class.getName()));
	}
}
