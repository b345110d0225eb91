/*
 * Shows the same half-screen picker with two image sources, built on EditAvatarPresenter, and
 * sends the chosen path back to its caller. AvatarEditDialog opens this picker with origin 102.
 * The origin is read from the arguments or saved state and saved again with the presenter's state.
 * The presenter handles taps and activity results and reports through this dialog's callback
 * methods. Origin 100 goes to the name-and-avatar dialog, 102 back to AvatarEditDialog, and
 * anything else finishes the activity.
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

public class PhotoSelectDialogLegacy extends BaseLiteDialogFragment implements AvatarEditCallback {
    private EditAvatarPresenter presenter;
    private int fromType;
    private ImageView closeView, backView;
    private TextView imagesLeftView, imagesRightView;
    private View contentView;

    /**
     * Uses the same fragment tag as PhotoSelectDialog.
     */
    public static void showPhotoSelect(FragmentActivity activity, int from) {
        PhotoSelectDialogLegacy dialog = newInstance(from);
        dialog.show(activity.getSupportFragmentManager(), "LitePhotoSelectUI");
    }

    public static PhotoSelectDialogLegacy newInstance(int from) {
        Bundle data = new Bundle();
        data.putInt("LitePhotoSelectUI_FROM", from);
        PhotoSelectDialogLegacy dialog = new PhotoSelectDialogLegacy();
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
        // which handleResult treats as unknown.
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
        // Built first, with this dialog as its callback and the saved state, so a pending pick can
        // be restored.
        presenter = new EditAvatarPresenter(liteActivity, this, this, contentView, savedInstanceState);
        closeView = (ImageView) contentView.findViewById(R.id.psdk_half_info_close);
        backView = (ImageView) contentView.findViewById(R.id.psdk_half_info_back);
        imagesLeftView = (TextView) contentView.findViewById(R.id.psdk_half_info_images_left);
        imagesRightView = (TextView) contentView.findViewById(R.id.psdk_half_info_images_right);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back passes an empty path and close passes null. AvatarEditDialog shows its
                // placeholder for either.
                handleResult(fromType, "");
            }
        });

        imagesLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter distinguishes the two sources by view id.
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
        // Routes the path without touching the avatar flag. AvatarEditDialog clears the flag after
        // a successful upload.
        handleResult(fromType, avatarLocalUrl);
    }

    @Override
    public void onNicknameChanged(String nickname) {

    }

    @Override
    public void onImageDiscarded() {

    }

    /**
     * Each known origin dismisses this dialog before its successor is shown. For example, origin
     * 102 with path "/x.jpg" reopens AvatarEditDialog previewing that file.
     */
    private void handleResult(int fromType, String uploadImagePath) {
        switch (fromType) {
            case 100:
                dismiss();
                EditNameAvatarDialog.show(liteActivity, uploadImagePath);
                break;
            case 102:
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

}
