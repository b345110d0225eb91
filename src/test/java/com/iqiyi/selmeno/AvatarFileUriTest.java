package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Part 11: the avatar photo handed to the camera and the crop page goes through the manifest's
 * FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarFileUriTest {

    @Test
    public void avatarFileGetsAContentUriOfTheAppProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots it read for the first application of this JVM; this one has its own dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File photo = new File(app.getCacheDir(), "IMG_avatar.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();

        Uri uri = FileUriHelper.getFileUri(app, photo.getAbsolutePath());
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        assertEquals(3, FileUriHelper.getFileLength(photo.getAbsolutePath()));
        assertEquals(0, FileUriHelper.getFileLength(new File(app.getCacheDir(), "missing.jpg").getAbsolutePath()));
    }
}
