/*
 * Handles a click on the favorites keyword heading. It asks BaseApp.imageDb for the favorites
 * ordered by keyword and puts a new FavoriteCursorAdapter on favorite.favoriteList, so each click
 * reverses the order the previous click gave.
 */
package com.jaltelin.img;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.jaltelin.img.db.SearchHistoryDb;

final class FavoriteKeywordSortListener implements View.OnClickListener {
	private SearchFavorite favorite;
	FavoriteKeywordSortListener(SearchFavorite favorite) {
		this.favorite = favorite;
	}
	
	/**
	 * Orders favorites by keyword: sortWord picks mode 1 or 2, then flips for the next click.
	 */
	@Override
	public final void onClick(View v) {
		Log.i("-------", "-------");
		boolean sortWord = favorite.sortWord;
		Cursor cursor;
		if (sortWord) {
			cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnKeyword, 1);
		} else {
			cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnKeyword, 2);
		}
		favorite.sortWord = !sortWord;
		FavoriteCursorAdapter favoriteAdapter = new FavoriteCursorAdapter(favorite, favorite, cursor);
		((FavoriteCursorAdapter) favorite.favoriteList.getAdapter()).getCursor().close();
		favorite.favoriteList.setAdapter(favoriteAdapter);
	}
}
