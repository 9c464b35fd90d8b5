/*
 * Launches the app once and checks the first screen. The input, delete, share and settings
 * controls and all five tabs show. The first tab is selected with its progress bar gone, and the
 * list's first row holds four short kaomoji.
 */
package com.valratix.rmoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startOpensTheMainScreenWithTheFirstCategoryListed() {
		MainActivity activity = AppHost.launch();

		assertTrue(activity.findViewById(R.id.input_edit_text) instanceof EditText);
		assertTrue(activity.findViewById(R.id.input_delete_button).isShown());
		assertTrue(activity.findViewById(R.id.input_share_button).isShown());
		assertTrue(activity.findViewById(R.id.main_settings_button).isShown());
		int[] tabs = { R.id.emojidialog_tab01, R.id.emojidialog_tab02, R.id.emojidialog_tab03,
				R.id.emojidialog_tab04, R.id.emojidialog_tab05 };
		for (int tab : tabs) {
			assertTrue(activity.findViewById(tab).isShown());
		}
		assertTrue(activity.findViewById(R.id.emojidialog_tab01).isSelected());
		assertFalse(activity.findViewById(R.id.emojidialog_tab02).isSelected());
		// A GONE progress bar shows the category load has finished, which launch already waited
		// for.
		assertEquals(View.GONE, activity.findViewById(R.id.tab01_progress_bar).getVisibility());

		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertTrue(list.isShown());
		// Four items fit in row 0 because they are short; EmojiGridAdapterTest shows how item
		// length sets the column count.
		assertEquals(Arrays.asList("^_^", "(^_^)", "(・_・)", "(￣ー￣)"), AppHost.rows(list).get(0));
	}
}
