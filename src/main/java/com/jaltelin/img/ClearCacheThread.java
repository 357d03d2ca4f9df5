/*
 * Empties the page, thumbnail and object cache folders one level deep on a background thread, and
 * closes the given dialog once every folder has been walked.
 */
package com.jaltelin.img;

import android.app.ProgressDialog;

import java.io.File;

/**
 * Deletes the files of the pages, thumbs and objs caches, then dismisses the progress dialog.
 */
final class ClearCacheThread extends Thread
{

    ClearCacheThread(SettingActivity activity, ProgressDialog dialog)
    {
        // SettingActivity hands itself in too; only the dialog is needed here.
        super();
        this.dialog = dialog;
    }

    public final void run()
    {
        String dirs[] = { FileCache.pagesDir, FileCache.thumbsDir, FileCache.objsDir };
        for(String dir : dirs)
        {
            File files[] = (new File(dir)).listFiles();
            // listFiles gives null for a missing folder, so that folder is skipped, and each
            // delete's result is ignored.
            if(files != null)
                for(File file : files)
                    file.delete();
        }
        // dismiss may be called off the UI thread.
        dialog.dismiss();
    }

    private ProgressDialog dialog;
}
