/*
 * Shows a QR-code verification page built on LoginByQRCodeUI, in security mode or
 * device-verification mode depending on the security flag. Phone data and the flag come from saved
 * state or the host's extra Bundle. Two AccountManager values then go into the inherited pageKeyA
 * and qrKey fields before initViews runs, and getQrType reports 2. Security mode sets the security
 * title and tip and hides the where/what rows, while the other mode formats pageKeyA into the
 * title. The SMS link opens LOGIN_SMS with the phone data in security mode, or VERIFY_DEVICE with
 * the primary-device flag false otherwise.
 */
package com.iqiyi.selmeno;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

/**
 * 扫二维码验证页
 */

public class VerifyQrFragment extends LoginByQRCodeUI implements View.OnClickListener {

    /**
     * 是否为安全验证
     */
    private boolean isSecurity;

    /**
     * Together with areaName and phoneNumber, forwarded only in security mode.
     */
    private String areaCode;
    private String areaName;
    private String phoneNumber;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_qr;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contentView = view;
        // Saved state comes first; otherwise readArguments reads the same keys from the
        // host extra.
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            isSecurity = savedInstanceState.getBoolean("security");
        } else {
            readArguments();
        }
        // Both keys must be set before initViews, because the non-security title formats pageKeyA
        // into its text.
        pageKeyA = AccountManager.getInstance().getTempCode();
        qrKey = AccountManager.getInstance().getSecret();
        initViews();
        reportPageShow();
    }

    private void readArguments() {
        Object ro = host.getExtra();
        if (ro != null && ro instanceof Bundle) {
            Bundle bundle = (Bundle) ro;
            areaCode = bundle.getString("areaCode");
            areaName = bundle.getString("areaName");
            phoneNumber = bundle.getString("phoneNumber");
            isSecurity = bundle.getBoolean("security");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        TextView qrTitleText = (TextView) contentView.findViewById(R.id.tv_qrverify_text);
        // 特定机型上调整标题的上边距
        String manufacturer = Build.MANUFACTURER + "-" + Build.MODEL;
        if ("H60-L03".equals(manufacturer)) {
            // The cast requires the title's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrTitleText
                    .getLayoutParams();
            // topMargin is in pixels, so 90 is not scaled for screen density.
            params.topMargin = 90;
            qrTitleText.setLayoutParams(params);
        }

        if (isSecurity) {
            // The title resource is changed only when the host is a LoginActivity; other hosts
            // keep their title.
            if (host instanceof LoginActivity) {
                ((LoginActivity) host).setTitleRes(R.string.psdk_verify_security_title);
            }
            qrTitleText.setText(R.string.psdk_verify_security_tip_qr);
            // The hidden rows still get click listeners below, but hidden views receive no taps.
            contentView.findViewById(R.id.tv_qrverify_where).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_qrverify_what).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_qrverify_where).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_qrverify_what).setVisibility(View.GONE);
        } else {
            // 非安全验证
            qrTitleText.setText(String.format(
                    getString(R.string.psdk_account_verify_qr_login_text),
                    pageKeyA));
        }
        ((TextView) contentView.findViewById(R.id.tv_qrverify_smslogin))
                .setOnClickListener(this);
        contentView.findViewById(R.id.tv_qrverify_what).setOnClickListener(this);
        contentView.findViewById(R.id.tv_qrverify_help).setOnClickListener(this);
        contentView.findViewById(R.id.tv_qrverify_where).setOnClickListener(this);
    }

    @Override
    public void onClick(View clickedView) {
        int id = clickedView.getId();
        if (id == R.id.tv_qrverify_what) {
            PingbackSender2.sendActPageSeat("psprt_whtsmasterdev", getPingbackPage());



            // Both info links open a fixed page in the system web view, while help opens online
            // service instead.
            PassportHelper
                    .jumpToSystemWebview("https://www.video-portal.example/kszt/mainDevice.html");
        } else if (id == R.id.tv_qrverify_help) {
            PingbackSender2.sendActPageSeat("psprt_help", getPingbackPage());
            PassportManager2.getStorage().startOnlineServiceActivity(host);
        } else if (id == R.id.tv_qrverify_where) {
            PingbackSender2.sendActPageSeat("psprt_fndscan", getPingbackPage());
            PassportHelper
                    .jumpToSystemWebview("http://www.video-portal.example/kszt/saoyisao.html");
        } else if (id == R.id.tv_qrverify_smslogin) {
            // Security mode forwards area code, area name and phone number to LOGIN_SMS without a
            // pingback. The other mode sends psprt_go2sl and opens VERIFY_DEVICE with
            // isSetPrimaryDevice false.
            if (isSecurity) {
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", areaCode);
                bundle.putString("areaName", areaName);
                bundle.putString("phoneNumber", phoneNumber);
                host.selectPageWithData(LoginActivity.LoginPage.LOGIN_SMS.ordinal(), bundle);
            } else {
                PingbackSender2.sendActPageSeat("psprt_go2sl",
                        getPingbackPage());
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSetPrimaryDevice", false);
                host.selectPageWithData(LoginActivity.LoginPage.VERIFY_DEVICE.ordinal(), bundle);
            }

        }
    }

    @Override
    protected int getQrType() {
        // Fixed QR type reported to the base class.
        return 2;
    }

    @Override
    protected String getPageName() {
        return "PhoneVerifyQRCodeUI";
    }

    @Override
    public String getPingbackPage() {
        return "psprt_xsbqr";
    }
}
