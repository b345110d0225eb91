package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * The avatar photo handed to the camera and the crop page goes through the manifest's
 * FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarFileUriTest {

    /** FileProvider keeps its roots per process; each Robolectric test has a new data folder. */
    @Before
    public void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void avatarFileGetsAContentUriOfTheAppProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
