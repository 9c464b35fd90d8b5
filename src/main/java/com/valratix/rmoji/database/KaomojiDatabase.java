/*
 * Wraps an SQLite file in the app's databases folder that is seeded from a bundled asset the first
 * time it is needed. Kaomoji are read by category from T_KAOMOJI_LIST, and starred ones are kept
 * in T_KAOMOJI_STAR. Each query or update method opens through ensureOpen and closes the handle in
 * its finally block, so no connection stays open between calls. Most errors are swallowed and
 * surface as empty lists or false.
 */
package com.valratix.rmoji.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.valratix.rmoji.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class KaomojiDatabase {

	private SQLiteDatabase db;
	private Context context;
	/**
	 * Always set by the constructor from the data directory and the package name taken from
	 * BaseActivity.appContext; a data directory of /data gives /data/data/<package>/databases.
	 */
	public String databaseDir = null;

	public KaomojiDatabase(Context context) {
		this.context = context;
		if (databaseDir == null) {
			databaseDir = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
					+ BaseActivity.appContext.getPackageName() + "/databases";
		}
	}

	/**
	 * Returns null when the copy fails, which leaves db null after ensureOpen.
	 */
	private SQLiteDatabase openDatabase(String databaseFile) {
		SQLiteDatabase result = null;
		try {

			File file = new File(databaseFile);
			// The bundled asset is copied only when the file is missing; an existing file is never
			// replaced. The lock keeps another thread's instance from opening a half-copied file.
			synchronized (KaomojiDatabase.class) {
				if (!file.exists()) {

					// The folder is everything before the last slash; mkdir creates only that last
					// level.
					String dbDirPath = databaseFile.substring(0, databaseFile.lastIndexOf("/"));
					File dbDir = new File(dbDirPath);
					if (!dbDir.exists())
						dbDir.mkdir();

					InputStream dbInput = context.getAssets().open("emojiz31.db");
					FileOutputStream dbOutput = new FileOutputStream(databaseFile);

					byte[] buffer = new byte[dbInput.available()];
					int length = 0;
					while ((length = dbInput.read(buffer)) > 0) {
						dbOutput.write(buffer, 0, length);
					}
					dbOutput.close();
					dbInput.close();
				}
			}
			result = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			// Only the copy throws this, so the file is a partial copy; removing it lets the next
			// call copy again.
			new File(databaseFile).delete();
		}
		return result;
	}

	/**
	 * Rows come back ordered by stored length, shortest first; on failure the list holds only the
	 * rows read so far, possibly none.
	 */
	public ArrayList<String> queryCategory(boolean useStore, String category) {
		ArrayList<String> result = new ArrayList<String>();
		try {
			ensureOpen();
			Cursor cursor = db.rawQuery(
					"SELECT context FROM T_KAOMOJI_LIST " + "WHERE category=? " + " ORDER BY length ASC",
					new String[] { category });
			while (cursor.moveToNext()) {
				result.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Needed before every access because the other methods close the handle after each call; a
	 * missing or closed handle is replaced by a fresh open.
	 */
	public void ensureOpen() {
		if (db == null) {
			db = openDatabase(databaseDir + "/emojiz31.db");
		} else if (!db.isOpen()) {
			db = openDatabase(databaseDir + "/emojiz31.db");
		}
	}

	/**
	 * Returns false for null or blank text. An existing exact match counts as success without
	 * inserting, and a failed insert returns false. hasTable and createStarTable close the handle,
	 * which is why ensureOpen follows them.
	 */
	public boolean addStar(String emoji) {
		boolean result = true;

		if (emoji != null && !"".equals(emoji.trim())) {
			try {
				if (!this.hasTable("T_KAOMOJI_STAR")) {
					this.createStarTable();
				}
				ensureOpen();

				// Check whether this item already exists
				Cursor cursor = db.rawQuery("select context from T_KAOMOJI_STAR where context = ? ",
						new String[] { emoji });

				if (cursor.getCount() > 0) {
					cursor.close();
					result = true;
				} else {
					cursor.close();
					// Insert new emoji item
					// context length other
					ContentValues cv = new ContentValues();
					cv.put("context", emoji);
					// The length is stored so getStars can order stars by it, shortest first, in
					// the same way category lists are ordered.
					cv.put("length", emoji.length());
					cv.put("other", "");
					long data = db.insert("T_KAOMOJI_STAR", null, cv);
					if (data != -1) {
						result = true;
					} else {
						result = false;
					}
				}
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			} finally {
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	public ArrayList<String> getStars() {
		ArrayList<String> result = new ArrayList<String>();
		try {
			ensureOpen();
			Cursor cursor = db.rawQuery("SELECT context FROM T_KAOMOJI_STAR " + " ORDER BY length ASC", new String[] {});
			while (cursor.moveToNext()) {
				result.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public boolean removeStar(String emoji) {
		boolean result = false;
		try {
			ensureOpen();

			// delete returns the number of rows removed, never negative, so the result is true
			// even when nothing matched; only an exception leaves it false.
			int effectedRow = db.delete("T_KAOMOJI_STAR", "context=?", new String[] { emoji });
			if (effectedRow >= 0) {
				result = true;
			}
			else{
				result = false;
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public void createStarTable() {
		try {
			ensureOpen();
			// IF NOT EXISTS makes a repeated call leave an existing table and its rows untouched.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ "T_KAOMOJI_STAR (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "context TEXT NOT NULL,length INTEGER,other TEXT )");
		} catch (Exception e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public boolean hasTable(String table) {
		boolean result = false;
		if (table == null) {
			return result;
		}
		ensureOpen();
		try {
			// Counts sqlite_master entries of type table with the trimmed name; any count above
			// zero means the table exists.
			String sql = "select count(*) as c from sqlite_master " + "where type ='table' and name =? ";
			Cursor cursor = db.rawQuery(sql, new String[] { table.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}
}
