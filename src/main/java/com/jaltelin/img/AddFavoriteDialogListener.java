/*
 * Positive-button handler for the add-favorite dialog that SearchHistory opens on a long press. It
 * marks the pressed row as a favorite in BaseApp.imageDb, then gives the history list a fresh
 * cursor and adapter.
 */
package com.jaltelin.img;

import android.content.DialogInterface;
import android.database.Cursor;

import com.jaltelin.img.db.SearchHistoryDb;

final class AddFavoriteDialogListener implements DialogInterface.OnClickListener {

	private SearchHistory history;

	private final int count;
	private final String keyword;
	private final String time;
	
	AddFavoriteDialogListener(SearchHistory history, String keyword, int count, String time) {
		this.history = history;
		this.keyword = keyword;
		this.count = count;
		this.time = time;
	}

	//设定收藏
	public final void onClick(DialogInterface dialog, int which) {
		// The history list is then reloaded so the row reflects the change.
		BaseApp.imageDb.updateRecord(keyword, count, time, "true");
		Cursor cur = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnId,2);
		// The new adapter is built before the old cursor is closed, so the list gets a live cursor
		// right after.
		SearchHistoryAdapter adapter = new  SearchHistoryAdapter( history, history ,cur);
		((SearchHistoryAdapter) history.historyList.getAdapter()).getCursor().close();
		history.historyList.setAdapter(adapter);
	}
}
