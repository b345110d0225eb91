package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.PopupWindow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.video.ui.account.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The avatar of the profile-completion page. The album's photo goes to the crop app; the
 * cropped picture is scaled down, saved over the crop's file as JPEG and uploaded with the
 * signed-in user's cookie. The half-screen pickers keep the camera's photo across a recreated host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AvatarUploadTest {

    @Test
    public void albumPhotoIsCroppedScaledSavedAndUploaded() throws Exception {
        // FileProvider keeps its roots per process; each Robolectric test has a new data folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        List<HttpRequest> sent = Collections.synchronizedList(new ArrayList<HttpRequest>());
        PassportTestStart.initRecording(sent);
        // The host and module the start (PassportClient.initPassport, AppInitializer) hands in.
        ServiceRegistry.getInstance().register(new PassportClient());
        PassportManager.getInstance().register("passport", PassportModule.getInstance());
        UserInfo user = new UserInfo();
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie-avatar";
        user.setLoginResponse(response);
        PassportManager2.setUserInfo(user);

        // The page's avatar is a Fresco view; the image pipeline as ImageLoaderTest sets it up.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        MultiEditInfoActivity activity = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("MultiEditInfoNameIconUI");

        // Tap the avatar, then the album entry of its menu: the page asks the gallery for a photo.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.getView().findViewById(R.id.iv_avatar).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.avatar_popup_menu_choice_two).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // The gallery hands back a photo; the page copies it and asks the crop app for a square.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        Bitmap photo = Bitmap.createBitmap(960, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        page.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());

        // The crop app writes its result to the file behind the output uri, in the page's photo folder.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File folder = new File(ImageFileUtils.obtainImageSavePath(activity, "EditPersonalTemp")).getParentFile();
        try (FileOutputStream out = new FileOutputStream(new File(folder, output.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        page.onActivityResult(2, Activity.RESULT_OK, null);
        for (int i = 0; i < 1000 && sent.isEmpty(); i++) {
            Thread.sleep(10);
        }

        assertEquals(1, sent.size());
        File uploaded = (File) sent.get(0).getExtras().get("icon");
        assertEquals("cookie-avatar", sent.get(0).getExtras().get("authcookie"));
        // Decoded at a sample of 960 / 120 and written back over the crop's file as JPEG.
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uploaded.getAbsolutePath(), saved);
        assertEquals(120, saved.outWidth);
        assertEquals(60, saved.outHeight);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(uploaded)) {
            assertEquals(2, in.read(head));
        }
        // A JPEG file starts with FF D8.
        assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
    }

    /** The uploading picker (the name and avatar sheet opens it as 1000). */
    @Test
    public void cameraPhotoReachesTheCropAfterTheHostIsRecreated() {
        cameraPhotoGoesToTheCropAfterRecreation(PhotoSelectDialog.newInstance(1000));
    }

    /** The picker that hands the local file back (the avatar sheet opens it as 102). */
    @Test
    public void cameraPhotoReachesTheCropAfterTheHostIsRecreatedWithoutUpload() {
        cameraPhotoGoesToTheCropAfterRecreation(PhotoSelectDialogLegacy.newInstance(102));
    }

    private void cameraPhotoGoesToTheCropAfterRecreation(DialogFragment picker) {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        PassportTestStart.initRecording(new ArrayList<HttpRequest>());
        ServiceRegistry.getInstance().register(new PassportClient());
        ActivityController<AccountRouterActivity> host = Robolectric.buildActivity(AccountRouterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountRouterActivity.class)).setup();
        picker.show(host.get().getSupportFragmentManager(), "LitePhotoSelectUI");
        shadowOf(Looper.getMainLooper()).idle();

        // Take a photo: the camera writes to the uri the picker hands it.
        shadowOf(host.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.getDialog().findViewById(R.id.psdk_half_info_images_left).performClick();
        Intent camera = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The host is recreated while the camera is open; the photo goes to the recreated picker.
        host.recreate();
        Fragment recreated = host.get().getSupportFragmentManager().findFragmentByTag("LitePhotoSelectUI");
        recreated.onActivityResult(0, Activity.RESULT_OK, null);
        Intent crop = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }
}
