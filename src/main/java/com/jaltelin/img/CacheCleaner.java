package com.jaltelin.img;

import java.io.File;

final class CacheCleaner extends Thread
{

    CacheCleaner(BaseApp app)
    {
        super();
        this.app = app;
    }

    public final void run()
    {
        if(FileCache.debugMode)
            System.out.println("---start clear cache...");
        File thumbs[] = (new File(FileCache.thumbsDir)).listFiles();
        if(thumbs != null && thumbs.length > 1400)
        {
            // Deletes from index 466 on, so 466 thumbnails remain: with 1500 files, indices
            // 466..1499 go. listFiles has no defined order, so which files survive follows
            // directory order.
            for(int i = 466; i < thumbs.length; i++)
                thumbs[i].delete();

        }
        File objs[] = (new File(FileCache.objsDir)).listFiles();
        if(objs != null && objs.length > 700)
        {
            // Above 700 files, objs and pages are trimmed to 560. With 800 files, indices 560..799
            // go.
            for(int i = 560; i < objs.length; i++)
                objs[i].delete();

        }
        File pages[] = (new File(FileCache.pagesDir)).listFiles();
        if(pages != null && pages.length > 700)
        {
            for(int i = 560; i < pages.length; i++)
                pages[i].delete();

        }
    }

    private BaseApp app;


}
