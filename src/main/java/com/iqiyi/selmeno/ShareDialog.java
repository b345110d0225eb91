/*
 * A bottom sheet with a close button and two share targets for a feed item. The constructor sets
 * the layout, styles the window and binds the three buttons, whose clicks reach onButtonClick.
 * Each share target first sends a click pingback built from the page and ce values and the feed's
 * fields. It then either hands buildShareContent's result to ShareAgent with shareListener as
 * callback, or shows a failure toast and closes. feedEntity and the pingback values must be set
 * before a button is pressed, which ShareDialogBuilder.show does.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnSingleClick;

import com.iqiyi.App;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.iqiyi.news.sharelib.model.ShareContent;
import com.iqiyi.news.sharelib.model.ShareContentWebpage;
import com.iqiyi.passportsdkagent.client.share.ShareAgent;

import java.util.HashMap;

import org.teldetix.android.widgets.TextToast;

import venus.FeedEntity;

public class ShareDialog extends Dialog {
    public static final String TAG = "ov";
    FeedEntity feedEntity;

    private String pingbackPage;
    private String pingbackCe;


    /**
     * onComplete shows the success toast and closes the sheet. onError shows the throwable's
     * message and leaves the sheet open. onSuccess shows the share_abandon string and also leaves
     * the sheet open.
     */
    ShareCallback shareListener = new ShareCallback() {

        @Override
        public void onComplete(String platform, HashMap<String, Object> extra) {
            DynamicLog.debugObject(TAG, ("onComplete" + platform));
            TextToast.showShortToast(App.get(), App.get().getString(R.string.share_succ));
            ShareDialog.this.dismiss();
        }

        @Override
        public void onError(Throwable throwable) {
            DynamicLog.debugObject(TAG, "onError " + throwable.getMessage());
            TextToast.showShortToast(App.get(), throwable.getMessage());
        }

        @Override
        public void onSuccess() {
            DynamicLog.debugObject(TAG, "onCancel");
            TextToast.showShortToast(App.get(), App.get().getString(R.string.share_abandon));
        }
    };


    public ShareDialog(@NonNull Context context) {
        super(context, R.style.ShareSheetTheme);
        super.setContentView(R.layout.sheet_share);
        setupWindow();
        // Binding comes after setContentView because it looks up the buttons in the decor view.
        new ShareDialogBinding(this);
    }

    /**
     * Makes the window full width and content height, pins it to the bottom and uses the up
     * animation. Below Lollipop it also dims the area behind the sheet and closes the sheet on an
     * outside touch.
     */
    private void setupWindow() {
        Window wind = getWindow();
        if (null == wind) return;
        WindowManager.LayoutParams lp = wind.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.PopupAnimation_Up;
        lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        wind.setAttributes(lp);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            lp.dimAmount = 0.5f;
            wind.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            setCanceledOnTouchOutside(true);
        }
    }


    public void setFeedEntity(FeedEntity feedEntity) {
        this.feedEntity = feedEntity;
    }

    @OnSingleClick({R.id.dismiss_share, R.id.share_to_moments, R.id.share_to_friends})
    public void onButtonClick(View view) {
        // Ids other than the three listed in the annotation fall through to the empty default.
        switch (view.getId()) {
            case R.id.dismiss_share:
                dismiss();
                break;
            case R.id.share_to_moments:
                shareToMoments();
                break;
            case R.id.share_to_friends:
                shareToFriends();
                break;
            default:
        }
    }


    void shareToMoments() {

        // The pingback is sent before the null check, so a click is recorded even when sharing
        // then fails. With no feed, params are null and contid is an empty string.
        new ClickPbParam(pingbackPage)
                .setBlock("share_area")
                .setRseat("circle")
                .setCe(pingbackCe)
                .setParams(feedEntity== null?null :feedEntity._getRecommendPbParams())
                .setContid(feedEntity == null ? "" : String.valueOf(feedEntity.newsId))
                .send();

        if (feedEntity != null && feedEntity.shareData != null) {
            // Passing this check does not guarantee content, because buildShareContent also
            // returns null when shareData.type is empty or not h5.
            ShareAgent.get().share(getContext(), "WechatMoments", buildShareContent(), (byte) 0, shareListener);
        } else {
            TextToast.showShortToast(App.get(), App.get().getString(R.string.share_failed));
            dismiss();
        }
    }

    void shareToFriends() {

        // Same pingback as shareToMoments except that rseat is friends.
        new ClickPbParam(pingbackPage)
                .setBlock("share_area")
                .setRseat("friends")
                .setCe(pingbackCe)
                .setContid(feedEntity == null ? "" : String.valueOf(feedEntity.newsId))
                .setParams(feedEntity== null?null :feedEntity._getRecommendPbParams())
                .send();

        if (feedEntity != null && feedEntity.shareData != null) {
            ShareAgent.get().share(getContext(), "Wechat", buildShareContent(), (byte) 0, shareListener);
        } else {
            TextToast.showShortToast(App.get(), App.get().getString(R.string.share_failed));
            dismiss();
        }
    }


    /**
     * Only h5 shares are built: for type "h5" the title, description, url and cover go into a
     * ShareContentWebpage. A null feed, null shareData, an empty type or any other type such as
     * "video" gives null.
     */
    public ShareContent buildShareContent() {
        if (feedEntity == null || feedEntity.shareData == null || TextUtils.isEmpty(feedEntity.shareData.type))
            return null;
        if (feedEntity.shareData.type.equals("h5")) {
            return new ShareContentWebpage(feedEntity.shareData.title,
                    feedEntity.shareData.desc,
                    feedEntity.shareData.url,
                    feedEntity.shareData.cover, null);
        }
        return null;
    }

    public void setPingbackPage(String pingbackPage) {
        this.pingbackPage = pingbackPage;
    }

    public void setPingbackCe(String pingbackCe) {
        this.pingbackCe = pingbackCe;
    }
}
