/*
 * Item-click handler for the favorites list that opens SearchPage for the tapped keyword. It reads
 * the text of the row's first child and sends it as the "keyword" extra, with "fromcode" set to 1.
 */
package com.jaltelin.img;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	private SearchFavorite favorite;
	FavoriteItemClickListener(SearchFavorite favorite) {
		this.favorite = favorite;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Relies on the row being a RelativeLayout whose child at index 0 is the keyword TextView;
		// changing the row layout's child order breaks these casts.
		RelativeLayout row = (RelativeLayout) view;
		TextView keywordView = (TextView) row.getChildAt(0);
		Intent intent = new Intent(favorite, SearchPage.class);
		intent.putExtra("keyword", keywordView.getText().toString());
		intent.putExtra("fromcode", 1);
		favorite.startActivity(intent);
	}
}
