/*
 * Dialog button handler on the favorites screen that only cancels its dialog and changes no
 * favorites data.
 */
package com.jaltelin.img;

import android.content.DialogInterface;

final class FavoriteCancelListener implements DialogInterface.OnClickListener {
	private SearchFavorite favorite;
	FavoriteCancelListener(SearchFavorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
