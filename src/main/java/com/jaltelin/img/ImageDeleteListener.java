package com.jaltelin.img;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import java.io.File;

final class ImageDeleteListener implements
		DialogInterface.OnClickListener {
	private ImageViewActivity activity;
	private final File file;
	ImageDeleteListener(ImageViewActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (file.exists()) {
			file.delete();
		}
		BaseApp.shouldRefresh = true;
		// the list holds path strings
		activity.imagePaths.remove(file.getPath());
		// With no files left the view is cleared and the dialog is not reopened.
		if (activity.imagePaths.size() <= 0) {
			activity.imageView.setImageBitmap(null);
		} else {
			// When position is past the new last index, prevImage runs before position is read.
			// Otherwise position now holds the next image.
			if (activity.currentIndex >= activity.imagePaths.size()) {
				activity.prevImage();
			}
			File newFile = new File((String) activity.imagePaths.get(activity.currentIndex));
			Bitmap bitmap = ImageUtils.decodeFile(newFile.getPath());
			activity.imageView.setImageBitmap(bitmap);
			// Reopens the delete dialog for the image now shown.
			activity.showDeleteDialog();
		}
	}

}
