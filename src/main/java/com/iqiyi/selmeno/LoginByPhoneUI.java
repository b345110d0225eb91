/*
 * Builds a login page that takes a region, a phone number (or an email) and a password, and hands
 * them to the base login flow through getAreaCode, getAreaName and getPhoneNumber. onViewCreated
 * binds the views and listeners, restores the last region from LoginPreferences, then loads the
 * logo. regionCode is shared by the validity check, the region picker result and getAreaCode,
 * while hasInput records the password state for both text watchers. A region picked in
 * RegionPickerActivity comes back through onActivityResult with request code 0, which updates the
 * code, re-checks the button and saves the choice.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import org.velreren.android.video.ui.account.R;

/**
 * Phone-and-password login page. The login button is enabled only when hasInput is true and
 * isAccountValid accepts the phone field. Both text watchers and a region change re-check this.
 */
public class LoginByPhoneUI extends PwdLoginBaseFragment {
    private EditText phoneEdit;
    private TextView regionText;

    /**
     * Area code used by the length rule in isAccountValid and by getAreaCode. It is null until
     * restoreRegion runs, and restoreRegion falls back to "86" or "886" when nothing is saved.
     */
    private String regionCode;
    private ImageView clearButton2;
    /**
     * True while the password field holds at least one character. Only the password watcher sets
     * it, so it stays false until the user types a password, and the login button stays disabled
     * however valid the phone is.
     */
    private boolean hasInput;

    @Override
    protected int getContentLayoutId() {
        // Registers this page's name with AccountManager before the layout is used. The name is
        // the same string getPageName returns.
        AccountManager.getInstance().setToken(getPageName());
        return R.layout.psdk_login_phone;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initRegionAndInputs binds regionText, and restoreRegion then writes to it.
        initRegionAndInputs();
        restoreRegion();

        ImageView logoView = (ImageView) contentView.findViewById(R.id.iv_icon_logo);
        logoView.setImageDrawable(PassportManager2.getAccount().getLoginLogo());
        ThemeHelper.fadeIn(logoView);
        reportPageShow();
    }

    /**
     * 初始化地区选择和输入框
     */
    public void initRegionAndInputs() {
        regionText = (TextView) contentView.findViewById(R.id.phone_my_account_region_choice);
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("psprt_region", getPingbackPage());
                PassportHelper.hideSoftInput(host);
                Intent intent = new Intent(host, RegionPickerActivity.class);
                // Request code 0 is the value onActivityResult matches when it reads the picked
                // region.
                startActivityForResult(intent, 0);
            }
        });

        clearButton2 = (ImageView) contentView.findViewById(R.id.img_delete_t);
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which hides this button again and
                // re-checks the login button.
                phoneEdit.setText(null);
            }
        });

        TextView protocolView = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(host, protocolView);

        phoneEdit = (EditText) contentView.findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    clearButton2.setVisibility(View.VISIBLE);
                } else {
                    clearButton2.setVisibility(View.GONE);
                }

                // The phone watcher never touches hasInput. It only re-runs the shared check with
                // the password state last recorded.
                loginButton.setEnabled(hasInput && isAccountValid());
            }
        });

        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // The clear button is updated even for a null Editable, but in that case hasInput
                // and the login button keep their previous state.
                if (s == null) {
                    return;
                }
                hasInput = s.toString().length() != 0;

                loginButton.setEnabled(hasInput && isAccountValid());
            }
        });

        setupRegisterButton();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The register button is set up again each time this page becomes visible, not only
            // when the view is first created.
            setupRegisterButton();
        }
    }

    /**
     * 校验输入的手机号码
     */
    private boolean isAccountValid() {
        // A match of ScreenshotUtil.isEmail is accepted before any region rule. Otherwise
        // region "86" needs exactly 11 characters and "886" exactly 10. Any other region only
        // needs a non-empty field. For example, 10 digits under "86" are rejected.
        if (phoneEdit.length() != 0 && ScreenshotUtil.isEmail(phoneEdit.getText().toString())) {
            return true;
        }
        if ("86".equals(regionCode)) {
            return phoneEdit.length() == 11;
        } else if ("886".equals(regionCode)) {
            return phoneEdit.length() == 10;
        }
        return phoneEdit.length() != 0;
    }

    /**
     * 恢复上次选择的国家和地区，没有则按台湾模式设置默认地区
     */
    private void restoreRegion() {
        String code = LoginPreferences.getLastRegionCode();
        String name = LoginPreferences.getLastRegionName();
        // The saved code and name are used only if both are non-empty. Otherwise the storage's
        // Taiwan mode picks the default: "886" with the Taiwan label, or "86" with the mainland
        // label.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(name)) {
            boolean isTaiwan = PassportManager2.getStorage().isTaiwanMode();
            regionText.setText(isTaiwan ? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland);
            regionCode = isTaiwan ? "886" : "86";
        } else {
            regionCode = code;
            regionText.setText(name);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the picker started in initRegionAndInputs is handled, so a
        // cancelled pick keeps the current region and button state.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                regionCode = region.regionName;
                // The region decides the length rule in isAccountValid, so the button is re-checked
                // at once.
                loginButton.setEnabled(hasInput && isAccountValid());
                regionText.setText(region.regionId);
                // Saved so that restoreRegion restores this region the next time the page opens.
                LoginPreferences.setLastRegionCode(regionCode);
                LoginPreferences.setLastRegionName(region.regionId);
            }
        }
    }

    @Override
    protected String getAreaCode() {
        return regionCode;
    }

    @Override
    protected String getAreaName() {
        // The area name is read back from the displayed label, so it is whatever restoreRegion or
        // onActivityResult last wrote there.
        return regionText.getText().toString();
    }

    @Override
    protected String getPhoneNumber() {
        return phoneEdit.getText().toString();
    }

    @Override
    protected String getPageName() {
        return "LoginByPhoneUI";
    }

    @Override
    protected String getPingbackPage() {
        return "account_login";
    }

    @Override
    protected Fragment createOtherWayFragment() {
        return this;
    }
}
