package com.jaltelin.img;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jaltelin.carousel.FavoriteStore;

import java.io.File;

/**
 * onPreExecute empties imagePaths and creates a fresh FavoriteStore. loadFiles fills the paths in
 * the background and hands the files to the store, then onPostExecute builds the grid.
 */
final class LocalImgLoadTask extends AsyncTask {

	private LocalImg localImg;
		
	LocalImgLoadTask(LocalImg localImg) {
		this.localImg = localImg;
	}
	
	
	@Override
	protected final Object doInBackground(Object... params) {
		return loadFiles();
	}

	
	@Override
	protected final void onProgressUpdate(Object... files) {
		// The store's views are filled on the UI thread, where their animations can start.
		localImg.storage.setFiles((File[])files);
	}
	
	
	@Override
	protected final void onPostExecute(Object target) {
		if(localImg.toast != null) {
			localImg.toast.cancel();
		}
		// PageAdapter counts pages only once, so it is built here, after loading.
		localImg.adapter = new PageAdapter(localImg, this.localImg);
		localImg.gridView.setAdapter(localImg.adapter);
		localImg.linearLayout.addView(localImg.storage);
		
		LocalImg.clearScanTask(localImg);
		super.onPostExecute(target);
	}
	
	
	private Integer loadFiles() {
		try{
			File dir = new File(FileCache.favoritesDir);
            // listFiles gives null for a missing folder. setFiles still receives that null.
            File[] files = dir.listFiles();
            if(files != null){
                    for(int index = 0; index < files.length; ++index) {
                            localImg.imagePaths.add(files[index].getAbsolutePath());
                    }
            }
            publishProgress(files);
		} catch(Exception e) {
			e.printStackTrace();
		}
	    // Always null. onPostExecute does not depend on the value.
	    return null;
	}

	
	@Override
	protected final void onPreExecute() {
		if(localImg.toast != null) {
			localImg.toast.cancel();
		}
		localImg.toast = Toast.makeText(localImg, R.string.toast_loading, Toast.LENGTH_SHORT);
        localImg.toast.show();
        localImg.imagePaths.clear();
        if(localImg.adapter != null) {
        	localImg.adapter.notifyDataSetChanged();
        }
        
        // The old store view is removed here. onPostExecute adds the new one.
        localImg.linearLayout.removeAllViews();
        localImg.storage = new FavoriteStore(localImg);
        
		super.onPreExecute();
	}

	

	
}
