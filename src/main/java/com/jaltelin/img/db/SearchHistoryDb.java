/*
 * Keeps a search-keyword history in one SQLite table, one row per keyword with a use count, a
 * last-used time and a favorite flag stored as text. saveKeyword is the write path: it looks up
 * the keyword, then either bumps the count through updateRecord or inserts a new row with count 1.
 * queryOrdered and queryFavorites return open cursors sorted on a caller-chosen column, and
 * deleteFavorite removes rows by their favorite value. The table is created in onCreate and
 * rebuilt empty by onUpgrade.
 */
package com.jaltelin.img.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.jaltelin.img.BaseApp;
import com.jaltelin.img.FileCache;

public final class SearchHistoryDb extends SQLiteOpenHelper {
	private static String tableName = "picworld";
	public static String columnId = BaseColumns._ID;
	public static String columnKeyword = "keyword";
	public static String columnTime = "time";
	public static String columnCount = "count";
	/**
	 * Stored as free text; queryFavorites treats only the exact string 'true' as a favorite.
	 */
	private static String columnFavorite = "favorite";

		/**
		 * Overwrites keyword, count, time and favorite on every row whose keyword matches, and
		 * returns how many rows changed, which is 0 when the keyword has no row.
		 */
		public int updateRecord(String keyword, int count, String time,
		String favorite) {
		SQLiteDatabase db = null;
		ContentValues values = null;
		String where = null;
		String[] args = null;
		db = getWritableDatabase();
		values = new ContentValues();
		values.put(columnKeyword, keyword);
		values.put(columnCount, count);
		values.put(columnTime, time);
		values.put(columnFavorite, favorite);
		where = columnKeyword + "=?";
		args = new String[] { keyword };
		return db.update(tableName, values, where, args);
	}

		// order 2 sorts ascending, any other value descending
		public Cursor queryOrdered(String columnOrder, int order) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String orderBy = null;

		// Cases 1 and default give the same result, so for example ("time", 1) and ("time", 7)
		// both sort by "time DESC".
		switch (order) {
		case 1:
			orderBy = columnOrder + " " + "DESC";
			break;
		case 2:
			orderBy = columnOrder + " " + "ASC";
			break;
		default:
			orderBy = columnOrder + " " + "DESC";
			break;
		}

		db = getWritableDatabase();
		// Null columns and selection return every row with all columns; the cursor stays open and
		// the caller must close it.
		cursor = db.query(tableName, null, null, null, null, null, orderBy);
		return cursor;
	}

		public void deleteFavorite(String favorite) {
		SQLiteDatabase db = null;
		db = getWritableDatabase();
		String whereClause = columnFavorite + "=?";
		// String.valueOf turns a null argument into the text "null", so a null call deletes only
		// rows holding that literal.
		db.delete(tableName, whereClause,
				new String[] { String.valueOf(favorite) });
	}

		public boolean saveKeyword(String keyword, String isFavorite) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int columnIndexKeyword = 0;
		int columnIndexCount = 0;
		int newCount = 0;
		int result = 0;
		boolean isSuccess = false;

		String nowTime = BaseApp.currentTimestamp();
		String query = "SELECT * FROM " + tableName + " WHERE " + columnKeyword
				+ "=?";
		db = getWritableDatabase();
		cursor = db.rawQuery(query, new String[] { keyword });
		columnIndexKeyword = cursor.getColumnIndexOrThrow(columnKeyword);
		columnIndexCount = cursor.getColumnIndexOrThrow(columnCount);
		// The query already filters by keyword, so in practice the first row taken decides the
		// update path.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (keyword.equals(cursor.getString(columnIndexKeyword))) {
				// A stored count of 3 becomes 4, and the time is reset to now.
				newCount = cursor.getInt(columnIndexCount) + 1;
				result = updateRecord(keyword, newCount, nowTime, isFavorite);
				// The cursor is closed here because this branch returns before the close after the
				// loop.
				cursor.close();

				isSuccess = true;
				if (result == 0) {

					isSuccess = false;
					if (FileCache.debugMode)
						Log.i("UPDATE_ERROR",
								"BaseApp.updataOrInsertValues_updataError");
				}

				return isSuccess;
			}
			cursor.moveToNext();
		}
		cursor.close();

		// Reached only when no row matched, so a new keyword starts at count 1.
		SQLiteDatabase db1 = null;
		ContentValues values = null;
		db1 = getWritableDatabase();
		values = new ContentValues();
		values.put(columnKeyword, keyword);
		values.put(columnCount, 1);
		values.put(columnTime, nowTime);
		values.put(columnFavorite, isFavorite);
		long id = db1.insert(tableName, null, values);
		isSuccess = true;
		if (id == -1) {

			isSuccess = false;
			if (FileCache.debugMode)
				Log.i("INSERT_ERROR",
						"BaseApp.updataOrInsertValues_insertError");
		}

		return isSuccess;
	}

		public Cursor queryFavorites(String columnOrder, int order) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String orderBy = null;

		switch (order) {
		case 1:
			orderBy = columnOrder + " " + "DESC";
			break;
		case 2:
			orderBy = columnOrder + " " + "ASC";
			break;
		default:
			orderBy = columnOrder + " " + "DESC";
			break;
		}

		db = getWritableDatabase();
		// Favorites are matched as the quoted text 'true', not as a boolean.
		String whereClause = columnFavorite + " = " + "'" + "true" + "'";

		cursor = db
				.query(tableName, null, whereClause, null, null, null, orderBy);
		return cursor;
	}

	public SearchHistoryDb(Context context, String name) {
		// Schema version 1; raising it makes Android call onUpgrade.
		super(context, name, null, 1);
	}

		@Override
		public void onCreate(SQLiteDatabase db) {
		// The _id column is an autoincrement key, and keyword is not declared unique, so
		// uniqueness depends on saveKeyword updating instead of inserting.
		String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + tableName
				+ " (" + columnId + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ columnKeyword + " TEXT NOT NULL, " + columnCount
				+ " INTEGER, " + columnTime + " VARCHAR, " + columnFavorite
				+ " VARCHAR " + ")";
		if (FileCache.debugMode)
			Log.i("CREATE_TABLE_SQL", CREATE_TABLE_SQL);
		db.execSQL(CREATE_TABLE_SQL);
	}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped and recreated, so all saved history is lost on any version change.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}
}
