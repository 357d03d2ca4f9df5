/*
 * Click handler that re-sorts the search history list by count, switching direction on each click.
 * It reads and flips the shared sortCount flag on SearchHistory and queries queryOrdered with code
 * 1 or 2. It installs a new SearchHistoryAdapter after closing the old adapter's cursor.
 */
package com.jaltelin.img;

import android.database.Cursor;
import android.view.View;

import com.jaltelin.img.db.SearchHistoryDb;

final class HistoryCountSortListener implements View.OnClickListener {
	private SearchHistory history;
	HistoryCountSortListener(SearchHistory history) {
		this.history = history;
	}
	
	@Override
	public final void onClick(View v) {
		// true gives code 1 and false gives code 2; inverting the flag afterwards makes the next
		// click use the other code.
		boolean showHigher = history.sortCount;
		Cursor cursor;
		if (showHigher) {
			cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnCount, 1);
		} else {
			cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnCount, 2);
		}
		history.sortCount = !showHigher;
		SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(history, history, cursor);
		((SearchHistoryAdapter) history.historyList.getAdapter()).getCursor().close();
		history.historyList.setAdapter(historyAdapter);
	}
}
