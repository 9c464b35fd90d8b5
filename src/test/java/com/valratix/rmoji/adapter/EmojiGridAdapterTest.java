/*
 * Checks how layoutRows packs items of given lengths into rows, each row given as a start index
 * and a count. The widest item among the next four sets the column count. In these cases lengths 3
 * and 5 allow four columns, 6 and 7 three, 8 to 11 two, and 12 and 20 one.
 */
package com.valratix.rmoji.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EmojiGridAdapterTest {

	/** Lays out items of the given lengths and gives the rows as "start+count" each. */
	private String layout(int... lengths) {
		ArrayList<String> items = new ArrayList<String>();
		for (int length : lengths) {
			// Items are runs of x cut from a 20-character string, so a length above 20 throws.
			items.add("xxxxxxxxxxxxxxxxxxxx".substring(0, length));
		}
		EmojiGridAdapter adapter = new EmojiGridAdapter(RuntimeEnvironment.getApplication());
		ArrayList<EmojiGridAdapter.ColumnRange> rows = new ArrayList<EmojiGridAdapter.ColumnRange>();
		// The returned count must equal the number of rows added to the list.
		int count = adapter.layoutRows(items, rows);
		assertEquals(rows.size(), count);
		StringBuilder result = new StringBuilder();
		for (EmojiGridAdapter.ColumnRange row : rows) {
			result.append(result.length() == 0 ? "" : " ").append(row.start).append('+').append(row.count);
		}
		return result.toString();
	}

	@Test
	public void rowWidthFollowsTheLongestItem() {
		assertEquals("0+4 4+1", layout(5, 5, 5, 5, 5));
		assertEquals("0+3 3+3", layout(6, 6, 6, 7, 7, 7));
		assertEquals("0+2 2+2", layout(8, 8, 11, 11));
		assertEquals("0+1 1+1", layout(12, 20));
	}

	@Test
	public void aLongerItemNarrowsTheRowBeingFilled() {
		// The 7 among the first four gives three columns, so 3,3,7 form a row. The next four are
		// all 3 and fill a row of four.
		assertEquals("0+3 3+4", layout(3, 3, 7, 3, 3, 3, 3));
		assertEquals("0+3 3+1", layout(3, 3, 3, 7));
		assertEquals("0+2 2+2 4+2", layout(3, 3, 3, 9, 9, 9));
		// The 12 is among the first four, so the first row is one wide. Each later window still
		// holds the 12 until it is placed, giving four rows of one.
		assertEquals("0+1 1+1 2+1 3+1", layout(3, 3, 3, 12));
	}

	@Test
	public void theLastRowTakesWhatIsLeft() {
		// Six 3s give a full row of four and a last row of the two left over; no items give no
		// rows.
		assertEquals("0+4 4+2", layout(3, 3, 3, 3, 3, 3));
		assertEquals("0+1", layout(3));
		assertEquals("", layout());
	}

}
