/*
 * Click handler that re-sorts the favorites list by the time column, switching direction on each
 * click. It reads and then flips the shared sortTime flag on SearchFavorite. It replaces the
 * list's FavoriteCursorAdapter with one on a fresh cursor, closing the old cursor first.
 */
package com.jaltelin.img;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.jaltelin.img.db.SearchHistoryDb;

final class FavoriteTimeSortListener implements View.OnClickListener {
	private SearchFavorite favorite;
	FavoriteTimeSortListener(SearchFavorite favorite) {
		this.favorite = favorite;
	}
	
	@Override
	public final void onClick(View v) {
		Log.i("-------", "-------");
		// True selects order code 1 and false selects code 2; the flag is inverted below so the
		// next click uses the other code.
		boolean showOlder = favorite.sortTime;
		Cursor cursor = null;
		if (showOlder) {
			cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnTime, 1);
		} else {
			cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnTime, 2);
		}
		favorite.sortTime = !showOlder;
		// favoriteList must already have a FavoriteCursorAdapter, since its cursor is fetched
		// through a cast.
		FavoriteCursorAdapter favoriteAdapter = new FavoriteCursorAdapter(favorite, favorite, cursor);
		((FavoriteCursorAdapter) favorite.favoriteList.getAdapter()).getCursor().close();
		favorite.favoriteList.setAdapter(favoriteAdapter);
	}
}
