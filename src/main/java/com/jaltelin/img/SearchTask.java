/*
 * Runs one keyword search in the background for a SearchPage. loadPages builds the search URL and
 * reuses a list cached on disk for up to two days, or else fetches and saves a new one. It stores
 * the list in the static SearchPage.results, then walks it from the requested position. Missing
 * thumbnails are downloaded, and each ready item is appended to page.items with a progress update
 * so the grid refreshes. cancelSearch sets a flag that the loop and the UI callbacks check, so a
 * newer task can take over the shared page state.
 */
package com.jaltelin.img;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

final class SearchTask extends AsyncTask
{
	
	private SearchPage page;
	/**
	 * Only cancelSearch sets this. Unlike AsyncTask.cancel, it neither interrupts the thread nor
	 * triggers onCancelled, so loadPages polls it between steps.
	 */
	private boolean cancelled = false;
	
	SearchTask(SearchPage page)
	{
		this.page = page;
	}
	
	
	
	@Override
	protected final Object doInBackground(Object... objects) 
	{
		return loadPages((Integer[])objects);
	}
	

	@Override
	protected final void onPreExecute()
	{	
		page.searched = true;
		if(!cancelled)
		{
			page.progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}
	
	
	@Override
	protected final void onProgressUpdate(Object... items)
	{
		if(cancelled)return;
		page.gridAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected final void onPostExecute(Object status)
	{
		// A cancelled task leaves the progress bar, toast and searched flag to the newer one.
		if(cancelled)return;
		Integer s = (Integer)status;	
		page.progressBar.setVisibility(View.INVISIBLE);
		// Null from loadPages means no results were found. 0 (cancelled or blank keyword) and 1
		// both pass without a toast.
		if(s == null)
		{
			BaseApp.showToastResource(R.string.toast_nodata);
			page.searched = false;
		}
		super.onPostExecute(s);
	}
	
	
	@Override
	protected final void onCancelled()
	{		
		page.progressBar.setVisibility(View.INVISIBLE);
		super.onCancelled();
	}
	
	
	/*
	 * 
	 * index:page index
	 * result position: skip length
	 */
	private Integer loadPages(Integer... params) 
	{
		// A blank keyword returns 0 rather than null, so no "no data" toast appears.
		if(cancelled || (page.keyword == null) || (page.keyword.trim().length() <= 0))return 0;
		
		int index = 1;
		int resultPosition =0;
		
		// Params are [page] or [page, resultPosition], and a missing page defaults to 1. For
		// example, {3, 12} skips the fetch whenever SearchPage.results is already set and resumes
		// at index 12 of that list.
		if(params != null && params.length > 0)
		{
			index = params[0];
			if(params.length == 2)
			{
				resultPosition = params[1];
				if(resultPosition < 0)resultPosition = 0;
			}
		}
		
		String url = ImageDownloader.buildSearchUrl(page.keyword, index);
		
		if(cancelled)return 0;
		
		if(resultPosition == 0 || SearchPage.results == null)
		{	
			page.items.clear();
			// An empty progress update redraws the grid right after its items are cleared.
			publishProgress();
			if(FileCache.debugMode)Log.d("SearchPage", "begin got, url=" + url);
			page.pageCount = 0;
			ArrayList results = null;
			boolean save = false;
			final File cacheFile = new File(FileCache.pagesDir + "/" + ImageUtils.buildCacheName(url, ".tg"));
			final long last = cacheFile.lastModified();
			// An entry stays fresh for 2 days (2 × 86,400,000 ms). lastModified returns 0 for a
			// missing file, which sends the request straight to the network.
			if(last != 0L && !cacheFile.isDirectory() && System.currentTimeMillis() - last < 2 * 86400000L)
			{
				results = FileCache.readList(cacheFile);
			}
			if(results == null)
			{
				results = SearchFetcher.fetchResults(url);
				// fetchResults never returns null, so every fetch marks the list for saving. Empty
				// lists are still not written.
				if(results != null)save = true;
			}
			// A task cancelled during the fetch leaves the shared results to the newer one.
			if(cancelled)return 0;
			if(results == null || results.size() <= 0)
			{
				Log.e("SearchPage", "Can't get data!");
				return null;
			}
			if(FileCache.debugMode)System.out.println("----size:" + results.size());
			if(save && results.size() > 0)FileCache.writeList(results, cacheFile);

			// Fewer than 30 results marks this index as the last page.
			if(results.size() < 30)
			{
				page.lastPage = index;				
			}
			if(FileCache.debugMode)Log.d("SearchPage", "got " + results.size() + " datas.");
			SearchPage.results = results;
		}		
		final int total = SearchPage.results.size();
		SearchItem item;
		for(int i = resultPosition;	i < total; i++)
		{
			if((page.paused || cancelled))
			{
				break;
			}
			else
			{
				// pageCount counts every visited result, including those whose thumbnail download
				// failed.
				page.pageCount++;
				item = (SearchItem)SearchPage.results.get(i);
				String u = item.imageUrl;
				final String localPath = FileCache.thumbsDir + "/" + ImageUtils.buildCacheName(u, ".tg");
				File file = new File(localPath);
				// A cached thumbnail of 900 bytes or less is downloaded again.
				if(file.exists() && file.length() > 900L)
				{
					item.localPath = localPath;
					page.items.add(item);
					publishProgress();
				}
				else
				{					
				    // A thumbnail that finishes after a pause or cancel stays on disk but is not
				    // added to the page.
				    if(ImageDownloader.downloadFile(u, localPath) && !page.paused && !cancelled)
					{						
				    	item.localPath = localPath;
						page.items.add(item);
						publishProgress();
					}
					else
					{
						if(FileCache.debugMode)Log.d("SearchPage", "got thumb fail, url=" + u);
					}
				    
				    try 
					{
						// The 10 ms pause follows network downloads only, never cache hits.
						Thread.sleep(10L);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}					
				}
			}
		}		
		
		// 1 is returned even when the loop stopped early or added no items.
		return 1;
	}
	
	
	public final void cancelSearch()
	{
		cancelled = true;
	}
	
}
