/*
 * Checks that a finished boot reposts the shortcut notification only when the notify setting is
 * on, and that the receiver ignores other broadcasts. The notification's tap intent ends in
 * MainActivity.
 */
package com.valratix.rmoji.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valratix.rmoji.MainActivity;
import com.valratix.rmoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBootBroadcastReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Notification boot(boolean notify) {
		SettingsPrefs.setNotify(app, notify);
		// Sent through the application so that the receiver registered for boot gets it; the idle
		// delivers the broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		return shortcut();
	}

	private Notification shortcut() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The shortcut is looked up under notification id R.drawable.ic_launcher, and null means
		// none is posted.
		return shadowOf(notifications).getNotification(R.drawable.ic_launcher);
	}

	@Test
	public void bootRepostsTheShortcutWhenItIsOn() {
		Notification shortcut = boot(true);
		// The tap intent holds a stack of intents; the last one, the screen opened on top, is
		// MainActivity.
		Intent[] stack = shadowOf(shortcut.contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
	}

	@Test
	public void bootPostsNothingWhenItIsOff() {
		assertNull(boot(false));
	}

	@Test
	public void otherActionsAreIgnored() {
		SettingsPrefs.setNotify(app, true);
		// Called directly so that only the action check decides: with notify on, a time change
		// still posts nothing.
		new NotificationBootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertNull(shortcut());
	}
}
