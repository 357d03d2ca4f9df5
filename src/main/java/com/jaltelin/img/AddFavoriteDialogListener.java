package com.jaltelin.img;

import android.content.DialogInterface;
import android.database.Cursor;

import com.jaltelin.img.db.SearchHistoryDb;

final class AddFavoriteDialogListener implements DialogInterface.OnClickListener {

	private SearchHistory history;

	private final int position;
	private final String keyword;
	private final String tag;
	
	AddFavoriteDialogListener(SearchHistory history, String keyword, int position, String tag) {
		this.history = history;
		this.keyword = keyword;
		this.position = position;
		this.tag = tag;
	}

	//设定收藏
	public final void onClick(DialogInterface dialog, int which) {
		// SearchHistory passes the row's count as position and its time as tag. The history list
		// is then reloaded so the row reflects the change.
		BaseApp.imageDb.updateRecord(keyword, position, tag, "true");
		Cursor cur = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnId,2);
		SearchHistoryAdapter adapter = new  SearchHistoryAdapter( history, history ,cur);
		((SearchHistoryAdapter) history.historyList.getAdapter()).getCursor().close();
		history.historyList.setAdapter(adapter);
	}
}
