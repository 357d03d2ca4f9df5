/*
 * Tap handler for SearchHistory rows: it reads the keyword from the row's first child and opens
 * SearchPage with that keyword and fromcode 2. SearchPage maps fromcode 2 to saving the keyword
 * with "false".
 */
package com.jaltelin.img;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
	private SearchHistory history;

	// 记录history
	SearchHistoryItemClickListener(SearchHistory history) {
		this.history = history;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		TextView keywordTV = (TextView) ((RelativeLayout) view).getChildAt(0);
		Intent intent = new Intent(history, SearchPage.class);
		intent.putExtra("keyword", keywordTV.getText().toString());
		intent.putExtra("fromcode",2);
		history.startActivity(intent);
	}
}
