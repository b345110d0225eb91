/*
 * Shows a login sheet anchored at the bottom of the screen, with a login_wechat_btn button, a
 * close button, a privacy-policy link and a checkbox. showLoginDialog packs the title type, rpage,
 * ce, s4 and request code into the fragment arguments, and onCreate reads them back and picks the
 * title. onCreateView wires the views and registers with the event bus, and onDestroyView
 * unregisters. onResume sizes the window and sends a show pingback. Every click passes through
 * ViewClickAspect inside a closure that ends in onClick_aroundBody0, which acts on the view id,
 * while show and onDismiss report visibility to the optional listener.
 */
package com.iqiyi.passportsdkagent.client.ui;

import com.iqiyi.selmeno.ViewClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.selmeno.EventBusHolder;
import com.iqiyi.selmeno.LoginCallback;
import com.iqiyi.selmeno.WebIntentFactory;
import com.iqiyi.selmeno.WebRouter;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.iqiyi.selmeno.pingback.params.ShowPbParam;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.passportapi.R;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class LoginDialog extends DialogFragment implements View.OnClickListener {

  /**
   * showLoginDialog writes the arguments under these keys and onCreate reads them back, so
   * changing a key on one side alone loses the value.
   */
  static final String P_REQ_CODE = "reqcode";
  static final String P_TITLE_ID = "title_id";
  static final String P_RPAGE = "rpage";
  static final String P_CE = "ce";

  /**
   * Filled by ajc$preClinit when the class is initialized and read by every onClick call.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;

  public TextView dialogTitleTv;
  ImageView mWechatButton;
  CheckBox checkBox;
  private int requestCode;
  private String title;
  private String rpage;
  private String ce;
  private String s4;

  /**
   * Maps the title_id argument (1, 2 or 3) to a string resource and is filled in onCreate.
   */
  private Map<Integer, Integer> titleMap = new HashMap<>();
  LoginShowOrHideInterface loginShowOrHideListener;

  static {
    // Runs once at class load, so ajc$tjp_0 is non-null before any click arrives.
    ajc$preClinit();
  }

  // Builds the static join point describing onClick for the click aspect.
  private static void ajc$preClinit() {
    Factory factory = new Factory("LoginDialog.java", LoginDialog.class);
    ajc$tjp_0 =
        factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1",
                "onClick",
                "com.iqiyi.passportsdkagent.client.ui.LoginDialog",
                "android.view.View",
                "v",
                "",
                "void"),
            182);
  }

  public void setLoginShowOrHideListener(LoginShowOrHideInterface loginShowOrHideListener) {
    this.loginShowOrHideListener = loginShowOrHideListener;
  }

  /**
   * Does nothing unless context is a FragmentActivity, because the dialog needs its support
   * FragmentManager. rpage also serves as the fragment tag.
   */
  public static void showLoginDialog(
      Context context,
      int title_id,
      String rpage,
      String ce,
      String s4,
      int requestCode,
      LoginShowOrHideInterface loginShowOrHideListener) {
    if (!(context instanceof FragmentActivity)) {
      return;
    }
    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
    LoginDialog dialogFragment = new LoginDialog();
    dialogFragment.setLoginShowOrHideListener(loginShowOrHideListener);
    Bundle bundle = new Bundle();
    bundle.putInt(P_TITLE_ID, title_id);
    bundle.putString(P_RPAGE, rpage);
    bundle.putString(P_CE, ce);
    // s4 uses a literal key rather than a constant, and onCreate must read the same literal.
    bundle.putString("s4", s4);
    bundle.putInt(P_REQ_CODE, requestCode);
    dialogFragment.setArguments(bundle);
    dialogFragment.show(fm, rpage);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.slide_out_dialog);
    Bundle arguments = getArguments();
    // Without arguments every field keeps its default and title stays null.
    if (arguments == null) {
      return;
    }
    this.requestCode = arguments.getInt(P_REQ_CODE);
    this.rpage = arguments.getString(P_RPAGE);
    this.ce = arguments.getString(P_CE);
    this.s4 = arguments.getString("s4");
    titleMap.put(3, R.string.login_title_collect);
    titleMap.put(2, R.string.login_title_like);
    titleMap.put(1, R.string.login_title_subscribe);
    try {
      // Type 2 resolves to login_title_like. A type outside 1..3 makes titleMap.get return null,
      // and unboxing that null for getString throws, so the catch falls back to
      // login_dialog_title. An empty resource string falls back the same way.
      int type = arguments.getInt(P_TITLE_ID);
      this.title = getString(titleMap.get(type));
      if (TextUtils.isEmpty(this.title)) {
        this.title = getString(R.string.login_dialog_title);
      }
    } catch (Exception e) {
      this.title = getString(R.string.login_dialog_title);
    }
  }

  @Override
  @Nullable
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Each clickable view gets this fragment as its listener, so all three route through onClick.
    View view = inflater.inflate(R.layout.login_dialog, container);
    view.findViewById(R.id.login_close_btn).setOnClickListener(this);
    view.findViewById(R.id.login_readme_content).setOnClickListener(this);
    dialogTitleTv = view.findViewById(R.id.login_dialog_title);
    dialogTitleTv.setText(this.title);
    mWechatButton = view.findViewById(R.id.login_wechat_btn);
    mWechatButton.setOnClickListener(this);

    checkBox = (CheckBox) view.findViewById(R.id.login_readme_check);

    // Paired with the unregister in onDestroyView, so the subscription lasts only as long as the
    // view.
    EventBusHolder.register(this);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBusHolder.unregister(this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The login button's enabled state follows the checkbox: unchecking disables it and checking
    // enables it.
    checkBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mWechatButton.setEnabled(isChecked);
          }
        });
  }

  private void initCheckBox() {
  }

  @Override
  public void onResume() {
    super.onResume();
    // The window layout is reapplied on each resume: bottom gravity, full width, 210 dp high, and
    // dismissible by touching outside.
    Window window = getDialog().getWindow();
    if (window == null) {
      return;
    }
    getDialog().setCanceledOnTouchOutside(true);
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams attrs = window.getAttributes();
    attrs.windowAnimations = R.style.slide_out_dialog;
    attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
    attrs.height = SizeUtils.dp2px(210);
    window.setAttributes(attrs);

    // Sends a show pingback on every resume, not only on first display.
    new ShowPbParam(rpage)
        .setCe(ce)
        .setBlock("log_in")
        .setS2(rpage)
        .setS4(s4)
        .send();

  }

  /**
   * Subscriber method for LoginSuccessEvent; its body takes no action.
   */
  @Subscribe
  public void onEmptyEvent(LoginSuccessEvent event) {

  }

  @Override
  public void onClick(View v) {
    // Wraps this click as a join point and hands ViewClickAspect a closure holding (this, v,
    // joinPoint). The real handling runs only when the aspect invokes the closure, which calls
    // onClick_aroundBody0.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
    ViewClickAspect aspectManager = ViewClickAspect.getInstance();
    Object[] args = {this, v, joinPoint};
    aspectManager.aroundViewClick(new LoginDialog$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    super.show(manager, tag);
    if (loginShowOrHideListener != null) {
      loginShowOrHideListener.onLoginShow();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (loginShowOrHideListener != null) {
      loginShowOrHideListener.onLoginHide();
    }
  }

  public interface LoginShowOrHideInterface {
    void onLoginShow();

    void onLoginHide();
  }


  /**
   * Acts on the clicked view id, and ids not listed fall through with no action. The finally block
   * reports the click to ViewClickAspect even when a branch throws.
   */
  static final void onClick_aroundBody0(LoginDialog ajc$this, View v, JoinPoint joinPoint) {
    try {
      int id = v.getId();

      if (id == R.id.login_wechat_btn) {
        // Starts the login through PassportAgent with this dialog's requestCode carried in the
        // callback, then sends a click pingback and closes the dialog.
        PassportAgent.getInstance()
            .login(
                10,
                0,
                LoginCallback.create(
                    0,
                    2,
                    ajc$this.requestCode,
                    0));
        new ClickPbParam(ajc$this.rpage)
            .setCe(ajc$this.ce)
            .setBlock("log_in_wx")
            .setRseat("weixin")
            .send();
        ajc$this.dismiss();
      } else if (id == R.id.login_close_btn) {
        // getDialog is checked for null before dismiss is called on it.
        if (ajc$this.getDialog() != null) {
          ajc$this.getDialog().dismiss();
        }
      } else if (id == R.id.login_readme_content) {
        // Opens the privacy_url resource as a web page titled with the user_privacy string.
        WebRouter.route(
            WebIntentFactory.create(
                ajc$this.getContext(),
                ajc$this.getString(R.string.privacy_url),
                ajc$this.getResources().getString(R.string.user_privacy)));
      }
    } finally {
      ViewClickAspect.getInstance().onViewClick(joinPoint);
    }
  }


}
