/*
 * Wraps one android.hardware.Camera as a process-wide singleton. The constructor scans camera ids
 * and picks the back camera, openCamera opens it, and startPreview sets sizes, focus and JPEG
 * output before drawing to a SurfaceHolder. takePicture then decodes the JPEG, rotates it, mirrors
 * it for the front camera and hands it back. An accelerometer listener keeps deviceOrientation
 * current, spins an optional indicator ImageView and supplies the angle takePicture uses.
 * cameraParameters is a cached copy shared by startPreview and zoom, and release() drops the
 * singleton so the next getInstance builds a fresh one.
 */
package com.iqiyi.selmeno;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.iqiyi.libraries.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

class CameraManager implements Camera.PreviewCallback {

    interface OpenCallback {
        void onOpened();
    }

    interface TakePictureCallback {
        void onPictureTaken(Bitmap bitmap, boolean isRotate);
    }

    interface FocusCallback {
        void onFocused();
    }

    private Camera camera;
    /**
     * Id of the camera in use. It starts as the back camera id, which stays -1 if no back camera
     * was found.
     */
    private int currentFacing = -1;
    private int backCameraId = -1;
    private int frontCameraId = -1;

    /**
     * Holds the first previewRate passed to startPreview; later calls leave it unchanged.
     */
    private float aspectRatio = -1;
    /**
     * Accumulated zoom step, kept between 0 and the camera's max zoom.
     */
    private int zoomLevel = 0;
    /**
     * Cached parameters. startPreview re-reads them after applying settings, so zoom edits what
     * the camera accepted.
     */
    private Camera.Parameters cameraParameters;

    /**
     * Latest accelerometer-derived angle. The sensor listener writes it; takePicture and the
     * indicator animation read it.
     */
    private int deviceOrientation = 0;
    private int pictureRotation;
    /**
     * Passed to setDisplayOrientation in startPreview. takePicture derives a rotation only for 90
     * and 270.
     */
    private int displayOrientation = 90;

    private ImageView orientationView;
    private CameraErrorListener errorCallback;
    private static CameraManager instance;

    private SensorManager sensorManager = null;
    /**
     * Angle the indicator was last animated to. Comparing it with deviceOrientation makes the view
     * animate only on a change.
     */
    private int lastOrientation = 0;

    /**
     * Turns each accelerometer event's X and Y values into an angle via AngleUtil, then updates
     * the indicator.
     */
    private SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                return;
            }

            float[] _datas = event.values;
            float _orientationX = _datas[0];
            float _orientationY = _datas[1];
            deviceOrientation = AngleUtil.getSensorAngle(_orientationX, _orientationY);
            rotateOrientationView();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Animates the indicator over 500 ms. The start angle comes from lastOrientation and the end
     * angle from the new deviceOrientation; the view's current rotation is not read. Example:
     * going from 0 to 90 spins 0 to -90, and going from 90 to 180 spins -90 to -180. Any pair not
     * listed, such as 0 to 180, ends at 0.
     */
    private void rotateOrientationView() {
        if (orientationView == null) {
            return;
        }

        if (lastOrientation != deviceOrientation) {


            //判断初始角度
            int beginDegree = 0;
            int endDegree = 0;

            if (lastOrientation == 0) {
                beginDegree = 0;

                if (deviceOrientation == 90) {
                    endDegree = -90;
                } else if (deviceOrientation == 270) {
                    endDegree = 90;
                } else {
                    endDegree = 0;
                }
            } else if (lastOrientation == 90) {
                beginDegree = -90;

                if (deviceOrientation == 0) {
                    endDegree = 0;
                } else if (deviceOrientation == 180) {
                    endDegree = -180;
                } else {
                    endDegree = 0;
                }
            } else if (lastOrientation == 180) {
                beginDegree = 180;

                if (deviceOrientation == 90) {
                    endDegree = 270;
                } else if (deviceOrientation == 270) {
                    endDegree = 90;
                } else {
                    endDegree = 0;
                }
            } else if (lastOrientation == 270) {
                beginDegree = 90;
                if (deviceOrientation == 0) {
                    endDegree = 0;
                } else if (deviceOrientation == 180) {
                    endDegree = 180;
                } else {
                    endDegree = 0;
                }
            } else {
                beginDegree = 0;
                endDegree = 0;
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(orientationView, "rotation", beginDegree, endDegree);
            animator.setDuration(500);
            animator.start();
            // Recorded after the animation starts, so later events reporting the same angle do
            // nothing.
            lastOrientation = deviceOrientation;
        }
    }

    /**
     * Acts only when state is 145 and the camera supports both zoom and smooth zoom. zoomValue
     * becomes whole steps by dividing by 50 and truncating: 120 gives 2, -120 gives -2, and
     * anything between -50 and 50 gives 0. The step is added to zoomLevel, clamped to [0, maxZoom]
     * and applied. A step that is not below maxZoom is skipped.
     */
    void zoom(float zoomValue, int state) {
        if (camera == null) {
            return;
        }
        // Fetched lazily in case zoom runs before startPreview has cached the parameters.
        if (cameraParameters == null) {
            cameraParameters = camera.getParameters();
        }
        if (cameraParameters.isZoomSupported() && cameraParameters.isSmoothZoomSupported()) {
            // 145: 拍照模式下的缩放
            if (state == 145) {
                int zoom = (int) (zoomValue / 50f);
                if (zoom < cameraParameters.getMaxZoom()) {
                    zoomLevel += zoom;
                    if (zoomLevel < 0) {
                        zoomLevel = 0;
                    } else if (zoomLevel > cameraParameters.getMaxZoom()) {
                        zoomLevel = cameraParameters.getMaxZoom();
                    }
                    cameraParameters.setZoom(zoomLevel);
                    camera.setParameters(cameraParameters);
                }
                Log.i("CJT", "nowScaleRate = " + zoomLevel);
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create just one instance. After release(), the
     * next call constructs a new one and rescans the cameras.
     */
    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    private CameraManager() {
        findCameraIds();
        currentFacing = backCameraId;
    }

    /**
     * If the checker reports the current camera unavailable and an error listener is set, the
     * listener is told and callback is not called. Otherwise the camera is opened if not already
     * open, and callback.onOpened runs whether or not the open succeeded. Later calls then return
     * early on a null camera.
     */
    void openCamera(OpenCallback callback) {
        if (!CameraPermissionChecker.isCameraAvailable(currentFacing) && errorCallback != null) {
            errorCallback.onError();
            return;
        }
        if (camera == null) {
            openCameraById(currentFacing);
        }
        callback.onOpened();
    }


    /**
     * A failed open leaves camera null and is reported to the error listener when one is set.
     */
    private void openCameraById(int id) {
        try {
            camera = Camera.open(id);
        } catch (Exception e) {
            if (errorCallback != null) {
                errorCallback.onError();
            }
        }

        // enableShutterSound exists only from API 17, hence the version check; if the camera
        // refuses, the failure is only logged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && camera != null) {
            try {
                camera.enableShutterSound(false);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("CJT", "enable shutter sound faild");
            }
        }
    }

    /**
     * With no holder or no camera, the method returns right after recording aspectRatio. Otherwise
     * CameraParamUtil picks preview and picture sizes from the supported lists using previewRate.
     * Auto focus, and JPEG at quality 100, are set only when supported. Any exception is printed
     * and preview does not start.
     */
    void startPreview(SurfaceHolder holder, float previewRate) {
        if (aspectRatio < 0) {
            aspectRatio = previewRate;
        }
        if (holder == null) {
            return;
        }
        if (camera == null) {
            return;
        }

        try {
            cameraParameters = camera.getParameters();
            Camera.Size previewSize = CameraParamUtil.getInstance().getPreviewSize(
                    cameraParameters.getSupportedPreviewSizes(), 1000, previewRate);
            Camera.Size pictureSize = CameraParamUtil.getInstance().getPictureSize(
                    cameraParameters.getSupportedPictureSizes(), 1200, previewRate);
            cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);

            if (CameraParamUtil.getInstance().isSupportedFocusMode(cameraParameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            if (CameraParamUtil.getInstance().isSupportedPictureFormat(cameraParameters.getSupportedPictureFormats(), ImageFormat.JPEG)) {
                cameraParameters.setPictureFormat(ImageFormat.JPEG);
                cameraParameters.setJpegQuality(100);
            }

            camera.setParameters(cameraParameters);
            // Re-read after setParameters so the cache holds the camera's actual state rather than
            // the requested one.
            cameraParameters = camera.getParameters();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(displayOrientation);//浏览角度
            // Frames arrive in onPreviewFrame, which does nothing with them.
            camera.setPreviewCallback(this);//每一帧回调
            camera.startPreview();//开启预览
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The frame callback is cleared and preview stopped before release, so no callback reaches
     * this object once the camera is gone. camera becomes null only if every step succeeds; an
     * exception leaves the field pointing at the old camera.
     */
    void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();//停掉原来摄像头的预览
                camera.setPreviewDisplay(null);
                camera.release();
                camera = null;
                Log.i("CJT", "=== Stop Camera ===");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Tears down the camera and the singleton reference. The sensor listener is removed by
     * unregisterSensor, not here.
     */
    void release() {
        releaseCamera();
        orientationView = null;
        sensorManager = null;
        clearInstance();
    }

    private void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * The rotation is computed before capture from the current device angle. With display
     * orientation 90 it is (90 + angle) mod 360, so angle 270 gives 0 and angle 90 gives 180. With
     * 270 it is abs(270 - angle), so angle 90 gives 180. Any other display orientation keeps the
     * previous value.
     */
    void takePicture(final TakePictureCallback callback) {
        if (camera == null) {
            return;
        }

        //角度算法
        if (displayOrientation == 90) {
            pictureRotation = Math.abs(displayOrientation + deviceOrientation) % 360;
        } else if (displayOrientation == 270) {
            pictureRotation = Math.abs(displayOrientation - deviceOrientation);
        }

        Log.i("CJT", deviceOrientation + " = " + displayOrientation + " = " + pictureRotation);

        try {
            // The callback decodes the JPEG and rotates it by pictureRotation for the back camera.
            // For the front camera it rotates by 360 minus that value and then mirrors it. A
            // camera matching neither id is copied with an identity matrix.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    //根据旋转角度对图片进行旋转
                    Bitmap capturedImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Matrix matrix = new Matrix();
                    if (currentFacing == backCameraId) {
                        matrix.setRotate(pictureRotation);
                    } else if (currentFacing == frontCameraId) {
                        matrix.setRotate(360 - pictureRotation);
                        // The horizontal flip is applied after the rotation, because postScale
                        // concatenates after setRotate.
                        matrix.postScale(-1, 1);
                    }

                    Bitmap rotatedImage = Bitmap.createBitmap(capturedImage, 0, 0,
                            capturedImage.getWidth(), capturedImage.getHeight(), matrix, true);

                    if (callback != null) {
                        // A quarter turn swaps width and height, which isRotate reports to the
                        // listener.
                        if (pictureRotation == 90 || pictureRotation == 270) {
                            callback.onPictureTaken(rotatedImage, true);
                        } else {
                            callback.onPictureTaken(rotatedImage, false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.onError();
            }
        }

    }


    /**
     * When several cameras share a facing, the highest id wins. A facing with no camera keeps -1.
     */
    private void findCameraIds() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int id = 0, count = Camera.getNumberOfCameras(); id < count; id++) {
            Camera.getCameraInfo(id, cameraInfo);
            switch (cameraInfo.facing) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    backCameraId = id;
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    frontCameraId = id;
                    break;
            }
        }
    }

    /**
     * Cancels any running focus, then auto-focuses on a square of side 300 centred on the touched
     * screen point, with weight 800. The previous focus mode is restored only when focusing
     * succeeds. callback.onFocused is called on every path except a closed camera: unsupported
     * focus areas, success, failure and exceptions. So callback must not be null.
     */
    void focusAt(final Context context, final float x, final float y, final FocusCallback callback) {
        if (camera == null) {
            return;
        }

        try {
            final Camera.Parameters parameters = camera.getParameters();
            camera.cancelAutoFocus();
            if (parameters.getMaxNumFocusAreas() <= 0) {
                Log.i("CJT", "focus areas not supported");
                callback.onFocused();
                return;
            }
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(calculateFocusRect(x, y, 1f, context), 800));
            parameters.setFocusAreas(areas);

            final String currentFocusMode = parameters.getFocusMode();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);

            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        Camera.Parameters p = camera.getParameters();
                        p.setFocusMode(currentFocusMode);
                        camera.setParameters(p);
                        callback.onFocused();
                    } else {
                        // On failure, the callback fires without another focus attempt.
                        callback.onFocused();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFocused();
        }
    }

    /**
     * Maps a screen point into the camera's -1000..1000 focus space and builds a square of side
     * 300 × coefficient around it. The square is clamped so it stays inside that space. Example: x
     * = 540 on a 1080-wide screen maps to 0, so the left edge is -150; clamping to [-1000, 700]
     * keeps it, giving -150..150.
     */
    private static Rect calculateFocusRect(float x, float y, float coefficient, Context context) {
        int areaSize = Float.valueOf(300 * coefficient).intValue();

        int left = clamp((int) (x / ScreenUtils.getScreenWidth(context) * 2000 - 1000) - areaSize / 2, -1000, 1000 - areaSize);
        int top = clamp((int) (y / ScreenUtils.getScreenHeight(context) * 2000 - 1000) - areaSize / 2, -1000, 1000 - areaSize);

        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * 将值限制在边界内
     *
     * @param value    原始值
     * @param min      边界最小
     * @param max      边界最大
     */
    private static int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    void setErrorCallback(CameraErrorListener errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Listens to the default accelerometer at the normal rate. The SensorManager is fetched once
     * and reused.
     */
    void registerSensor(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensorManager.registerListener(orientationListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Fetches the manager if needed, so unregistering still works after release() has nulled it.
     */
    void unregisterSensor(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensorManager.unregisterListener(orientationListener);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }
}
