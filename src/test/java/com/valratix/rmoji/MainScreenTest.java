/*
 * Drives the launched main screen through clicks, long presses and raw touches, then checks the
 * input text, the stored favourites and the views. Every test starts from a fresh install and
 * launch in launch(). The helpers run the main looper after each action, so work the screen posts,
 * including list loads from a worker thread, finishes before the assertions.
 */
package com.valratix.rmoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valratix.rmoji.database.KaomojiDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The main screen: its tabs and panels, delete, copy and share, used as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Recreated for every test by launch(), so no screen state carries over between tests.
	 */
	private MainActivity activity;
	private EditText input;

	@Before
	public void launch() {
		activity = AppHost.launch();
		input = (EditText) activity.findViewById(R.id.input_edit_text);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void tap(int id) {
		view(id).performClick();
		// Runs the looper after the click so posted work, such as a tab switch, lands before the
		// caller checks.
		AppHost.idleUntil(done());
	}

	/**
	 * A condition that is already true, so idleUntil does no polling and just idles the looper
	 * once.
	 */
	private static Callable<Boolean> done() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		};
	}

	/** Holds a finger on the view at x, y past the long-press time. */
	private void hold(View view, float x, float y) {
		AppHost.touch(view, MotionEvent.ACTION_DOWN, x, y);
		// Advancing the looper clock by a second passes the long-press timeout while the finger
		// stays down; the caller sends the UP.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tapCategory(int index) {
		// The strip's children are the category items in order, and the click goes to each item's
		// image button.
		ViewGroup strip = (ViewGroup) view(R.id.cs_mypackage_horizontal_scroll_packages);
		strip.getChildAt(index).findViewById(R.id.cs_mypackage_item_imgbtn).performClick();
	}

	private ListView shownList(int id) {
		final ListView list = (ListView) view(id);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for children as well as visibility, since cell() reads rows that only
				// exist after layout.
				return list.getVisibility() == View.VISIBLE && list.getChildCount() > 0;
			}
		});
		return list;
	}

	private TextView cell(ListView list, int row, int column) {
		// getChildAt counts laid-out rows, so row means the on-screen row, which matches the
		// adapter position only while the list is at its top.
		return (TextView) list.getChildAt(row).findViewById(AppHost.COLUMNS[column]);
	}

	private void type(String text, int cursor) {
		input.setText(text);
		input.setSelection(cursor);
	}

	private List<String> stars() {
		// A new database object reads the stored favourites directly rather than what the screen
		// shows.
		return new KaomojiDatabase(activity).getStars();
	}

	@Test
	public void aTappedCategoryIsSelectedAndItsKaomojiListed() {
		ViewGroup strip = (ViewGroup) view(R.id.cs_mypackage_horizontal_scroll_packages);
		// Sixteen category items. Only the tapped one, index 1, ends up disabled, which is how
		// selection shows.
		assertEquals(16, strip.getChildCount());

		tapCategory(1);
		shownList(R.id.listview);

		for (int i = 0; i < 16; i++) {
			assertEquals(i != 1, strip.getChildAt(i).findViewById(R.id.cs_mypackage_item_imgbtn).isEnabled());
		}
		List<List<String>> rows = AppHost.rows((ListView) view(R.id.listview));
		assertEquals(Arrays.asList("(^^)/", "(・ω・)ノ", "ヾ(・ω・)ノ"), rows.get(0));
		// Category 1 gives four rows, and its last kaomoji is long enough to sit alone in row 3.
		assertEquals(4, rows.size());
		assertEquals(Collections.singletonList("(。・ω・)ﾉﾞ ｺﾝﾁｬ♪"), rows.get(3));
	}

	@Test
	public void ofQuickCategoryTapsTheLastIsListed() throws Exception {
		tapCategory(2);
		tapCategory(1);
		shownList(R.id.listview);
		// The two taps start two loads. Waiting 300 ms and idling again gives a late result for
		// category 2 time to arrive, and the list must still show category 1.
		Thread.sleep(300);
		AppHost.idleUntil(done());
		assertEquals(Arrays.asList("(^^)/", "(・ω・)ノ", "ヾ(・ω・)ノ"), AppHost.rows((ListView) view(R.id.listview)).get(0));
	}

	@Test
	public void kaomojiEmojiAndFavouritesInsertAtTheCursor() {
		ListView list = shownList(R.id.listview);
		// Cursor 1 sits between a and b, so the clicked (^_^) lands there.
		type("ab", 1);
		cell(list, 0, 1).performClick();
		assertEquals("a(^_^)b", input.getText().toString());

		// Stars ^_^ so that the favourites tab below has a row to click.
		cell(list, 0, 0).performLongClick();
		tap(R.id.emojidialog_tab02);
		GridView grid = (GridView) view(R.id.tab02_gridview);
		type("ab", 2);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Grid item 0 is inserted at cursor 2, the end of the text, as a surrogate pair.
		assertEquals("ab\uD83D\uDE01", input.getText().toString());

		tap(R.id.emojidialog_tab04);
		type("ab", 0);
		cell(shownList(R.id.star_listview), 0, 0).performClick();
		// Cursor 0 puts the favourite before ab.
		assertEquals("^_^ab", input.getText().toString());
	}

	@Test
	public void theEmojiGridListsTheCodePointRangesAndStarsOnLongPress() {
		tap(R.id.emojidialog_tab02);
		GridView grid = (GridView) view(R.id.tab02_gridview);
		assertTrue(grid.isShown());
		// The count and item 58 pin the code point ranges and their order; changing any range
		// shifts both.
		assertEquals(676, grid.getAdapter().getCount());
		assertEquals("\u2701", grid.getAdapter().getItem(58));

		View cell = grid.getChildAt(1);
		// The centre of cell 1 in grid coordinates, so the touch lands on that cell.
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		hold(grid, x, y);
		AppHost.touch(grid, MotionEvent.ACTION_UP, x, y);
		AppHost.idleUntil(done());
		assertEquals(Collections.singletonList("\uD83D\uDE02"), stars());
		// The long press stars cell 1, and the release that follows inserts nothing.
		assertEquals("", input.getText().toString());
	}

	@Test
	public void aLongPressStarsAKaomoji() {
		// Row 1, column 0 of the first category is (^o^)/.
		cell(shownList(R.id.listview), 1, 0).performLongClick();
		assertEquals(Collections.singletonList("(^o^)/"), stars());
	}

	@Test
	public void favouritesListStarsShortestFirstAndRemoveOnlyAfterYes() {
		ListView list = shownList(R.id.listview);
		cell(list, 1, 0).performLongClick();
		cell(list, 0, 0).performLongClick();
		tap(R.id.emojidialog_tab04);
		ListView favourites = shownList(R.id.star_listview);
		// (^o^)/ was starred first, yet ^_^ leads; both are short enough to share one row.
		assertEquals(Arrays.asList(Arrays.asList("^_^", "(^o^)/")), AppHost.rows(favourites));

		// Column 1 of row 0 is (^o^)/. The long press asks for confirmation instead of removing it
		// at once.
		cell(favourites, 0, 1).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.deleteconfirmdialog_title),
				((TextView) dialog.findViewById(R.id.common_dialog_title_text)).getText().toString());
		dialog.findViewById(R.id.common_dialog_cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog and leaves both favourites stored.
		assertEquals(Arrays.asList("^_^", "(^o^)/"), stars());

		cell(favourites, 0, 1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
		// Waits until the favourites list has rows again before reading it.
		favourites = shownList(R.id.star_listview);
		assertEquals(Arrays.asList(Arrays.asList("^_^")), AppHost.rows(favourites));
		assertEquals(Arrays.asList("^_^"), stars());
	}

	@Test
	public void theKeyboardTabAndTheKeyboardItselfSwapWithThePanel() {
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Tab 03 hides the panel, stays selected and raises the soft keyboard; choosing tab 02
		// reverses all three.
		tap(R.id.emojidialog_tab03);
		assertEquals(View.GONE, view(R.id.emojidialog_content_layout).getVisibility());
		assertTrue(view(R.id.emojidialog_tab03).isSelected());
		assertTrue(shadowOf(keyboard).isSoftInputVisible());

		tap(R.id.emojidialog_tab02);
		assertTrue(view(R.id.emojidialog_content_layout).isShown());
		assertTrue(view(R.id.emojidialog_tab02).isSelected());
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// adjustResize: the keyboard takes the bottom of the window from the main layout.
		View content = view(android.R.id.content);
		// 200 px of bottom padding shrinks the main layout as the keyboard would. The idle runs
		// the layout pass that reports this to MainActivity.
		content.setPadding(0, 0, 0, 200);
		AppHost.idleUntil(done());
		assertTrue(activity.keyboardVisible);
		assertEquals(View.GONE, view(R.id.emojidialog_content_layout).getVisibility());
		assertTrue(view(R.id.emojidialog_tab03).isSelected());

		// Removing the padding reports the keyboard closed, and the panel comes back on tab 02,
		// the tab chosen before.
		content.setPadding(0, 0, 0, 0);
		AppHost.idleUntil(done());
		assertFalse(activity.keyboardVisible);
		assertTrue(view(R.id.emojidialog_content_layout).isShown());
		assertTrue(view(R.id.emojidialog_tab02).isSelected());
		assertFalse(view(R.id.emojidialog_tab03).isSelected());
	}

	@Test
	public void deleteTakesOneCharacterAndAHeldPressEverythingBeforeTheCursor() {
		// Cursor 4 is after a, b and both halves of the pair. One delete must remove the whole
		// emoji, not half of it, leaving the cursor at 2.
		type("ab\uD83D\uDE01cd", 4);
		tap(R.id.input_delete_button);
		assertEquals("abcd", input.getText().toString());
		assertEquals(2, input.getSelectionStart());

		// A held delete repeats until nothing is left before the cursor; the cd after it stays.
		view(R.id.input_delete_button).performLongClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return input.getText().toString().equals("cd");
			}
		});
		assertEquals("cd", input.getText().toString());
	}

	@Test
	public void releasingTheHeldDeleteStopsIt() throws Exception {
		type("0123456789012345678901234567890123456789", 40);
		View delete = view(R.id.input_delete_button);
		// The long press starts the repeating delete, and the click 250 ms later stands for the
		// release and must stop it. The check allows between 1 and 19 characters to be gone.
		delete.performLongClick();
		Thread.sleep(250);
		delete.performClick();
		int left = settle();
		assertTrue("left " + left, left > 20 && left < 40);

		// The finger slides off the button, so no click follows the release.
		hold(delete, 5, 5);
		AppHost.touch(delete, MotionEvent.ACTION_MOVE, delete.getWidth() + 100, 5);
		AppHost.touch(delete, MotionEvent.ACTION_UP, delete.getWidth() + 100, 5);
		int stopped = settle();
		assertTrue("left " + stopped, stopped > left - 5);
		// A plain tap afterwards removes exactly one character, so no repeat is still running.
		AppHost.touch(delete, MotionEvent.ACTION_DOWN, 5, 5);
		AppHost.touch(delete, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(stopped - 1, settle());
	}

	/** Runs the screen for two seconds, as the delete loop works, and gives the input's length. */
	private int settle() throws InterruptedException {
		// 20 rounds of 100 ms, about two seconds, long enough for a running repeat to show in the
		// length.
		for (int i = 0; i < 20; i++) {
			AppHost.idleUntil(done());
			Thread.sleep(100);
		}
		return input.getText().length();
	}

	@Test
	public void copyPutsTheInputOnTheClipboard() {
		type("(^_^)", 5);
		// Tab 05 copies the input to the clipboard and shows the copy toast.
		tap(R.id.emojidialog_tab05);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("(^_^)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.copy), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheInputAsPlainTextUnlessEmpty() {
		tap(R.id.input_share_button);
		// With empty input, no chooser is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		type("(^_^)", 5);
		tap(R.id.input_share_button);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The send intent travels inside a chooser and carries the input as plain text.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("(^_^)", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
