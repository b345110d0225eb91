/*
 * Account page that shows a Weibo bind button and binds or unbinds the account's Weibo link. On
 * view creation it caches the button, attaches the click listener and asks storage for the bind
 * list; the reply comes back through BindListHandler, which relabels the button and hides the
 * loading bar. A click checks the user's mBindMap: a bound type leads to a confirmation dialog and
 * an unbind request, and an unbound type opens the SNSBIND page with an SNSType. The list is
 * fetched again each time the fragment is shown.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.SNSType;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

import java.lang.ref.WeakReference;

public class SnsBindListFragment extends PageFragment implements View.OnClickListener {

    public final String tag = getClass().getSimpleName();
    /**
     * Read as titleIds[bind_type - 1], so bind type 1 maps to the single Weibo title, and any bind
     * type outside 1..1 throws ArrayIndexOutOfBoundsException when a toast is built.
     */
    private static final int[] titleIds = {
            R.string.psdk_sns_title_weibo,
    };

    private View rootView = null;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sns_bind_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set first, because initBindButton and bindClick both look views up
        // through it.
        this.rootView = view;
        initBindButton();
        initViews();
        fetchBindList();
        ThemeHelper.applyTheme(host);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetches again when the fragment becomes visible, so the label follows any bind done on
        // another page.
        if (!hidden) {
            fetchBindList();
        }
    }

    public boolean initViews() {
        bindClick(R.id.btn_bind_weibo);
        return false;
    }

    private void bindClick(int id) {
        // Leaves the view without a listener when there is no root view yet or the layout lacks
        // that id.
        if (rootView != null && rootView.findViewById(id) != null) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind_weibo) {
            startBind(v.getId());
        }
    }

    private void startBind(int id) {
        final SNSType snsType = new SNSType();
        if (id == R.id.btn_bind_weibo) {
            snsType.config_name = "weibo";
            // bind_type serves three purposes: the mBindMap key, the unbind request type and the
            // titleIds index.
            snsType.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
            snsType.login_type = 2;
        }
        UserInfo userInfo = (UserInfo) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        // mBindMap keys are the bind type as a string, so a present key means the account is
        // already bound. A null map counts as not bound.
        if (userInfo.mBindMap != null
                && userInfo.mBindMap.containsKey(String.valueOf(snsType.bind_type))) {
            confirmUnbind(snsType);
        }else {
            // The bind page receives snsType as its data; SnsBindWebFragment reads an SNSType from
            // host.getExtra().
            host.selectPageWithData(LoginActivity.LoginPage.SNSBIND.ordinal(), snsType);
        }

    }

    private void confirmUnbind(final SNSType type) {
        // Only the confirm button triggers unbind, because the cancel button is given no listener.
        DialogHelper.createTwoButtonDialog(
                (Activity) this.host, getString(R.string.psdk_sns_unbind_msg),
                getString(R.string.psdk_sns_unbind_btn_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbind(type);
                    }
                },
                getString(R.string.psdk_sns_unbind_btn_cancel),
                null);
    }

    private void unbind(final SNSType type) {
        // The loading bar shown here is dismissed in both handleResult and onFailure.
        this.host.showLoginLoadingBar(this.host.getString(R.string.psdk_loading_data));
        ApiRequests.requestByType(type.bind_type, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The response is cast to String, so any other type throws ClassCastException
                // before the loading bar is dismissed.
                handleResult((String) obj);
            }

            public void handleResult(String response) {
                SnsBindListFragment.this.host.dismissLoadingBar();
                if (response == null) {
                    PassportManager2.getNetwork().showToast(SnsBindListFragment.this.host,
                            SnsBindListFragment.this.host.getString(R.string.psdk_sns_unbind_fail, host.getString(titleIds[type.bind_type - 1])));
                    return;
                }
                // "A00000" is the only success code; a null or any other string shows the failure
                // toast.
                if ("A00000".equals(response)) {
                    PassportManager2.getNetwork().showToast(SnsBindListFragment.this.host,
                            SnsBindListFragment.this.host.getString(R.string.psdk_sns_unbind_success,  host.getString(titleIds[type.bind_type - 1])));
                    // Relabels the button from the current mBindMap rather than from the response.
                    updateBindState();
                } else {
                    PassportManager2.getNetwork().showToast(SnsBindListFragment.this.host,
                            SnsBindListFragment.this.host.getString(R.string.psdk_sns_unbind_fail, host.getString(titleIds[type.bind_type - 1])));
                }
            }

            @Override
            public void onFailure(Object obj) {
                SnsBindListFragment.this.host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(SnsBindListFragment.this.host,
                        SnsBindListFragment.this.host.getString(R.string.psdk_sns_unbind_fail, host.getString(titleIds[type.bind_type - 1])));
            }
        });
    }

    private void initBindButton() {
        // This runs after rootView is set and has no null check, so the layout must contain
        // btn_bind_weibo.
        bindButton = (TextView) rootView.findViewById(R.id.btn_bind_weibo);
    }

    private void fetchBindList() {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_data));
        // Nothing is returned here; the result reaches handler, which hides the loading bar shown
        // above.
        PassportManager2.getStorage().getSNSBindList(host, handler);
    }
    /**
     * Created with the fragment, so it exists before fetchBindList first runs in onViewCreated.
     */
    private BindListHandler handler = new BindListHandler(this);

    private void hideLoading() {
        host.dismissLoadingBar();
    }

    private TextView bindButton;

    private void updateBindState() {
        UserInfo userInfo = (UserInfo) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        // With no bind map or no cached button, the label is left as it is.
        if (userInfo.mBindMap == null) return;
        if (bindButton == null) return;
        // The key is built as ordinal + "", which matches the String.valueOf form used in
        // startBind.
        bindButton.setText(userInfo.mBindMap.containsKey(SNSType.SNSBIND_TYPE.SINA.ordinal() + "")
                ? R.string.psdk_snslist_bound
                : R.string.psdk_snslist_bind);
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep a destroyed
     * fragment alive.
     */
    static class BindListHandler extends Handler {
        private WeakReference<SnsBindListFragment> fragmentRef;

        public BindListHandler(SnsBindListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SnsBindListFragment fragment = fragmentRef.get();
            // Only what == -1 refreshes the label; every other message just hides the loading bar.
            if (fragment != null && msg.what == -1) {
                fragment.updateBindState();
            }
            // The loading bar is dismissed for every message while the fragment still exists, and
            // nothing happens once it is collected.
            if (fragment != null) {
                fragment.hideLoading();
            }
        }
    }
}
