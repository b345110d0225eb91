/*
 * Drives avatar and nickname editing for an account screen. A popup menu offers camera or gallery,
 * each gated by a runtime permission, and the chosen image is routed through a system crop
 * activity into a timestamped temp file. Results come back through onActivityResult under request
 * codes 0 (camera), 1 (pre-KitKat gallery with built-in crop), 5 (KitKat and later document
 * picker) and 2 (crop output). The cropped file is downsampled and rewritten on a serial
 * background executor and then uploaded, and the outcome returns as a main-thread message that
 * updates the stored user info and the callback. The avatarPath field is shared across these steps
 * and survives recreation through saveInstanceState and the constructor's Bundle.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AvatarEditPresenter implements View.OnClickListener {


    /**
     * Evaluated once at class load; it selects the document-picker gallery flow and the 200x200
     * crop size.
     */
    private static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Set by a success message in uploadHandler or by the public setter; together with
     * needFinishOnBack it lets handleBackPress finish the activity.
     */
    private boolean avatarUploaded;
    private AvatarEditCallback callback;
    private AccountBaseActivity activity;
    /**
     * Cleared by saveInstanceState so a pending temp image outlives activity recreation; the
     * constructor sets it back to true for the new instance.
     */
    private boolean shouldClearTemp = true;
    /**
     * Path of the current temp image. Each launchImagePicker and cropImage call replaces it with a
     * fresh timestamped path, and the background decode and upload read it later.
     */
    private String avatarPath;
    /**
     * Subdirectory name used both to build temp image paths and by clearTempImage to delete them.
     */
    private String tempFileName = "EditPersonalTemp";
    private boolean needFinishOnBack;

    public void setNeedFinishOnBack (boolean needFinishOnBack) {
        this.needFinishOnBack = needFinishOnBack;
    }

    public boolean isAvatarUploaded () {
        return avatarUploaded;
    }

    public void setAvatarUploaded (boolean avatarUploaded) {
        this.avatarUploaded = avatarUploaded;
    }

    /**
     * Public views assigned by the owner; both must be set before initViews runs, and avatarImage
     * also before updateLocalIcon.
     */
    public AvatarImageView avatarImage;
    public EditText nameEdit;
    /**
     * Created lazily by showPopupMenu and nulled after a menu choice, so the next show inflates a
     * new one.
     */
    PopupWindow popupMenu;
    private Fragment fragment;
    /**
     * View the popup is centered over.
     */
    private View anchorView;

    public AvatarEditPresenter (
            AccountBaseActivity activity
            , Fragment fragment
            , AvatarEditCallback avatarEditCallback
            , View anchorView
            , Bundle savedInstanceState) {
        this.activity = activity;
        this.fragment = fragment;
        callback = avatarEditCallback;
        this.anchorView = anchorView;

        // Restores the path written by saveInstanceState, so a result arriving after recreation
        // still finds its file.
        if (savedInstanceState != null) {
            avatarPath = savedInstanceState.getString("mAvatarPath");
        }

        shouldClearTemp = true;
    }

    /**
     * Requires avatarImage and nameEdit to be assigned; installs the nickname length check and
     * puts the cursor after any prefilled text.
     */
    public void initViews () {
        avatarImage.setImageResource (R.drawable.psdk_edit_head_icon);
        nameEdit.addTextChangedListener (new NicknameWatcher ());
        nameEdit.setInputType (InputType.TYPE_CLASS_TEXT);
        nameEdit.setSelection (nameEdit.getText ().length ());
    }


    @Override
    public void onClick (View view) {
        int id = view.getId ();
        // Tapping the dimmed root only dismisses the popup and keeps the instance for reuse.
        if (id == R.id.avatar_root_layout) {
            if (popupMenu != null) {
                popupMenu.dismiss ();
            }
        } else if (id == R.id.avatar_popup_menu_choice_one) {
            if (popupMenu != null && popupMenu.isShowing ()) {
                popupMenu.dismiss ();
                popupMenu = null;
            }
            // Camera permission is requested under code 1; the picker opens only when granted, and
            // the listener hears both the granted and the denied outcome.
            activity.checkPermission (Manifest.permission.CAMERA, 1, new AccountBaseActivity.PermissionResultCallback () {
                @Override
                public void onPermissionResult (String permission, boolean granted, boolean isRefreshUI) {
                    PassportManager2.getStorage ().listener ().onCameraPermissionResult (activity, granted, isRefreshUI);
                    if (granted) {
                        launchImagePicker (0);
                    }
                }

                @Override
                public void onPermissionDenied (boolean prevRequested, boolean currRequested) {
                    PassportManager2.getStorage ().listener ().onCameraPermissionResult (activity, prevRequested, currRequested);
                }
            });
        } else if (id == R.id.avatar_popup_menu_choice_two) {
            if (popupMenu != null && popupMenu.isShowing ()) {
                popupMenu.dismiss ();
                popupMenu = null;
            }
            // Gallery choice follows the same flow with the storage permission and request code 3.
            activity.checkPermission (Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new AccountBaseActivity.PermissionResultCallback () {
                @Override
                public void onPermissionResult (String permission, boolean granted, boolean isRefreshUI) {
                    PassportManager2.getStorage ().listener ().onStoragePermissionResult (activity, granted, isRefreshUI);
                    if (granted) {
                        launchImagePicker (1);
                    }
                }

                @Override
                public void onPermissionDenied (boolean prevRequested, boolean currRequested) {
                    PassportManager2.getStorage ().listener ().onStoragePermissionResult (activity, prevRequested, currRequested);
                }
            });
        }
    }

    /**
     * Limits the nickname by its byte length, not its character count.
     */
    class NicknameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged (CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged (CharSequence charSequence, int start, int before, int count) {
            String nickname = nameEdit.getText ().toString ();
            // getBytes uses the platform charset, UTF-8 on Android, so each CJK character counts 3
            // bytes: 10 of them give 30 bytes and pass, 11 give 33 and are rejected with a toast
            // while the callback keeps the last accepted value.
            if (nickname.getBytes ().length > 30) {
                PassportManager2.getNetwork ().showToast (activity, "昵称必须是4~30位字符串");
                return;
            }
            callback.onNicknameChanged (nickname);
        }

        @Override
        public void afterTextChanged (Editable editable) {

        }
    }

    /**
     * Type 0 launches the camera and type 1 the gallery; any other value starts nothing but still
     * replaces avatarPath.
     */
    private void launchImagePicker (int type) {
        // A new timestamped path per launch; onActivityResult rebuilds the same URI from
        // avatarPath.
        avatarPath = ImageFileUtils.obtainImageSavePath (activity, tempFileName);
        final Uri tempFileUri = FileUriHelper.getFileUri (activity, avatarPath);
        switch (type) {
            case 0: // 拍照
                // File names have one-second resolution, so a second launch within the same second
                // reuses the path. Removing leftover content matters because onActivityResult
                // treats a non-empty file under code 0 as a taken photo, whatever the result code.
                if(tempFileUri != null && ImageFileUtils.isNonEmptyFile (tempFileUri)){
                    File file = new File(tempFileUri.getPath());
                    file.delete();
                }
                Intent openCameraIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
                openCameraIntent.putExtra (MediaStore.EXTRA_OUTPUT, tempFileUri);
                openCameraIntent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openCameraIntent.addFlags (Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    fragment.startActivityForResult (openCameraIntent, 0);
                } catch (Exception e) {
                    SdkLogger.logFormatted ("EditNameIconViewHolder", "startActivityForResult:%s", e.getMessage ());
                }
                FileUriHelper.grantUriPermissions(activity, openCameraIntent, tempFileUri);
                break;
            case 1: // 相册
                // Before KitKat the gallery picker crops by itself, writing a 300x300 JPEG into
                // the temp URI, and its result arrives as code 1.
                if (!isKitKatOrLater) {
                    Intent openAlbumIntent = new Intent (Intent.ACTION_GET_CONTENT, null);
                    openAlbumIntent.putExtra (MediaStore.EXTRA_OUTPUT, tempFileUri);
                    openAlbumIntent.setType ("image/*");
                    openAlbumIntent.putExtra ("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    openAlbumIntent.putExtra ("aspectX", 1);
                    openAlbumIntent.putExtra ("aspectY", 1);
                    // outputX outputY 是裁剪图片宽高
                    openAlbumIntent.putExtra ("outputX", 300);
                    openAlbumIntent.putExtra ("outputY", 300);
                    openAlbumIntent.putExtra ("scale", false);
                    openAlbumIntent.putExtra ("return-data", false);
                    openAlbumIntent.putExtra ("outputFormat", Bitmap.CompressFormat.JPEG.toString ());
                    openAlbumIntent.putExtra ("noFaceDetection", false);
                    openAlbumIntent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    openAlbumIntent.addFlags (Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        fragment.startActivityForResult (openAlbumIntent, 1);
                    } catch (Exception e) {
                        SdkLogger.log ("EditNameIconViewHolder", e.toString ());
                    }
                } else {
                    // KitKat and later use a plain openable image pick returned under code 5,
                    // which onActivityResult copies and then crops.
                    Intent openAlbumIntent = new Intent (Intent.ACTION_GET_CONTENT);
                    openAlbumIntent.setType ("image/*");
                    openAlbumIntent.addCategory (Intent.CATEGORY_OPENABLE);
                    try {
                        fragment.startActivityForResult (openAlbumIntent, 5);
                    } catch (Exception e) {
                        SdkLogger.log ("EditNameIconViewHolder", e.toString ());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must receive the fragment's results for codes 0, 1, 2 and 5.
     */
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Rebuilt from avatarPath, which must still name the file the launched activity was told
        // to write.
        final Uri tempUriFile = FileUriHelper.getFileUri (activity, avatarPath);
        // Checked before resultCode, so a camera app that saved the photo but reported cancel
        // still goes on to cropping.
        if (requestCode == 0 && ImageFileUtils.isNonEmptyFile (tempUriFile)) {
            ImageFileUtils.checkPictureOrientation(avatarPath);
            cropImage (tempUriFile);
            return;
        }
        // Any other non-OK result, a cancelled crop included, discards the image.
        if (resultCode != Activity.RESULT_OK) {
            callback.onImageDiscarded();
            return;
        }

        // 将图库中选择的图片复制到临时文件后再裁剪
        if (requestCode == 5) {
            if (data == null) {
                return;
            }

            // Tries the document-id lookup first and falls back to the _data column of the
            // returned URI; a blank path or a missing file ends here without showing loading.
            String picturePath = ImageFileUtils.getPathFromDocumentUri (activity.getContentResolver (), data.getData ());
            if (ScreenshotUtil.isBlank (picturePath)) {
                picturePath = ImageFileUtils.getPathFromUri (activity.getContentResolver (), data.getData ());
            }

            if (ScreenshotUtil.isBlank (picturePath)) {
                return;
            }

            File file = new File (picturePath);
            if (!file.exists ()) {
                return;
            }


            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream (file);
                // Copies into a fresh temp path so the crop works on a file this app owns;
                // cropImage then moves avatarPath to yet another path for the crop output.
                String savePath = ImageFileUtils.obtainImageSavePath (activity, tempFileName);
                // writeFile also closes fileInputStream, so the close in finally runs on a stream
                // that is already closed.
                ImageFileUtils.writeFile (savePath, fileInputStream);
                cropImage (FileUriHelper.getFileUri (activity, savePath));
            } catch (FileNotFoundException e) {
                SdkLogger.logFormatted ("EditNameIconViewHolder", "cropImageUri:%s", e.getMessage ());
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close ();
                    } catch (IOException e) {
                        SdkLogger.logFormatted ("EditNameIconViewHolder", "inputStream.close:%s", e.getMessage ());
                    }
                }
            }
            return;
        }

        switch (requestCode) {
            case 0: // 拍照
                // Reached when the camera returned OK but the temp file was empty or missing.
                ImageFileUtils.checkPictureOrientation(avatarPath);
                cropImage (tempUriFile);
                break;
            case 1: // 相册裁剪
                // Pre-KitKat gallery result: the picker already cropped into avatarPath, so the
                // file goes straight to decode and upload.
                if (tempUriFile != null) {
                    callback.showLoading();
                    // SERIAL_EXECUTOR runs one task at a time, so the decode, save and upload
                    // steps of successive results do not overlap. This branch catches Throwable,
                    // OutOfMemoryError included. The case 2 branch does the same.
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (activity == null) {
                                    return;
                                }

                                Bitmap bitmap;
                                // Downsamples the file and writes it back over the same path so
                                // the upload reads the smaller image; if decoding yields null the
                                // file is uploaded unchanged.
                                bitmap = ImageFileUtils.decodeSampledBitmap(activity, avatarPath);
                                if (bitmap != null) {
                                    BitmapUtils.prepareBitmap(bitmap);
                                    BitmapUtils.saveBitmap(avatarPath, bitmap);
                                    bitmap.recycle();
                                }
                                // Runs on the executor thread; results reach the UI only through
                                // uploadHandler.
                                uploadAvatar();
                            } catch (Throwable th) {
                                SdkLogger.log("EditNameIconViewHolder", th.toString());
                                // A what-2 message with no obj shows the generic failure toast.
                                uploadHandler.sendEmptyMessage(2);
                            }
                        }
                    });

                }
                break;
            // Crop result, handled like case 1 except that the file was written by the crop
            // activity started in cropImage.
            case 2: { // 裁剪结果
                if (tempUriFile != null) {
                    callback.showLoading();
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (activity == null) {
                                    return;
                                }
                                Bitmap bitmap;
                                bitmap = ImageFileUtils.decodeSampledBitmap(activity, avatarPath);
                                if (bitmap != null) {
                                    BitmapUtils.prepareBitmap(bitmap);
                                    BitmapUtils.saveBitmap(avatarPath, bitmap);
                                    bitmap.recycle();
                                }
                                uploadAvatar();
                            } catch (Throwable e) {
                                SdkLogger.log("EditNameIconViewHolder", e.toString());
                                uploadHandler.sendEmptyMessage(2);
                            }
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Bound to the main looper, so the callback and view updates run on the UI thread whichever
     * thread sends. A what-1 message carries the uploaded URL in obj; what 2 is a failure with an
     * optional message string.
     */
    private Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 1: { // 上传成功
                    // Success ends loading, reports the URL even when blank, enables saving only
                    // for a non-blank URL, then stores the URL in the local user info.
                    avatarUploaded = true;
                    callback.hideLoading();
                    PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_upload_avator_success);
                    String url = (String) msg.obj;
                    callback.onAvatarUrl(url);
                    if (!ScreenshotUtil.isBlank(url)) {
                        callback.updateSaveButton();
                    }
                    updateLocalIcon(url);
                    break;
                }
                case 2: { // 上传失败
                    callback.hideLoading();
                    // Error strings starting with P00181 show the text after the first '#' in a
                    // dialog: P00181#abc gives abc, and without a '#' indexOf returns -1, so the
                    // whole string is shown.
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        String allMsg = (String) msg.obj;
                        String info = allMsg.substring(allMsg.indexOf("#") + 1);
                        DialogHelper.showSimpleDialog(activity, info, null);
                    } else {
                        PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 上传头像到服务器
     */
    private void uploadAvatar() {
        // A null or blank path sends nothing, so no message reaches uploadHandler.
        if (avatarPath != null && !ScreenshotUtil.isBlank(avatarPath)) {
            PicUrlLoader picUrlLoader = new PicUrlLoader();
            picUrlLoader.setHandler(uploadHandler);

            if (!ScreenshotUtil.isBlank(avatarPath)) {
                // Fetches the current user from the passport module so its encrypted login cookie
                // goes with the request.
                UserInfo userInfo = (UserInfo) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
                picUrlLoader.requestPicUrl(avatarPath, userInfo.getLoginResponse().cookie_qencry);
            }
        }
    }

    /**
     * Starts the system crop activity on tempUri under code 2 with a 1:1 aspect; the output goes
     * to a new temp path, so the input and output are separate files.
     */
    private void cropImage (Uri tempUri) {
        Intent intent = new Intent ("com.android.camera.action.CROP");
        intent.setDataAndType (tempUri, "image/*");
        intent.putExtra ("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra ("aspectX", 1);
        intent.putExtra ("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        if (isKitKatOrLater) {
            intent.putExtra ("outputX", 200);
            intent.putExtra ("outputY", 200);
        }
        intent.putExtra ("scale", true);
        // avatarPath changes before the URI check, so it is updated even when the crop is
        // abandoned below.
        avatarPath = ImageFileUtils.obtainImageSavePath (activity, tempFileName);
        Uri uriforFile = FileUriHelper.getFileUri (activity, avatarPath);
        // With no URI a toast is shown and no crop starts, so no code 2 result follows.
        if (uriforFile == null) {
            PassportManager2.getNetwork().showToast (activity, "请插入内存卡后重试");
            return;
        }
        intent.putExtra (MediaStore.EXTRA_OUTPUT, uriforFile);
        intent.putExtra ("return-data", false);
        intent.putExtra ("outputFormat", Bitmap.CompressFormat.JPEG.toString ());
        intent.putExtra ("noFaceDetection", true); // no face detection
        intent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags (Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            fragment.startActivityForResult (intent, 2);
        } catch (Exception e) {
            SdkLogger.log ("EditNameIconViewHolder", e.toString ());
        }
        FileUriHelper.grantUriPermissions(activity, intent, uriforFile);
    }

    /**
     * Edits a copy of the user info and writes it back, then shows the URL in avatarImage; with no
     * login response the copy is still written back unchanged.
     */
    public void updateLocalIcon(String url) {
        UserInfo userInfoCopy = PassportManager2.getUserInfoCopy();
        if (userInfoCopy.getLoginResponse() != null) {
            userInfoCopy.getLoginResponse().icon = url;
        }

        PassportManager2.setUserInfo(userInfoCopy);
        avatarImage.setImageURI(Uri.parse(url));
    }


    /**
     * Reuses the existing popup when there is one; otherwise it inflates the layout and routes its
     * three views to onClick.
     */
    public void showPopupMenu () {
        if (popupMenu == null) {
            View contentView = LayoutInflater.from (activity).inflate (R.layout.psdk_avatar_modify_popup_menu_layout, null);
            popupMenu = new PopupWindow (contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            contentView.findViewById (R.id.avatar_popup_menu_choice_one)
                    .setOnClickListener (this);
            contentView.findViewById (R.id.avatar_popup_menu_choice_two)
                    .setOnClickListener (this);
            contentView.findViewById (R.id.avatar_root_layout)
                    .setOnClickListener (this);
        }
        popupMenu.showAtLocation (anchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Call this from the host's state save; the constructor reads the path back.
     */
    public void saveInstanceState (Bundle outState) {
        outState.putString ("mAvatarPath", avatarPath);
        shouldClearTemp = false;
    }

    /**
     * Deletes each file in the temp directory unless state was saved since this presenter was
     * built.
     */
    public void clearTempImage () {
        if (shouldClearTemp) {
            ImageFileUtils.clearTempFiles (activity, tempFileName);
        }
    }

    /**
     * Returns true when the back press is consumed, first by closing an open popup, then by
     * finishing the activity after a successful upload when needFinishOnBack is set.
     */
    public boolean handleBackPress () {
        if (popupMenu != null && popupMenu.isShowing ()) {
            popupMenu.dismiss ();
            return true;
        }
        if (needFinishOnBack && avatarUploaded) {
            activity.finish ();
            return true;
        }
        return false;
    }
}
