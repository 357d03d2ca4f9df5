/*
 * Holds one search result: the thumbnail, full-image and source-page URLs plus the local thumbnail
 * path. FileCache serializes lists of these as cache files.
 */
package com.jaltelin.img;

import java.io.Serializable;

/*
* search result item: url,image link,...
* 
*/
public final class SearchItem implements Serializable
{
	public String pageUrl;
	public String imageUrl;
	public String fullImageUrl;
	public String localPath;
	
	private int width = -1;
	private int height = -1;
	
	@Override
	public final String toString()
	{
		return imageUrl + "|" + fullImageUrl + "|" + width + "|" + height;
	}
	
}
