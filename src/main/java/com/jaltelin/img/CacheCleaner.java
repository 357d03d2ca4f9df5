package com.jaltelin.img;

import java.io.File;

final class CacheCleaner extends Thread
{

    CacheCleaner(BaseApp baseapp)
    {
        super();
        app = baseapp;
    }

    public final void run()
    {
        if(FileCache.debugMode)
            System.out.println("---start clear cache...");
        File thumbs[] = (new File(FileCache.thumbsDir)).listFiles();
        if(thumbs != null && thumbs.length > 1400)
        {
            // Deletes from index 466 on, so 466 thumbnails remain. With 1500 files, n = 1034 and
            // indices 466..1499 go. listFiles has no defined order, so which files survive follows
            // directory order.
            int n = thumbs.length - 466;
            for(int i = thumbs.length - n; i < thumbs.length; i++)
                thumbs[i].delete();

        }
        File objs[] = (new File(FileCache.objsDir)).listFiles();
        if(objs != null && objs.length > 700)
        {
            // Above 700 files, objs and pages are trimmed to 560. With 800 files, indices 560..799
            // go.
            int n = objs.length - 560;
            for(int i = objs.length - n; i < objs.length; i++)
                objs[i].delete();

        }
        File pages[] = (new File(FileCache.pagesDir)).listFiles();
        if(pages != null && pages.length > 700)
        {
            int n = pages.length - 560;
            for(int i = pages.length - n; i < pages.length; i++)
                pages[i].delete();

        }
    }

    private BaseApp app;


}
