/*
 * Shows favorite rows from a search-history cursor in SearchFavorite's list, using the history row
 * layout. newView inflates a row, and bindView fills its three text fields from the cursor's
 * current position.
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

final class FavoriteCursorAdapter extends CursorAdapter{

	private final LayoutInflater inflater;
	
	private SearchFavorite favorite;

	public FavoriteCursorAdapter(SearchFavorite favorite, Context context, Cursor cursor) {
		super(context, cursor);
		this.favorite = favorite;
		inflater = LayoutInflater.from(context);
	}

	// 把记录显示到列表项
	public final void bindView(View view, Context context, Cursor cursor) {
		TextView keywordView = (TextView) view.findViewById(R.id.search_keyword);
		TextView countView = (TextView) view.findViewById(R.id.search_count);
		TextView timeView = (TextView) view.findViewById(R.id.search_time);
		
		String keyword = cursor.getString(cursor.getColumnIndex(SearchHistoryDb.columnKeyword));
		// The count is shown with String.valueOf, and SearchFavorite's long-press handler parses
		// that text back with Integer.valueOf.
		int count = cursor.getInt(cursor.getColumnIndex(SearchHistoryDb.columnCount));
		String time = cursor.getString(cursor.getColumnIndex(SearchHistoryDb.columnTime));
		
		keywordView.setText(keyword);
		countView.setText(String.valueOf(count));
		timeView.setText(time);
	}

	public final View newView(Context context, Cursor cursor, ViewGroup group) {
		// Passing false leaves the row detached, because the ListView adds it itself.
		return inflater.inflate(R.layout.search_history_list, group, false);
	}

}
