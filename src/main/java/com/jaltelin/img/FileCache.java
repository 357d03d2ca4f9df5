/*
 * Builds the app's storage folders under external storage and saves or loads lists of search
 * results as files. Each list file starts with an int version followed by the serialized list.
 * writeList always writes version 1, and readList accepts only that version. readList turns every
 * failure into a null result, so callers treat null as "no usable cache".
 */
package com.jaltelin.img;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

public final class FileCache
{
	//debug mode
	public static boolean debugMode = false;
	public static String appKeyPrimary = "<APP_KEY_PRIMARY>";
	public static String appKeySecondary = "<APP_KEY_SECONDARY>";
	
	private static String rootDir = Environment.getExternalStorageDirectory() + "/.PicWord/";
	public static final String favoritesDir = Environment.getExternalStorageDirectory() + "/Favorites/";
	private static String appDir = rootDir + "app";
	public static final String pagesDir = appDir + "/.pages";
	public static final String thumbsDir = appDir + "/.thumbs";
	public static final String objsDir = appDir + "/.objs";
	
	
	
	
	/**
	 * mkdir creates only one level, so each parent is made before its children. favoritesDir sits
	 * directly under external storage, beside rootDir rather than inside it.
	 */
	public static void ensureDirs()
	{
		File dir = new File(rootDir);
		if(!dir.isDirectory())dir.mkdir();
		File faDir = new File(favoritesDir);
		if(!faDir.isDirectory())faDir.mkdir();
		dir = new File(appDir);
		if(!dir.isDirectory())dir.mkdir();
		dir = new File(pagesDir);
		if(!dir.isDirectory())dir.mkdir();
		dir = new File(thumbsDir);
		if(!dir.isDirectory())dir.mkdir();
		dir = new File(objsDir);
		if(!dir.isDirectory())dir.mkdir();
	}
	
	
	public static ArrayList readList(final File file)
	{
		ArrayList results = null;
		ObjectInputStream ois = null;
		try
		{
			ois = new ObjectInputStream(new FileInputStream(file))
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					// Only ArrayList, SearchItem and String may appear in the stream. Any other
					// class name throws InvalidClassException, which the outer catch swallows, so
					// readList returns null.
					final String name = desc.getName();
					if(!ArrayList.class.getName().equals(name)
							&& !SearchItem.class.getName().equals(name)
							&& !String.class.getName().equals(name))
					{
						throw new InvalidClassException(name, "Unexpected class in cache file");
					}
					return super.resolveClass(desc);
				}
			};
			int version = ois.readInt();
			// A file whose leading int is not 1 is deleted, so the next search fetches fresh data
			// and rewrites it.
			if(version == 1)
			{
				results = (ArrayList)ois.readObject();
			}
			else
			{
				file.delete();			
			}
		}
		catch(Throwable t)
		{			
		}
		finally
		{
			try
			{
				if(ois != null)ois.close();
			}
			catch(IOException e)
			{
			}
		}
		// This is null for a missing file, a wrong version, a rejected class or any read error.
		return results;
	}
	
	public static void writeList(final ArrayList list, final File file)
	{
		ObjectOutputStream oos = null;
		try
		{
			oos = new ObjectOutputStream(new FileOutputStream(file));
			// This must stay equal to the version readList checks, or every saved list reads back
			// as null and is deleted.
			int version = 1;
			oos.writeInt(version);
			oos.writeObject(list);
			oos.flush();
			oos.close();	
		}
		catch(Throwable t)
		{
			// Write errors are swallowed, so the caller gets no signal. A partly written file
			// fails to parse later and reads back as null.
			try
			{
				if(oos != null)oos.close();
			}
			catch(IOException e)
			{
			}
		}
	}
	
	
}
