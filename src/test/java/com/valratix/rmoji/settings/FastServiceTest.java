/*
 * Tests the floating icon service. With the icon setting on, the service polls the top running
 * task and adds an icon window over known chat apps, removing it elsewhere. The icon can be
 * dragged, with its position saved per app, and a tap opens MainActivity. Tests set the top task
 * through the shadow ActivityManager, start the service as the settings screen would, then advance
 * the main looper clock so the polling runs.
 */
package com.valratix.rmoji.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valratix.rmoji.AppHost;
import com.valratix.rmoji.MainActivity;
import com.valratix.rmoji.settings.ChatApps.ChatApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FastServiceTest {

	private Application app;
	private WindowManager windowManager;
	/**
	 * Built in enable() from the start intent the app asked for, so a test can destroy it later.
	 */
	private ServiceController<FastService> service;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Puts the given app's activity on top, as the device's task list reports it. */
	private void onTop(String packageName, String activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, activity);
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The service sees this one task as the top of the task list until the next call.
		shadowOf(activityManager).setTasks(Collections.singletonList(task));
	}

	/** Turns the icon on as the settings row does and starts the service it asks for. */
	private void enable() {
		// updateService only asks for a start. Robolectric records the intent, and buildService
		// runs the service from it with flags 0 and start id 1.
		SettingsPrefs.setWindowShown(app, true);
		FastService.updateService(app);
		Intent start = shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(FastService.class, start).create().startCommand(0, 1);
		// The service's own window manager, where its icon views are added.
		windowManager = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
	}

	private void poll(long millis) {
		// Moves the looper clock forward, running the service's delayed checks that fall due in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private List<View> icons() {
		return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
	}

	private WindowManager.LayoutParams place(View icon) {
		return (WindowManager.LayoutParams) icon.getLayoutParams();
	}

	@Test
	public void theIconShowsOverChatAppsMovesAndOpensTheApp() {
		onTop("com.whatsapp", "com.whatsapp.Conversation");
		enable();
		poll(1000);
		// A chat app on top gets one icon within a second. With the launcher on top, the icon is
		// gone within half a second.
		assertEquals(1, icons().size());

		onTop("com.android.launcher", "com.android.launcher.Launcher");
		poll(500);
		assertEquals(0, icons().size());

		onTop("com.whatsapp", "com.whatsapp.Conversation");
		poll(500);
		View icon = icons().get(0);
		AppHost.touch(icon, MotionEvent.ACTION_DOWN, 30, 40);
		AppHost.touch(icon, MotionEvent.ACTION_MOVE, 500, 600);
		// The icon keeps the finger's offset from where it was pressed: pressed at 30 and moved to
		// 500, so x = 500 - 30 = 470 from a start of 0.
		assertEquals(470, place(icon).x);
		AppHost.touch(icon, MotionEvent.ACTION_UP, 500, 600);
		// The release stores the dragged place under the package on top.
		assertEquals(470, SettingsPrefs.getAppIconPosition(app, "com.whatsapp").x);
		assertEquals(place(icon).y, SettingsPrefs.getAppIconPosition(app, "com.whatsapp").y);

		AppHost.touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		// Down and up at one point with no move counts as a tap and opens MainActivity.
		AppHost.touch(icon, MotionEvent.ACTION_UP, 10, 10);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

		// Destroying the service removes its icon window.
		service.destroy();
		assertEquals(0, icons().size());
	}

	@Test
	public void noTaskOnTopHidesTheIcon() {
		enable();
		poll(1000);
		// With no task reported, nothing on top matches, so no icon appears.
		assertEquals(0, icons().size());
	}

	@Test
	public void aPositionSavedForTheAppWinsOverTheGlobalOne() {
		// The global position (10, 20) loses to the one stored for the app on top.
		SettingsPrefs.saveIconPosition(app, 10, 20);
		SettingsPrefs.saveAppIconPosition(app, "jp.naver.line.android", 300, 400);
		onTop("jp.naver.line.android", "jp.naver.line.android.activity.chathistory.ChatHistoryActivity");
		enable();
		poll(1000);
		assertEquals(300, place(icons().get(0)).x);
		assertEquals(400, place(icons().get(0)).y);
	}

	@Test
	public void aReleaseBeyondTheSlopIsADragNotATap() {
		onTop("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		enable();
		poll(1000);
		View icon = icons().get(0);
		AppHost.touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		AppHost.touch(icon, MotionEvent.ACTION_MOVE, 21, 10);
		AppHost.touch(icon, MotionEvent.ACTION_UP, 21, 10);
		// An 11-pixel move is past the slop, so the release saves x = 21 - 10 = 11 and starts no
		// activity.
		assertEquals(11, SettingsPrefs.getAppIconPosition(app, "com.tencent.mm").x);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void chatAppsAreFoundByPackageName() {
		// Lookup is by exact package name; an unknown package or null gives null.
		assertSame(ChatApp.LINE, ChatApp.findByPackage("jp.naver.line.android"));
		assertNull(ChatApp.findByPackage("com.android.launcher"));
		assertNull(ChatApp.findByPackage(null));
	}
}
