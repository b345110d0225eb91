/*
 * Shows a greeting dialog with the logged-in user's name and either a given avatar image or a
 * placeholder, and offers confirm, "better" and close actions. The static helpers pack the source
 * type and image URL into fragment arguments. onCreate unpacks them before onCreateDialog builds
 * the view. Confirm moves on to the gender step, then the birth-date step, or ends the activity
 * when neither is needed. "Better" hands off to a nickname-only editor or to the combined
 * name-and-avatar editor, depending on the source type. Close always ends the activity.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class DefaultInfoDialog extends BaseLiteDialogFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String KEY_IMG_URL = "KEY_IMG_URL";
    private static final String KEY_FROM = "KEY_FROM";

    private View dialogView;

    private ImageView closeButton;

    private AvatarImageView avatarView;

    private TextView greetingText;

    private TextView confirmButton;
    private TextView betterButton;

    private String imageUrl;
    /**
     * Stays 0 when the fragment has no arguments, because onCreate then leaves the field
     * untouched.
     */
    private int fromType;

    public static void show(FragmentActivity activity, int fromType) {
        // Passing a null URL makes onCreateDialog fall back to the placeholder avatar.
        showWithImage(activity, fromType, null);
    }

    public static void showWithImage(FragmentActivity activity, int fromType, String imageUrl) {
        DefaultInfoDialog dialog = newInstance(fromType, imageUrl);
        dialog.show(activity.getSupportFragmentManager(), "LiteInfoDefaultUI");
    }

    /**
     * Values go into fragment arguments rather than fields so the framework can restore them when
     * it recreates the fragment.
     */
    public static DefaultInfoDialog newInstance(int fromType, String imageUrl) {
        DefaultInfoDialog dialog = new DefaultInfoDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_FROM, fromType);
        args.putString(KEY_IMG_URL, imageUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so fromType and imageUrl are set by the time the
        // view is wired.
        Bundle args = getArguments();
        if (args != null) {
            fromType = args.getInt(KEY_FROM);
            imageUrl = args.getString(KEY_IMG_URL);
        }
    }

    private View createContentView() {
        return View.inflate(liteActivity, R.layout.psdk_half_info_avater_nickname_default, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = createContentView();
        closeButton = (ImageView) dialogView.findViewById(R.id.psdk_half_info_close);
        avatarView = (AvatarImageView) dialogView.findViewById(R.id.psdk_half_info_avatar);

        greetingText = (TextView) dialogView.findViewById(R.id.psdk_half_info_text_default);
        String uname = LoginUserUtils.getUserName();
        // The user name is substituted into the formatted greeting string resource.
        greetingText.setText(liteActivity.getString(R.string.psdk_half_info_text_default, uname));

        confirmButton = (TextView) dialogView.findViewById(R.id.psdk_half_info_confirm);
        betterButton = (TextView) dialogView.findViewById(R.id.psdk_half_info_better);

        // Both null and empty URLs show the upload placeholder instead of a parsed URI.
        if (!TextUtils.isEmpty(imageUrl)) {
            avatarView.setImageURI(Uri.parse(imageUrl));
        } else {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps are checked in a fixed order: gender first, then birth date. This dialog
                // is dismissed only when another dialog replaces it; otherwise the whole activity
                // is finished.
                if (LiteSelfInfoHelper.needsGender()) {
                    dismiss();
                    GenderSelectDialog.show(liteActivity);
                } else if (LiteSelfInfoHelper.needsBirth()) {
                    dismiss();
                    BirthDateDialog.openBirthDialog(liteActivity);
                } else {
                    finishActivity();
                }
            }
        });

        betterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A source type of 201 opens the nickname-only editor. Any other value opens the
                // combined editor, which receives imageUrl so it can show the current avatar. This
                // dialog is dismissed in both cases.
                if (fromType == 201) {
                    NicknameEditDialog.showNicknameDialog(liteActivity);
                } else {
                    EditNameAvatarDialog.show(liteActivity, imageUrl);
                }
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing ends the activity, not just this dialog.
                finishActivity();
            }
        });
        // The theme is applied to the inflated view before the base class wraps it in a dialog.
        ThemeHelper.applyTheme(dialogView);
        return createDialog(dialogView);
    }

    @Override
    protected void showLoading() {
        // The loading bar lives on the hosting activity and shows the "saving" text.
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    protected void hideLoading() {
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void onCloseRequested() {
        finishActivity();
    }
}
