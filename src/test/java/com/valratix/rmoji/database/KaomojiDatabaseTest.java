/*
 * Checks the favourites store. Blank text is refused and never creates the star table, and
 * starring the same text twice keeps one entry. Each test clears the databases first and points
 * the static app context at the Robolectric application before building the database.
 */
package com.valratix.rmoji.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valratix.rmoji.AppHost;
import com.valratix.rmoji.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KaomojiDatabaseTest {

	private KaomojiDatabase database;

	@Before
	public void install() {
		AppHost.install();
		// No activity is launched here, so the static context is set by hand before the database
		// is made.
		BaseActivity.appContext = RuntimeEnvironment.getApplication();
		database = new KaomojiDatabase(BaseActivity.appContext);
	}

	@Test
	public void blankTextIsNotStarred() {
		assertFalse(database.addStar(null));
		assertFalse(database.addStar(" \t"));
		// Refused blank text leaves no star table behind.
		assertFalse(database.hasTable("T_KAOMOJI_STAR"));
	}

	@Test
	public void starringTwiceKeepsOneRow() {
		assertTrue(database.addStar("(^o^)/"));
		assertTrue(database.addStar("^_^"));
		assertTrue(database.addStar("(^o^)/"));
		// The repeat still returns true but adds no second row, and ^_^ leads though it was
		// starred later.
		assertEquals(Arrays.asList("^_^", "(^o^)/"), database.getStars());
	}
}
