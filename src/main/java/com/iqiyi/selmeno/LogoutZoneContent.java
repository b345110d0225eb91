/*
 * Drives the signed-out user screen, which has a login button, an agreement checkbox and a
 * tappable agreement text. The host calls createView, then bindView on the inflated view, and
 * resume ticks the checkbox. Each tap goes to onClick, which hands a closure to the click aspect.
 * If the aspect runs it, handleClick sends the pingback and either starts login or opens the
 * privacy page.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.userzone.R;

import org.teldetix.android.widgets.TextToast;

public class LogoutZoneContent implements View.OnClickListener, ProfilePresenter {
    /**
     * Built once when the class loads and reused for every join point that onClick makes.
     */
    private static JoinPoint.StaticPart clickSignature = null;
    
    ImageView weixinButton;
    TextView agreeText;
    CheckBox agreeCheckBox;
    View rootView;
    BaseFragment host;
    String agreementText = "《示例应用隐私条款》";
    
    static {
        initStaticParts();
    }
    
    private static void initStaticParts() {
        Factory factory = new Factory("LoginOutUserZone.java", LogoutZoneContent.class);
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.userzone.state.LoginOutUserZone", "android.view.View", "v", "", "void"), 88);
    }
    
    public LogoutZoneContent(BaseFragment host) {
        this.host = host;
    }
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once, and later calls return the cached view whatever inflater and
        // container they pass, so a caller must detach the view from its old parent before adding
        // it again.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_user_zone_logout, container, false);
        return rootView;
    }
    
    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // Binds only on the first call, while weixinButton is still null, so a repeated bind adds
        // no second set of listeners.
        if (weixinButton == null) {
            weixinButton = (ImageView) view.findViewById(R.id.uset_weinxin_login);
            agreeText = (TextView) view.findViewById(R.id.read_agree_content);
            weixinButton.setOnClickListener(this);
            agreeText.setOnClickListener(this);
            agreeText.setText(agreementText);
            agreeCheckBox = (CheckBox) view.findViewById(R.id.read_agree_checkbox);
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The box only swaps the button image; the button stays clickable, and
                    // handleClick checks the box itself.
                    if (isChecked) {
                        weixinButton.setImageResource(R.drawable.btn_login_weixin_3x);
                    } else {
                        weixinButton.setImageResource(R.drawable.btn_login_weixin_n3x);
                    }
                    
                }
            });
        }
    }
    
    @Override
    public void retry() {
    
    }
    
    @Override
    public void reload() {
    
    }
    
    @Override
    public void resume() {
        // Needs bindView to have run, because agreeCheckBox is assigned only there; ticking a box
        // that was unticked fires the change listener and swaps the image.
        agreeCheckBox.setChecked(true);
    }
    
    /**
     * The finally block reports the join point to the aspect even when a branch throws.
     */
    static final void handleClick(LogoutZoneContent content, View v, JoinPoint joinPoint) {
        try {
            if (v.getId() == R.id.uset_weinxin_login) {
                //点击用户页登录
                if (content.host != null && content.agreeCheckBox != null) {
                    new ClickPbParam(content.host.getRpage()).setBlock("weixin_area").setRseat("weixin").setCe(content.host.getCe()).send();
                    if (!content.agreeCheckBox.isChecked()) {
                        TextToast.showShortToast(content.host.getContext(), content.host.getContext().getResources().getString(R.string.read_agree_toast));
                    } else {
                        if (NavigationHelper.isWeixinInstalled(content.host.getContext())) {
                            PassportAgent.getInstance().login(10, 0, null);
                        } else {
                            TextToast.showShortToast(content.host.getContext(), content.host.getContext().getResources().getString(R.string.weixin_uninstall));
                        }
                    }
                    
                }
            } else if (v.getId() == R.id.read_agree_content) {
                //点击用户页登录隐私条例
                if (content.host != null && content.host.getContext() != null) {

                    // Opens the privacy URL string with the privacy title string through the web
                    // router.
                    WebRouter.dispatch(WebIntentFactory.create(content.host.getContext(), content.host.getContext().getString(R.string.privacy_url), content.host.getContext().getString(R.string.user_privacy)));
                }
            }
        } finally {
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }
    
    @Override
    public void onClick(View v) {
        // the click aspect decides whether handleClick runs
        JoinPoint joinPoint = Factory.makeJP(clickSignature, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.guardDebounceClick(new LogoutClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
