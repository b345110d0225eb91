/*
 * Runs the same capture, pick and crop chain as the local-path presenter, but uploads the cropped
 * file instead of reporting its path. After a crop (request 2) or a legacy cropping pick (request
 * 1), showLoading is called and the bitmap is rewritten on AsyncTask's serial executor.
 * uploadAvatar then passes the file and the login cookie to a PicUrlLoader that holds mUiHandler.
 * On the main looper, message 1 stores the returned URL in the saved user info and reports it, and
 * message 2 shows a dialog or toast. mAvatarPath must survive recreation through saveInstanceState
 * and the constructor's Bundle.
 */
package com.iqiyi.selmeno;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EditAvatarUploadPresenter {

    /**
     * Tested against API 19. Below it, the gallery launch asks the picker to crop (request 1);
     * otherwise a plain openable-image pick is used (request 5). Only from 19 on does startCrop
     * fix the output at 200x200.
     */
    private static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= 19;

    private AccountBaseActivity mActivity;

    /**
     * Path of the file currently in flight. It is set before each capture and crop launch, then
     * read when the matching result arrives and by uploadAvatar on the executor thread.
     */
    private String mAvatarPath;

    private Fragment mFragment;

    private boolean enabled = true;

    /**
     * Every obtainImageSavePath call in this class passes this name.
     */
    private String tempFileName = "EditPersonalTemp";

    /**
     * Gets showLoading before the background work, hideLoading from mUiHandler, onImageDiscarded
     * on a non-OK result, and onAvatarUrl with the uploaded URL.
     */
    private AvatarEditCallback callback;

    private boolean mAvatarUploaded;

    /**
     * The view argument is not kept. A non-null Bundle restores the in-flight path under the key
     * that saveInstanceState writes.
     */
    public EditAvatarUploadPresenter(AccountBaseActivity activity, Fragment fragment, AvatarEditCallback callback, View view, Bundle savedInstanceState) {
        mActivity = activity;
        mFragment = fragment;
        this.callback = callback;
        if (null != savedInstanceState) {
            mAvatarPath = savedInstanceState.getString("mAvatarPath");
        }
        enabled = true;
    }

    /**
     * Saves the pending path under the key the constructor restores it from.
     */
    public void saveInstanceState(Bundle outState) {
        outState.putString("mAvatarPath", mAvatarPath);
    }

    /**
     * Left view: CAMERA with permission request code 1. Right view: WRITE_EXTERNAL_STORAGE with
     * code 3. Other ids are ignored. The storage listener hears the outcome either way, and only a
     * grant calls startImageSource.
     */
    public void onAvatarClick(int viewId) {
        if (viewId == R.id.psdk_half_info_images_left) {
            mActivity.checkPermission(Manifest.permission.CAMERA, 1, new AccountBaseActivity.PermissionResultCallback() {
                @Override
                public void onPermissionResult(String permission, boolean isGranted, boolean requestPermission) {
                    PassportManager2.getStorage().listener().onCameraPermissionResult(mActivity, isGranted, requestPermission);
                    if (isGranted) {
                        startImageSource(0);
                    }
                }

                @Override
                public void onPermissionDenied(boolean isGranted, boolean requestPermission) {
                    PassportManager2.getStorage().listener().onCameraPermissionResult(mActivity, isGranted, requestPermission);
                }
            });
        } else if (viewId == R.id.psdk_half_info_images_right) {
            mActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new AccountBaseActivity.PermissionResultCallback() {
                @Override
                public void onPermissionResult(String permission, boolean isGranted, boolean requestPermission) {
                    PassportManager2.getStorage().listener().onStoragePermissionResult(mActivity, isGranted, requestPermission);
                    if (isGranted) {
                        startImageSource(1);
                    }
                }

                @Override
                public void onPermissionDenied(boolean isGranted, boolean requestPermission) {
                    PassportManager2.getStorage().listener().onStoragePermissionResult(mActivity, isGranted, requestPermission);
                }
            });
        }
    }

    // actionType: 0 = camera, 1 = gallery
    private void startImageSource(int actionType) {
        // Taking the save path first ties the coming result to this file.
        mAvatarPath = ImageFileUtils.obtainImageSavePath(mActivity, tempFileName);
        Uri imageUri = FileUriHelper.getFileUri(mActivity, mAvatarPath);
        switch (actionType) {
            case 0:
                // Deletes a leftover non-empty file so that the non-empty check in
                // onActivityResult reflects only this capture.
                if (imageUri != null && ImageFileUtils.isNonEmptyFile(imageUri)) {
                    new File(imageUri.getPath()).delete();
                }
                Intent capture = new Intent("android.media.action.IMAGE_CAPTURE");
                capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // 1 and 2 are the read and write URI-grant flags, so the camera app may write to
                // the output URI.
                capture.addFlags(1);
                capture.addFlags(2);
                try {
                    mFragment.startActivityForResult(capture, 0);
                } catch (Exception e) {
                    SdkLogger.logFormatted("EditNameIconViewHolder", "startActivityForResult:%s", e.getMessage());
                }
                // Executes even if the launch threw.
                FileUriHelper.grantUriPermissions(mActivity, capture, imageUri);
                break;
            case 1:
                // Pre-KitKat pickers are asked to crop to a square 300x300 JPEG at imageUri. The
                // result returns as request 1, with no crop step of its own.
                if (!isKitKatOrLater) {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.setType("image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    intent.putExtra("scale", false);
                    intent.putExtra("return-data", false);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", false);
                    intent.addFlags(1);
                    intent.addFlags(2);
                    try {
                        mFragment.startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        SdkLogger.log("EditNameIconViewHolder", e.toString());
                    }
                } else {
                    // KitKat and later: a plain openable-image pick that returns as request 5 and
                    // is copied and cropped afterwards.
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    try {
                        mFragment.startActivityForResult(intent, 5);
                    } catch (Exception e) {
                        SdkLogger.log("EditNameIconViewHolder", e.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    // request codes: 0 = camera, 1 = legacy gallery with crop, 2 = crop, 5 = document picker
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Derived from mAvatarPath, which the launch that produced this result set.
        Uri imageUri = FileUriHelper.getFileUri(mActivity, mAvatarPath);
        // A non-empty capture file is cropped before the result code is looked at, so it is used
        // even when resultCode is not RESULT_OK.
        if (requestCode == 0) {
            if (ImageFileUtils.isNonEmptyFile(imageUri)) {
                ImageFileUtils.checkPictureOrientation(mAvatarPath);
                startCrop(imageUri);
                return;
            }
        }
        // Every other non-OK result ends the flow with onImageDiscarded and no upload.
        if (resultCode != Activity.RESULT_OK) {
            callback.onImageDiscarded();
            return;
        }

        switch (requestCode) {
            // Only reached with RESULT_OK and an empty or missing capture file; the orientation
            // fix and crop are still attempted.
            case 0: {
                ImageFileUtils.checkPictureOrientation(mAvatarPath);
                startCrop(imageUri);
            }
            break;
            // 处理图片裁剪的结果
            case 2: {
                if (imageUri != null) {
                    // Called on the caller's thread before the work is queued. It is balanced by
                    // hideLoading when mUiHandler handles message 1 or 2.
                    callback.showLoading();
                    // The serial executor runs the decode, the rewrite and the upload start off
                    // the caller's thread, one task at a time.
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mActivity == null) {
                                    return;
                                }
                                Bitmap bitmap = ImageFileUtils.decodeSampledBitmap(mActivity, mAvatarPath);
                                if (bitmap != null) {
                                    BitmapUtils.prepareBitmap(bitmap);
                                    BitmapUtils.saveBitmap(mAvatarPath, bitmap);
                                    bitmap.recycle();
                                }
                                uploadAvatar();
                            } catch (Exception e) {
                                SdkLogger.log("EditNameIconViewHolder", e.toString());
                                // An empty message 2 carries no obj, so the handler falls through
                                // to the generic failure toast.
                                mUiHandler.sendEmptyMessage(2);
                            }
                        }
                    });
                }
            }
            break;
            // 从图库中选择图片返回的结果
            case 5: {
                // A null Intent, a blank resolved path or a missing file return quietly, without
                // onImageDiscarded or a loading indicator.
                if (data == null) {
                    return;
                }
                // Falls back to the generic URI lookup when the document lookup gives a blank
                // path.
                String imagePath = ImageFileUtils.getPathFromDocumentUri(mActivity.getContentResolver(), data.getData());
                if (ScreenshotUtil.isBlank(imagePath)) {
                    imagePath = ImageFileUtils.getPathFromUri(mActivity.getContentResolver(), data.getData());
                }
                if (ScreenshotUtil.isBlank(imagePath)) {
                    return;
                }
                File choosedImageFile = new File(imagePath);
                if (!choosedImageFile.exists()) {
                    return;
                }
                FileInputStream inputStream = null;
                try {
                    // Copies the picked file into a temp save path and crops that local copy;
                    // startCrop picks a new save path for the crop output.
                    inputStream = new FileInputStream(choosedImageFile);
                    String file = ImageFileUtils.obtainImageSavePath(mActivity, tempFileName);
                    ImageFileUtils.writeFile(file, inputStream);
                    Uri uri = FileUriHelper.getFileUri(mActivity, file);
                    startCrop(uri);
                } catch (FileNotFoundException e) {
                    SdkLogger.logFormatted("EditNameIconViewHolder", "cropImageUri:%s", e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            SdkLogger.logFormatted("EditNameIconViewHolder", "inputStream.close:%s", e.getMessage());
                        }
                    }

                }
            }
            break;
            case 1: {
                // The legacy picker already wrote a cropped file at mAvatarPath, so this result is
                // decoded and uploaded like a crop result.
                if (imageUri != null) {
                    callback.showLoading();
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mActivity == null) {
                                    return;
                                }
                                Bitmap bitmap = ImageFileUtils.decodeSampledBitmap(mActivity, mAvatarPath);
                                if (bitmap != null) {
                                    BitmapUtils.prepareBitmap(bitmap);
                                    BitmapUtils.saveBitmap(mAvatarPath, bitmap);
                                    bitmap.recycle();
                                }
                                uploadAvatar();
                            } catch (Throwable e) {
                                SdkLogger.log("EditNameIconViewHolder", e.toString());
                                mUiHandler.sendEmptyMessage(2);
                            }
                        }
                    });
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Runs on the executor thread. A null or blank path returns without sending any message to
     * mUiHandler.
     */
    private void uploadAvatar() {
        if (mAvatarPath == null || ScreenshotUtil.isBlank(mAvatarPath)) {
            return;
        }
        PicUrlLoader picUrlLoader = new PicUrlLoader();
        picUrlLoader.setHandler(mUiHandler);
        if (!ScreenshotUtil.isBlank(mAvatarPath)) {
            // Reads the current user from the passport module and gives the loader the file path
            // and the login response's cookie_qencry value. An exception here is caught by the
            // calling runnable and becomes message 2.
            UserInfo userInfo = (UserInfo) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            picUrlLoader.requestPicUrl(mAvatarPath, userInfo.getLoginResponse().cookie_qencry);
        }
    }

    // msg.what: 1 = upload succeeded, 2 = upload failed
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so hideLoading, toasts, dialogs and onAvatarUrl all run on the
        // UI thread, even though the upload starts on the executor. Nothing is done when mActivity
        // is null.
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    mAvatarUploaded = true;
                    callback.hideLoading();
                    PassportManager2.getNetwork().showToast(mActivity, R.string.psdk_tips_upload_avator_success);
                    // On success, msg.obj carries the uploaded avatar URL, which is written into
                    // the saved user info before the callback receives it.
                    String url = (String) msg.obj;
                    updateLoginIcon(url);
                    callback.onAvatarUrl(url);
                    break;
                case 2:
                    callback.hideLoading();
                    if (msg.obj instanceof String) {
                        String message = (String) msg.obj;
                        // For a String obj starting with P00181, the text after the first '#' is
                        // shown in a dialog instead of the toast. For "P00181#Try later" that is
                        // "Try later"; with no '#', indexOf gives -1 and substring(0) shows the
                        // whole message.
                        if (message.startsWith("P00181")) {
                            int j = message.indexOf("#");
                            String f = message.substring(j + 1);
                            DialogHelper.showDismissableDialog(mActivity, f, null);
                            break;
                        }
                    }
                    // Any other failure, including a null or non-String obj, gets the generic
                    // upload-failure toast.
                    PassportManager2.getNetwork().showToast(mActivity, R.string.psdk_tips_upload_avator_failure);
                    break;
            }
        }

        ;
    };

    /**
     * Launches the system crop for a 1:1 image, with output to a fresh temp path, returning as
     * request 2.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (isKitKatOrLater) {
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        }
        intent.putExtra("scale", true);
        // Overwritten before the null check, so even a failed URI replaces the in-flight path.
        mAvatarPath = ImageFileUtils.obtainImageSavePath(mActivity, tempFileName);
        final Uri fileUri = FileUriHelper.getFileUri(mActivity, mAvatarPath);
        // No usable file URI: an SD-card toast is shown and no crop starts.
        if (fileUri == null) {
            PassportManager2.getNetwork().showToast(mActivity, R.string.psdk_half_info_enter_sdcard);
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(1);
        intent.addFlags(2);
        try {
            mFragment.startActivityForResult(intent, 2);
        } catch (Exception e) {
            SdkLogger.log("EditNameIconViewHolder", e.toString());
        }
        FileUriHelper.grantUriPermissions(mActivity, intent, fileUri);
    }

    /**
     * Sets the icon on the login response when there is one, and writes the user info back in both
     * cases.
     */
    public void updateLoginIcon(String avatarUrl) {
        UserInfo userInfo = PassportManager2.getUserInfoCopy();
        if (userInfo.getLoginResponse() != null) {
            userInfo.getLoginResponse().icon = avatarUrl;
        }
        PassportManager2.setUserInfo(userInfo);
    }
}
