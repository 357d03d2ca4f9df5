/*
 * Click handler that re-sorts the favorites list by the count column, switching direction on each
 * click. It reads the shared sortCount flag on the SearchFavorite activity and then flips it. It
 * queries a fresh cursor and swaps a new FavoriteCursorAdapter into favoriteList after closing the
 * old adapter's cursor.
 */
package com.jaltelin.img;

import android.database.Cursor;
import android.view.View;

import com.jaltelin.img.db.SearchHistoryDb;

final class FavoriteCountSortListener implements View.OnClickListener {
	private SearchFavorite favorite;
	FavoriteCountSortListener(SearchFavorite favorite) {
		this.favorite = favorite;
	}
	
	@Override
	public final void onClick(View v) {
		// The flag picks order code 1 when true and 2 when false; flipping it afterwards makes
		// consecutive clicks alternate 1, 2, 1 or 2, 1, 2.
		boolean showHigher = favorite.sortCount;
		Cursor cursor;
		if (showHigher) {
			cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnCount, 1);
		} else {
			cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnCount, 2);
		}
		favorite.sortCount = !showHigher;
		// Precondition: favoriteList must already hold a FavoriteCursorAdapter, or the cast and
		// getCursor on the next line fail.
		FavoriteCursorAdapter favoriteAdapter = new FavoriteCursorAdapter(favorite, favorite, cursor);
		((FavoriteCursorAdapter) favorite.favoriteList.getAdapter()).getCursor().close();
		favorite.favoriteList.setAdapter(favoriteAdapter);
	}
}
