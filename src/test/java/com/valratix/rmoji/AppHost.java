/*
 * Shared helpers for the tests. install clears the app's stored databases so each test starts from
 * the bundled copy. launch builds MainActivity and runs the main looper until the kaomoji list
 * shows. touch and rows let tests act on views and read what a list displays.
 */
package com.valratix.rmoji;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valratix.rmoji.adapter.EmojiGridAdapter;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What Android's installer and the device give the app: its data folder (KaomojiDatabase copies the
 * bundled database into it), and the main looper run until a worker thread's result has arrived.
 */
public class AppHost {

	/** The four column views of a kaomoji row, in order. */
	static final int[] COLUMNS = { R.id.col_01, R.id.col_02, R.id.col_03, R.id.col_04 };

	/**
	 * The app's data folder, named after its package; install only touches files inside it.
	 */
	static final File DATA = new File("/data/data/com.valratix.rmoji");

	/** Makes the app's data folder, without the databases of an earlier run. */
	public static void install() {
		// Files are deleted first because File.delete fails on a folder that still holds files.
		// listFiles gives null when the folder does not exist yet, as on a first run.
		File databases = new File(DATA, "databases");
		File[] files = databases.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		databases.delete();
		DATA.mkdirs();
	}

	public static MainActivity launch() {
		install();
		// setup takes the activity through create, start and resume; the wait below then lets the
		// worker thread's load reach the list.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE;
			}
		});
		return activity;
	}

	public static void idleUntil(Callable<Boolean> done) {
		try {
			// Polls up to 500 times with 10 ms sleeps, about five seconds. If the condition never
			// holds it just returns, and the caller's assertions fail instead.
			for (int i = 0; i < 500 && !done.call(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// One more idle runs whatever the last poll posted.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A finger's action at x, y on the view, as the device delivers it. */
	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The texts of each row that a kaomoji list shows, as the adapter binds them. */
	public static List<List<String>> rows(ListView list) {
		EmojiGridAdapter adapter = (EmojiGridAdapter) list.getAdapter();
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row. Hidden columns are skipped,
			// so a row's list can hold fewer than four texts.
			View row = adapter.getView(i, null, list);
			List<String> texts = new ArrayList<String>();
			for (int id : COLUMNS) {
				TextView column = (TextView) row.findViewById(id);
				if (column.getVisibility() == View.VISIBLE) {
					texts.add(column.getText().toString());
				}
			}
			rows.add(texts);
		}
		return rows;
	}
}
