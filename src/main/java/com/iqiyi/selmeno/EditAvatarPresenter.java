/*
 * Runs the avatar-pick flow of an edit screen. A click on one of two image views asks for camera
 * or storage permission, and a granted permission starts a camera capture or a gallery pick.
 * onActivityResult then chains the returned image into a system crop and finally hands the saved
 * local file path to the callback. The pending file path lives in avatarPath: it is rewritten
 * before every capture or crop and read back when the result arrives. For a result that arrives
 * after the screen is recreated, saveInstanceState must be called and its Bundle passed to the
 * constructor. All launches go through the fragment, so that fragment's onActivityResult must
 * forward here.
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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import org.velreren.android.video.ui.account.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EditAvatarPresenter {

    private AccountBaseActivity activity;
    private String avatarPath;
    private Fragment fragment;
    private View view;
    private boolean ready;
    /**
     * Base name handed to ImageFileUtils.obtainImageSavePath on every capture, copy and crop, so
     * each step targets a file derived from this one name.
     */
    private String tempFileName = "EditPersonalTemp";
    /**
     * Receives onImageDiscarded when a result is not RESULT_OK, and onAvatarUrl with the local
     * path once the cropped image has been rewritten.
     */
    private AvatarEditCallback callback;
    /**
     * API level 19 is KitKat. The flag chooses between the crop-in-picker gallery intent (request
     * 1) and the plain document picker (request 5). It also decides whether the crop asks for a
     * fixed 200x200 output.
     */
    private static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= 19;

    /**
     * Restores avatarPath from the key that saveInstanceState writes. With a null Bundle the path
     * stays null until startImageSource or startCrop assigns it.
     */
    public EditAvatarPresenter(AccountBaseActivity activity, Fragment fragment, AvatarEditCallback callback, View view, Bundle savedInstanceState) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
        this.view = view;
        if (null != savedInstanceState) {
            avatarPath = savedInstanceState.getString("mAvatarPath");
        }
        ready = true;
    }

    /**
     * Saves the pending path under the key the constructor restores it from.
     */
    public void saveInstanceState(Bundle outState) {
        outState.putString("mAvatarPath", avatarPath);
    }

    /**
     * The left image view asks for CAMERA under permission request code 1, and the right one asks
     * for WRITE_EXTERNAL_STORAGE under code 3; any other id does nothing. Both outcomes are
     * reported to the passport storage listener, but only a grant starts the image source.
     */
    public void onAvatarClick(int viewId) {
        if (viewId == R.id.psdk_half_info_images_left) {
            activity.checkPermission(Manifest.permission.CAMERA, 1, new AccountBaseActivity.PermissionResultCallback() {
                @Override
                public void onPermissionResult(String permission, boolean isGranted, boolean requestPermission) {
                    PassportManager2.getStorage().listener().onCameraPermissionResult(activity, isGranted, requestPermission);
                    if (isGranted) {
                        startImageSource(0);
                    }
                }

                @Override
                public void onPermissionDenied(boolean isGranted, boolean requestPermission) {
                    PassportManager2.getStorage().listener().onCameraPermissionResult(activity, isGranted, requestPermission);
                }
            });
        } else if (viewId == R.id.psdk_half_info_images_right) {
            activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new AccountBaseActivity.PermissionResultCallback() {
                @Override
                public void onPermissionResult(String permission, boolean isGranted, boolean requestPermission) {
                    PassportManager2.getStorage().listener().onStoragePermissionResult(activity, isGranted, requestPermission);
                    if (isGranted) {
                        startImageSource(1);
                    }
                }

                @Override
                public void onPermissionDenied(boolean isGranted, boolean requestPermission) {
                    PassportManager2.getStorage().listener().onStoragePermissionResult(activity, isGranted, requestPermission);
                }
            });
        }
    }

    // actionType: 0 = camera, 1 = gallery
    private void startImageSource(int actionType) {
        // A fresh save path is taken before the intent is built, so a later result is matched
        // against this file and any older pending path is dropped.
        avatarPath = ImageFileUtils.obtainImageSavePath(activity, tempFileName);
        Uri imageUri = FileUriHelper.getFileUri(activity, avatarPath);
        switch (actionType) {
            case 0:
                // Deletes a non-empty file left at the target by an earlier capture, so the
                // camera-result check in onActivityResult only sees a file written by this
                // capture.
                if (imageUri != null && ImageFileUtils.isNonEmptyFile(imageUri)) {
                    new File(imageUri.getPath()).delete();
                }
                Intent capture = new Intent("android.media.action.IMAGE_CAPTURE");
                capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Flags 1 and 2 are FLAG_GRANT_READ_URI_PERMISSION and
                // FLAG_GRANT_WRITE_URI_PERMISSION, letting the camera app read and write the
                // output URI.
                capture.addFlags(1);
                capture.addFlags(2);
                try {
                    fragment.startActivityForResult(capture, 0);
                } catch (Exception e) {
                    SdkLogger.logFormatted("EditNameIconViewHolder", "startActivityForResult:%s", e.getMessage());
                }
                // Runs after the launch attempt, even when that attempt threw and was logged.
                FileUriHelper.grantUriPermissions(activity, capture, imageUri);
                break;
            case 1:
                // Below API 19 the picker itself is asked to crop to a square 300x300 JPEG written
                // to imageUri. The result comes back as request 1, with no separate crop step.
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
                        fragment.startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        SdkLogger.log("EditNameIconViewHolder", e.toString());
                    }
                } else {
                    // From API 19 on, only an openable image is picked. The result comes back as
                    // request 5 and is copied and cropped in onActivityResult.
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    try {
                        fragment.startActivityForResult(intent, 5);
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
        // The URI is rebuilt from avatarPath, which startImageSource or startCrop set before the
        // launch that produced this result.
        Uri imageUri = FileUriHelper.getFileUri(activity, avatarPath);
        // For the camera, the file is checked before the result code, so a non-empty capture file
        // goes to cropping even when resultCode is not RESULT_OK.
        if (requestCode == 0) {
            if (ImageFileUtils.isNonEmptyFile(imageUri)) {
                ImageFileUtils.checkPictureOrientation(avatarPath);
                startCrop(imageUri);
                return;
            }
        }
        // Any other non-OK result, including a cancelled crop or picker, ends the flow through
        // onImageDiscarded.
        if (resultCode != Activity.RESULT_OK) {
            callback.onImageDiscarded();
            return;
        }

        switch (requestCode) {
            // Reached only when RESULT_OK came back but the capture file was empty or absent; the
            // same orientation fix and crop are tried anyway.
            case 0: {
                ImageFileUtils.checkPictureOrientation(avatarPath);
                startCrop(imageUri);
            }
            break;
            // 处理图片裁剪的结果
            case 2: {
                if (imageUri != null) {
                    // Decoding and rewriting the bitmap run on AsyncTask's serial executor, off
                    // the caller's thread and one task at a time. reportAvatar is therefore called
                    // from that executor thread, and any Throwable is logged instead of reaching
                    // the callback.
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (activity == null) {
                                    return;
                                }
                                // When decoding returns null, the file is left as the crop wrote
                                // it and the path is still reported.
                                Bitmap bitmap = ImageFileUtils.decodeSampledBitmap(activity, avatarPath);
                                if (bitmap != null) {
                                    BitmapUtils.prepareBitmap(bitmap);
                                    BitmapUtils.saveBitmap(avatarPath, bitmap);
                                    bitmap.recycle();
                                }
                                reportAvatar();
                            } catch (Throwable e) {
                                SdkLogger.log("EditNameIconViewHolder", e.toString());
                            }
                        }
                    });
                }
            }
            break;
            // 从图库中选择图片返回的结果
            case 5: {
                // A null Intent, an unresolvable path or a missing file each return here without
                // calling onImageDiscarded.
                if (data == null) {
                    return;
                }
                // The document-URI lookup runs first; the generic URI lookup is the fallback when
                // it yields a blank path.
                String imagePath = ImageFileUtils.getPathFromDocumentUri(activity.getContentResolver(), data.getData());
                if (ScreenshotUtil.isBlank(imagePath)) {
                    imagePath = ImageFileUtils.getPathFromUri(activity.getContentResolver(), data.getData());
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
                    // The chosen file is copied into a temp save path so the crop reads a local
                    // file URI instead of the picker's source. startCrop then takes its own save
                    // path for the crop output.
                    inputStream = new FileInputStream(choosedImageFile);
                    String file = ImageFileUtils.obtainImageSavePath(activity, tempFileName);
                    ImageFileUtils.writeFile(file, inputStream);
                    Uri uri = FileUriHelper.getFileUri(activity, file);
                    startCrop(uri);
                } catch (FileNotFoundException e) {
                    // A file that vanished between the exists check and the open is logged, and
                    // the crop is skipped.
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
                // Request 1 returns the picker's already cropped file at avatarPath, so it goes
                // straight to the same background decode and report as a crop result.
                if (imageUri != null) {
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (activity == null) {
                                    return;
                                }
                                Bitmap bitmap = ImageFileUtils.decodeSampledBitmap(activity, avatarPath);
                                if (bitmap != null) {
                                    BitmapUtils.prepareBitmap(bitmap);
                                    BitmapUtils.saveBitmap(avatarPath, bitmap);
                                    bitmap.recycle();
                                }
                                reportAvatar();
                            } catch (Throwable e) {
                                SdkLogger.log("EditNameIconViewHolder", e.toString());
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
     * Reports the local file path, not an uploaded URL, and is called on the executor thread.
     */
    private void reportAvatar() {
        callback.onAvatarUrl(avatarPath);
    }

    /**
     * Builds the system crop intent for a 1:1 image, directs its output to a new temp path and
     * launches it as request 2.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Only from API 19 on is the output fixed at 200x200; older devices get the crop app's own
        // size at a 1:1 aspect.
        if (isKitKatOrLater) {
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        }
        intent.putExtra("scale", true);
        // avatarPath is replaced before launching so that the request-2 result decodes the crop
        // output. This happens even when the URI check below fails.
        avatarPath = ImageFileUtils.obtainImageSavePath(activity, tempFileName);
        final Uri fileUri = FileUriHelper.getFileUri(activity, avatarPath);
        // A null URI means no file location could be obtained; a toast about the SD card is shown
        // and nothing is launched.
        if (fileUri == null) {
            PassportManager2.getNetwork().showToast(activity, R.string.psdk_half_info_enter_sdcard);
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(1);
        intent.addFlags(2);
        try {
            fragment.startActivityForResult(intent, 2);
        } catch (Exception e) {
            SdkLogger.log("EditNameIconViewHolder", e.toString());
        }
        FileUriHelper.grantUriPermissions(activity, intent, fileUri);
    }

}
