/*
 * CursorAdapter for the search history list. newView inflates a search_history_list row, and
 * bindView fills its keyword, count and time TextViews from the cursor's current row. The sort
 * listeners replace the whole adapter with one built on a fresh cursor rather than changing this
 * adapter's cursor.
 */
package com.jaltelin.img;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.jaltelin.img.db.SearchHistoryDb;

final class SearchHistoryAdapter extends CursorAdapter {
	private final LayoutInflater inflater;
	private SearchHistory history;

	public SearchHistoryAdapter(SearchHistory history, Context context, Cursor c) {
		super(context, c);
		this.history = history;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// The three views are looked up on every bind, with no cached holder; the ids must exist
		// in the search_history_list layout.
		TextView keyword = (TextView) view.findViewById(R.id.search_keyword);
		TextView count = (TextView) view.findViewById(R.id.search_count);
		TextView time = (TextView) view.findViewById(R.id.search_time);

		// Columns are found by name for each row, so the cursor must include the keyword, count
		// and time columns, plus the _id column that CursorAdapter requires.
		final String k = cursor.getString(cursor
				.getColumnIndex(SearchHistoryDb.columnKeyword));
		final int c = cursor.getInt(cursor
				.getColumnIndex(SearchHistoryDb.columnCount));
		final String t = cursor.getString(cursor
				.getColumnIndex(SearchHistoryDb.columnTime));
		keyword.setText(k);
		count.setText(String.valueOf(c));
		time.setText(t);
	}

	@Override
	public final View newView(Context context, Cursor cursor,
			ViewGroup parent) {
		// attachToRoot is false because the ListView adds the row itself; parent is passed so the
		// row's layout params are resolved.
		View view = inflater.inflate(R.layout.search_history_list,
				parent, false);
		return view;
	}
}
