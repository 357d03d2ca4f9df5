package com.jaltelin.img;

import java.io.File;

/**
 * Registered in the page's cache from construction until run ends, even on failure. An existing
 * target file is not downloaded again.
 */
final class DownloadThread extends Thread
{

	private ImagePage page;
	private String url;
	
	public DownloadThread(ImagePage page, String url)
	{
		this.page = page;
		this.url = url;
		this.page.cache.put(url, this);
	}
	
	@Override
	public final void run()
	{
		try
		{
			String localPath = FileCache.objsDir + "/" + ImageUtils.buildCacheName(this.url, ".tg");
			File targetFile = new File(localPath);
			if(!targetFile.exists())
			{
				if(FileCache.debugMode)System.out.println("---start a DownThread...");
				ImageDownloader.downloadFile(this.url, localPath);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			this.page.cache.remove(this.url);
		}
	}

	
}
