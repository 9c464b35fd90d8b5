/*
 * Base activity that hides the title bar and keeps process-wide state in static fields. The
 * application context is stored on every creation. Display size and density are measured only
 * while a size is still zero. One Handler is built the first time any subclass is created. The
 * other lifecycle overrides only pass through to the superclass.
 */
package com.valratix.rmoji.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Replaced on each onCreate; KaomojiDatabase builds its path from it, so an activity must have
	 * been created before such a database is constructed.
	 */
	public static Context appContext;
	public static Handler handler;

	/**
	 * Zero means not yet measured; onCreate re-measures while either dimension is still zero.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float density = 0;
	public static int defaultWidth = 480;
	public static boolean firstRun = false;

	public boolean keyboardVisible = false;

	public void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so subclasses should call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		appContext = getApplicationContext();

		// Initialize screenWidth and screenHeight field
		if (screenWidth == 0 || screenHeight == 0) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			// Display.getSize may be missing on older platforms
			try {
				display.getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			} catch (NoSuchMethodError e) {
				// Fall back to the deprecated getters
				screenWidth = display.getWidth();
				screenHeight = display.getHeight();
			}

			// Store density
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			density = displayMetrics.density;
		}

		// Static handler
		if (handler == null) {
			// Built once and shared by all subclasses; handleMessage only defers to the
			// superclass, so posted Runnables run but plain messages get no extra handling.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
				};
			};
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
