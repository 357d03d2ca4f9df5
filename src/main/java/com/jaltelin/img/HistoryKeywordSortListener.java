/*
 * Click handler that re-sorts the search history list by keyword, switching direction on each
 * click. It toggles the shared sortWord flag on SearchHistory, queries a fresh ordered cursor and
 * swaps in a new SearchHistoryAdapter. The old adapter's cursor is closed first.
 */
package com.jaltelin.img;

import android.database.Cursor;
import android.view.View;

import com.jaltelin.img.db.SearchHistoryDb;

final class HistoryKeywordSortListener implements View.OnClickListener {
	private SearchHistory history;
	HistoryKeywordSortListener(SearchHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(View v) {
		boolean sortWord = history.sortWord;
		Cursor cursor;
		// Code 1 is used when sortWord is true and code 2 otherwise; the flag is inverted below.
		if (sortWord) {
			cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnKeyword, 1);
		} else {
			cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnKeyword, 2);
		}
		history.sortWord = !sortWord;
		SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(history, history, cursor);
		((SearchHistoryAdapter) history.historyList.getAdapter()).getCursor().close();
		history.historyList.setAdapter(historyAdapter);
	}
}
