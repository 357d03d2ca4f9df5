/*
 * Negative-button handler for SearchHistory's add-favorite dialog: it cancels the dialog and does
 * not touch the database.
 */
package com.jaltelin.img;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	private SearchHistory history;
	
	CancelDialogListener(SearchHistory history) {
		this.history = history;
	}
	//关闭对话框
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
