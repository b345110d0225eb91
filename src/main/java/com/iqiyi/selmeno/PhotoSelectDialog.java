/*
 * Shows a half-screen picker with two image sources and sends the chosen local image path back to
 * the dialog that asked for it. The caller's origin code travels as the "LitePhotoSelectUI_FROM"
 * argument and is kept across recreation in saved state. An EditAvatarUploadPresenter, built in
 * onCreateDialog with this dialog as its callback, handles the source taps and the returned
 * activity results. handleResult maps origin 1000 to the name-and-avatar dialog and 1002 to
 * AvatarEditDialog, passing the path. Any other origin finishes the activity.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class PhotoSelectDialog extends BaseLiteDialogFragment implements AvatarEditCallback {
    private EditAvatarUploadPresenter presenter;
    private int fromType;
    private ImageView closeView, backView;
    private TextView imagesLeftView, imagesRightView;
    private View contentView;

    public static void showPhotoSelect(FragmentActivity activity, int from) {
        PhotoSelectDialog dialog = newInstance(from);
        dialog.show(activity.getSupportFragmentManager(), "LitePhotoSelectUI");
    }

    public static PhotoSelectDialog newInstance(int from) {
        Bundle data = new Bundle();
        data.putInt("LitePhotoSelectUI_FROM", from);
        PhotoSelectDialog dialog = new PhotoSelectDialog();
        dialog.setArguments(data);
        return dialog;
    }

    protected View createContentView() {
        return View.inflate(liteActivity, R.layout.psdk_half_info_pic_select, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation saved state is used instead of the arguments. A missing key reads as 0,
        // which handleResult treats as an unknown origin.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                fromType = arguments.getInt("LitePhotoSelectUI_FROM");
            }
        } else {
            fromType = savedInstanceState.getInt("LitePhotoSelectUI_FROM");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on onCreateDialog having already built the presenter.
        outState.putInt("LitePhotoSelectUI_FROM", fromType);
        // The pending photo path, which the presenter restores after recreation.
        presenter.saveInstanceState(outState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = createContentView();
        // The presenter is built before the views below are looked up and gets the saved state so
        // it can restore its pending path.
        presenter = new EditAvatarUploadPresenter(liteActivity, this, this, contentView, savedInstanceState);
        closeView = (ImageView) contentView.findViewById(R.id.psdk_half_info_close);
        backView = (ImageView) contentView.findViewById(R.id.psdk_half_info_back);
        backView.setVisibility(View.VISIBLE);
        imagesLeftView = (TextView) contentView.findViewById(R.id.psdk_half_info_images_left);
        imagesRightView = (TextView) contentView.findViewById(R.id.psdk_half_info_images_right);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back passes an empty path and close passes null. AvatarEditDialog treats both as
                // no image and shows its placeholder.
                handleResult(fromType, "");
            }
        });

        imagesLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sources share this handler; the presenter tells them apart by view id.
                presenter.onAvatarClick(v.getId());
            }
        });

        imagesRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAvatarClick(v.getId());
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleResult(fromType, null);
            }
        });

        return createDialog(contentView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the presenter only through this forwarding.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void hideLoading() {
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void onCloseRequested() {
        handleResult(fromType, null);
    }

    @Override
    public void onAvatarUrl(String avatarLocalUrl) {
        // Clears the avatar flag as soon as an image is chosen, before routing back. The legacy
        // picker does not clear it.
        LiteSelfInfoHelper.setAvatarFlag(false);
        handleResult(fromType, avatarLocalUrl);
    }

    @Override
    public void onImageDiscarded() {
    }
    /**
     * Each known origin dismisses this dialog before showing its successor, so the successor
     * replaces it. The path is passed on unchanged, null included.
     */
    private void handleResult(int fromType, String uploadImagePath) {
        switch (fromType) {
            case 1000:
                dismiss();
                EditNameAvatarDialog.show(liteActivity,  uploadImagePath);
                break;
            case 1002:
                dismiss();
                AvatarEditDialog.showAvatarDialog(liteActivity, uploadImagePath);
                break;
            default:
                finishActivity();
        }

    }

    @Override
    public void updateSaveButton() {

    }

    @Override
    public void onNicknameChanged(String nickname) {

    }
}
