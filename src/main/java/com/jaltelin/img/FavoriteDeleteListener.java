/*
 * Dialog button handler that takes one entry off the favorites list. It passes the keyword, count
 * and time captured at construction, together with the string "false", to updateRecord. It then
 * rebuilds the list from a fresh favorites query and swaps in a new adapter after closing the old
 * adapter's cursor.
 */
package com.jaltelin.img;

import android.content.DialogInterface;
import android.database.Cursor;

import com.jaltelin.img.db.SearchHistoryDb;

final class FavoriteDeleteListener implements
		DialogInterface.OnClickListener {
	private SearchFavorite favorite;
	private final String keyword;
	private final int count;
	private final String time;
	FavoriteDeleteListener(SearchFavorite favorite, String keyword, int count, String time) {
		this.favorite = favorite;
		this.keyword = keyword;
		this.count = count;
		this.time = time;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseApp.imageDb.updateRecord(this.keyword, this.count, this.time, "false");
		// The requery always orders by the id column with code 2, whatever sortCount or sortTime
		// hold, so a sort the user chose is replaced after a delete.
		Cursor cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnId, 2);
		FavoriteCursorAdapter favoriteAdapter = new FavoriteCursorAdapter(favorite, favorite, cursor);
		((FavoriteCursorAdapter) favorite.favoriteList.getAdapter()).getCursor().close();
		// Closing before setAdapter means each delete releases the cursor it replaces.
		favorite.favoriteList.setAdapter(favoriteAdapter);
	}

}
