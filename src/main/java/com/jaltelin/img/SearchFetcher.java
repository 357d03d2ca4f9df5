/*
 * Downloads one image-search result page and turns it into SearchItems. fetchResults sends the
 * request with a filter cookie, plus a second cookie when safe search is off. It parses the HTML
 * and reads the link and thumbnail from each element of class "ld". parseImageUrls then pulls the
 * full-image and source-page URLs out of that link's query. Errors leave a partial or empty list,
 * but the method never returns null.
 */
package com.jaltelin.img;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/*
**
** do net work
** get page's img link and url
**
*/
public final class SearchFetcher
{
		
	
	/**
	 * These static params are shared by every client, with a 6 s connect timeout and a 10 s read
	 * timeout.
	 */
	private static HttpParams httpParams = new BasicHttpParams();
	private static int connectTimeout = 6000;
	private static int socketTimeout = 10000;
	
	
	static
	{
		HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
	}
	
	
	/**
	 * get main page results
	 * @param url the link
	 * @return search results
	 */
	public static ArrayList fetchResults(final String url)
	{
		ArrayList results = new ArrayList();
		DefaultHttpClient client = new DefaultHttpClient();
		try
		{	
			client.setParams(httpParams);
			CookieStore cookies = client.getCookieStore();
			// The filter JSON from BaseApp is sent as the yisf cookie for the image-search host.
			BasicClientCookie cookie = new BasicClientCookie("yisf", BaseApp.filterJson);
			if(FileCache.debugMode)System.out.println("----filter:" + BaseApp.filterJson);
			cookie.setPath("/");
			cookie.setDomain("images.search.yahoo.com");
			cookies.addCookie(cookie);
			if(!BaseApp.safeSearchEnabled)
			{
				cookie = new BasicClientCookie("sB", "vm=p&v=1");
				cookie.setPath("/");
				cookie.setDomain(".search.yahoo.com");
				cookies.addCookie(cookie);
			}	
			final HttpGet request = new HttpGet(url);			
			HttpResponse response = client.execute(request);	
			HttpEntity entity = response.getEntity();
			// The page is always decoded as GBK, and url serves as the base for resolving relative
			// links.
			Document doc = Jsoup.parse(entity.getContent(), "gbk", url);
			Elements list = doc.getElementsByClass("ld");
			for(int i = 0; i < list.size(); i++)
			{
				// Each entry is parsed on its own. An entry with no link or no image throws inside
				// this try and is skipped, and the rest are still read.
				try
				{
					SearchItem item = new SearchItem();
					Element data = list.get(i);
					String pageUrl = data.selectFirst("a").attr("href");
					String imageLink = data.selectFirst("img").attr("src");
					System.out.println(pageUrl);
					parseImageUrls(item, pageUrl);
					item.imageUrl = imageLink;
					results.add(item);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}			
			
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			// Closes the response stream and its connection too.
			client.getConnectionManager().shutdown();
		}
		return results;
	}
	
	
	
	private static void parseImageUrls(SearchItem item, final String pageUrl)
	{
		int i = pageUrl.indexOf("&imgurl");		
		String txt = pageUrl.substring(i+1);		
		String[] list = txt.split("&");
		String[] arr;
		int j = 0;
		for(String node : list)
		{
			// j counts matched keys, and parsing stops after two. Splitting on & happens before
			// decoding, so an encoded %26 stays inside its value.
			if(j >= 2)break;
			arr = node.split("=", 2);
			if(arr == null || arr.length != 2)continue;
			String key = arr[0];
			String value = arr[1];
			if("imgurl".equalsIgnoreCase(key))
			{
				item.fullImageUrl = URLDecoder.decode(value);
				
				if(!item.fullImageUrl.startsWith("http://") && !item.fullImageUrl.startsWith("https://"))
					item.fullImageUrl = "http://" + item.fullImageUrl;
				j++;
			}
			else if("rurl".equalsIgnoreCase(key))
			{
				item.pageUrl = URLDecoder.decode(value);	
				j++;
			}
		}
	}

	
}
