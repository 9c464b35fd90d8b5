/*
 * Lays out a KeyboardLayout with a series of bottoms and records what its listener hears. The
 * eight layouts give five reports, so not every layout reports. In order, the reports are -2, -3,
 * a height change of 100, -2 and -3.
 */
package com.valratix.rmoji.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutTest {

	@Test
	public void reportsOpeningClosingAndOneHeightChangeAnOpening() {
		final List<String> reports = new ArrayList<String>();
		// Built with no attributes, and layout() is called by hand, so no window or activity is
		// needed.
		KeyboardLayout layout = new KeyboardLayout(RuntimeEnvironment.getApplication(), null);
		layout.setOnkbdStateListener(new KeyboardLayout.KeyboardStateListener() {
			public void onStateChanged(int state) {
				reports.add("state " + state);
			}

			public void onKeyboardHeightChanged(int keyboardHeight) {
				reports.add("height " + keyboardHeight);
			}
		});
		// Bottoms for a layout 400 wide; the assertion pins the exact reports and their order.
		int[] bottoms = { 1000, 1100, 700, 600, 500, 900, 1000, 800 };
		for (int bottom : bottoms) {
			layout.layout(0, 0, 400, bottom);
		}
		assertEquals(Arrays.asList("state -2", "state -3", "height 100", "state -2", "state -3"), reports);
	}
}
