/*
 * Phone-number entry page for binding a number, built on the shared verification base with page
 * action code 2. On first creation it reads an inspect flag and a page action from the host's
 * extra Bundle. After recreation it reads them from the saved state, and onSaveInstanceState
 * writes them back under the same keys. Submitting does one of two things: with the inspect flag
 * set, it hands the number straight to the account security binding call; otherwise it starts the
 * base class's SMS code request.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import org.velreren.android.video.ui.account.R;

public class PhoneBindFragment extends PhoneVerifyBaseFragment implements View.OnClickListener {
    private int pageAction;
    private boolean inspectFlag2 = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView must be set before initSubmitView, because the base initViews finds every
        // widget through it. initRegion then needs the regionView found by that lookup.
        contentView = view;
        initSubmitView();

        initRegion();

        if (savedInstanceState == null) {
            getExtraFromHost();
        } else {
            inspectFlag2 = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageAction = savedInstanceState.getInt("page_action_vcode");
        }
        PassportHelper.showSoftInput2(phoneEditText, host);
        reportPageShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag2);
        outState.putInt("page_action_vcode", pageAction);
    }


    private void initSubmitView() {
        super.initViews();

        submitButton.setOnClickListener(this);
    }

    private void getExtraFromHost() {
        Object extraObj = host.getExtra();
        // If the extra is missing or is not a Bundle, the fields keep false and 0. Inside a
        // Bundle, an absent key also reads as false or 0.
        if (extraObj instanceof Bundle) {
            inspectFlag2 = ((Bundle) extraObj).getBoolean("KEY_INSPECT_FLAG");
            pageAction = ((Bundle) extraObj).getInt("page_action_vcode");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_submit) {
            PingbackSender2.sendActPageSeat("ar_register", getPingbackPage());
            if (inspectFlag2) {
                submitButton.setText(R.string.psdk_inspect_bind_phone);
                AccountSecurityHelper.bindPhoneNumber(host,
                        getPhoneNumber(), areaCode, pageAction, true, getPingbackPage());
            } else {
                onSubmit();
            }
        }
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender2.sendActPageSeat("psprt_back", getPingbackPage());

            // Back opens the logged-out login page and reports the key as handled only when the
            // account manager's page index is 0. Otherwise it returns false and leaves back
            // handling to the host.
            if(AccountManager.getInstance().getPageIndex() == 0) {
                host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
                return true;
            }
        }
        return false;
    }


    @Override
    protected int getPageActionCode() {
        return 2;
    }

    @Override
    protected String getPageName() {
        return "PhoneBindPhoneNumberUI";
    }

    @Override
    protected String getPingbackPage() {
        return "bind_number";
    }
}
