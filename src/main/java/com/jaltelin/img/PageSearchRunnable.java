/*
 * When run, starts a fresh SearchTask for the stored page index and makes it the SearchPage's
 * loadTask. Any earlier task is not cancelled here.
 */
package com.jaltelin.img;

final class PageSearchRunnable implements Runnable
{
	
	private final int pageIndex;
	private SearchPage searchPage;
	
	PageSearchRunnable(SearchPage searchPage, int pageIndex)
	{
		this.searchPage = searchPage;
		this.pageIndex = pageIndex;
	}
	
	@Override
	public final void run() 
	{	
		this.searchPage.loadTask = new SearchTask(this.searchPage);
        this.searchPage.loadTask.execute(new Integer[]{this.pageIndex});
	}

	
}
