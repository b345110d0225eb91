/*
 * The first test registers a back camera with ShadowCamera and opens it through the CameraManager
 * singleton. It seeds the shadow parameters with four preview sizes and two focus modes, starts a
 * preview at a 16:9 ratio, and checks the chosen size, focus mode, picture format and preview
 * state. The second test builds a CaptureLayout, records each listener call in a list, and clicks
 * its capture, confirm and album views in that order.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom camera widgets. CameraManager opens the back camera and previews at the size
 * closest to the screen's ratio; CaptureLayout's buttons reach their listeners through the woven
 * click aspect.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {

    @Test
    public void previewTakesTheSupportedSizeClosestToTheScreenRatio() {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as facing back in the shadow, so there is a back camera to open.
        ShadowCamera.addCameraInfo(0, back);

        CameraManager manager = CameraManager.getInstance();
        final boolean[] opened = {false};
        manager.openCamera(new CameraManager.OpenCallback() {
            @Override
            public void onOpened() {
                opened[0] = true;
            }
        });
        // The callback has already run by the time openCamera returns on the test thread.
        assertTrue(opened[0]);
        // The camera field is private, so reflection reads it to reach the shadow parameters.
        Camera camera = ReflectionHelpers.getField(manager, "camera");
        ShadowCamera.ShadowParameters parameters = shadowOf(camera.getParameters());
        // initSupportedPreviewSizes starts an empty list, so only the four sizes added below are
        // offered.
        parameters.initSupportedPreviewSizes();
        parameters.addSupportedPreviewSize(640, 480);
        parameters.addSupportedPreviewSize(1920, 1080);
        // 1440x1080 is 4:3, like 640x480. Only 1920x1080 and 1280x720 match 16:9.
        parameters.addSupportedPreviewSize(1440, 1080);
        parameters.addSupportedPreviewSize(1280, 720);
        parameters.setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_INFINITY);

        manager.startPreview(new SurfaceView(app).getHolder(), 16f / 9f);

        // 16:9 and at least 1000 wide: 1280x720 before the wider 1920x1080.
        assertEquals(1280, parameters.getPreviewWidth());
        assertEquals(720, parameters.getPreviewHeight());
        // AUTO is the mode chosen when both AUTO and INFINITY are supported.
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());
        assertEquals(ImageFormat.JPEG, camera.getParameters().getPictureFormat());
        assertTrue(shadowOf(camera).isPreviewing());
        // Releases the camera held by the singleton.
        manager.release();
    }

    @Test
    public void captureLayoutButtonsReachTheirListeners() {
        CaptureLayout layout = new CaptureLayout(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        layout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                calls.add("capture");
            }
        });
        layout.setTypeLisenter(new TypeListener() {
            @Override
            public void cancel() {
                calls.add("cancel");
            }

            @Override
            public void confirm() {
                calls.add("confirm");
            }

            @Override
            public void openAlbum() {
                calls.add("album");
            }
        });

        layout.findViewById(R.id.btn_capture).performClick();
        // showConfirmState swaps in the confirm buttons so that btn_confirm can be clicked.
        layout.showConfirmState();
        layout.findViewById(R.id.btn_confirm).performClick();
        // The album view is clicked after confirming has already returned the layout to the
        // capture state.
        layout.findViewById(R.id.view_album).performClick();

        // cancel is never clicked, so it must not appear in the record.
        assertEquals("[capture, confirm, album]", calls.toString());
        // Confirming goes back to the capture state.
        assertEquals(View.VISIBLE, layout.findViewById(R.id.btn_capture).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.btn_confirm).getVisibility());
    }
}
