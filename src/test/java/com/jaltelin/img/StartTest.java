package com.jaltelin.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsFromTheManifest() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(BaseApp.imageDb);
        assertTrue(new File(FileCache.thumbsDir).isDirectory());
        for (int id : new int[] {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3,
                R.id.imageButton4, R.id.app_setting}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        System.out.println("ext=" + android.os.Environment.getExternalStorageDirectory());
    }
}
