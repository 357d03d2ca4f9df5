/*
 * Click handler that re-sorts the search history list by time, switching direction on each click.
 * It reads and flips the shared sortTime flag on SearchHistory, queries queryOrdered with code 1
 * or 2, and installs a new SearchHistoryAdapter. The previous adapter's cursor is closed first.
 */
package com.jaltelin.img;

import android.database.Cursor;
import android.view.View;

import com.jaltelin.img.db.SearchHistoryDb;

final class HistoryTimeSortListener implements View.OnClickListener {
	private SearchHistory history;
	HistoryTimeSortListener(SearchHistory history) {
		this.history = history;
	}
	
	@Override
	public final void onClick(View v) {
		// true selects code 1 and false selects code 2; the flip below makes successive clicks
		// alternate.
		boolean showOlder = history.sortTime;
		Cursor cursor;
		if (showOlder) {
			cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnTime, 1);
		} else {
			cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnTime, 2);
		}
		history.sortTime = !showOlder;
		SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(history, history, cursor);
		((SearchHistoryAdapter) history.historyList.getAdapter()).getCursor().close();
		history.historyList.setAdapter(historyAdapter);
	}
}
