/*
 * Hooks the avatar editor calls to report loading, nickname edits, upload URLs and discarded
 * images.
 */
package com.iqiyi.selmeno;

public interface AvatarEditCallback {
    void showLoading();
    void hideLoading();
    void onNicknameChanged (String nickname);
    void onAvatarUrl(String url);
    void updateSaveButton();
    void onImageDiscarded();
}
