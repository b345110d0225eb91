/*
 * Web container settings that travel between components as a Parcel: the superclass section is
 * written and read first, followed by this class's flags, strings, ints and a Bundle in one fixed
 * order. The Parcel constructor and writeToParcel must list the same fields in the same sequence,
 * because a parcel carries no field names and any shift misreads every later value. The public
 * constructor sets every field directly, inherited ones included, and toString reports the
 * parcelled fields for logging.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.webcontainer.interactive.QYWebContainerConf;

public class CommonWebViewConfiguration
  extends QYWebContainerConf
{
  /**
   * Android finds this static CREATOR field by name when rebuilding the object from a parcel.
   */
  public static final Parcelable.Creator<CommonWebViewConfiguration> CREATOR = new CommonWebViewConfiguration$1();
  public String adAppName;
  public String adMonitorExtra;
  public Bundle actionParaMeters;
  /**
   * Both constructors assign every field declared in this class, so these initial values never
   * survive construction.
   */
  public boolean disableAutoAddParams = false;
  public boolean disableHardwareAcceleration = false;
  public boolean filterToNativePlayer = true;
  public boolean finishToMainActivity = false;
  public boolean isImmersion = false;
  public boolean isOnlyInvokeVideo = false;
  public boolean isShouldAddJs = false;
  public String navigationBarFinishBtnText = "undefined";
  public int navigationBarFinishBtnDrawableLeft = -1;
  public String playSource;
  public String screenOrientation;
  public String serverId;
  public boolean shouldLoadPageInBg = false;
  public boolean showOrigin = true;
  public String titleBarRightAction;
  public String titleBarRightText;
  public boolean useOldJavaScriptOrScheme = true;

  /**
   * Field initializers run after super(in) and before these reads, so the reads below replace
   * them, and their order must match writeToParcel entry for entry.
   */
  protected CommonWebViewConfiguration(Parcel in)
  {
    super(in);
    // Booleans arrive as ints: exactly 1 means true, and any other value, such as 0 or 2, means
    // false.
    this.finishToMainActivity = in.readInt() == 1;
    this.disableAutoAddParams = in.readInt() == 1;
    this.filterToNativePlayer = in.readInt() == 1;
    this.showOrigin = in.readInt() == 1;
    // lockTitleText, loadUrl, titleText, the bridger names, titleBarStyle and
    // navigationBarCloseBtnColor are inherited fields, yet this class reads them in its own
    // section.
    this.lockTitleText = in.readInt() == 1;
    this.useOldJavaScriptOrScheme = in.readInt() == 1;
    this.isImmersion = in.readInt() == 1;
    this.isShouldAddJs = in.readInt() == 1;
    this.isOnlyInvokeVideo = in.readInt() == 1;
    this.disableHardwareAcceleration = in.readInt() == 1;
    this.shouldLoadPageInBg = in.readInt() == 1;
    // Strings may be null, since readString returns null where writeString wrote null.
    this.screenOrientation = in.readString();
    this.loadUrl = in.readString();
    this.titleText = in.readString();
    this.playSource = in.readString();
    this.adMonitorExtra = in.readString();
    this.serverId = in.readString();
    this.adAppName = in.readString();
    this.bridgerClassName = in.readString();
    this.bridgerClassPackageClassName = in.readString();
    this.navigationBarFinishBtnText = in.readString();
    this.titleBarRightText = in.readString();
    this.titleBarRightAction = in.readString();
    this.titleBarStyle = in.readInt();
    this.navigationBarFinishBtnDrawableLeft = in.readInt();
    this.navigationBarCloseBtnColor = in.readInt();
    // The Bundle comes last, matching writeBundle at the end of writeToParcel, and a null Bundle
    // reads back as null.
    this.actionParaMeters = in.readBundle();
  }

  /**
   * primaryExtraText, secondaryExtraText, navigationBarCloseBtnPos, navigationBarFinishBtnPos and
   * vipNavigationBarFinishBtnDrawableLeft are set here but are neither written nor read in this
   * class's own parcel section.
   */
  public CommonWebViewConfiguration(boolean finishToMainActivity, boolean disableAutoAddParams, boolean filterToNativePlayer, boolean showOrigin, boolean lockTitleText, boolean useOldJavaScriptOrScheme, boolean isImmersion, boolean isShouldAddJs, boolean isOnlyInvokeVideo, boolean disableHardwareAcceleration, boolean shouldLoadPageInBg, String screenOrientation, String loadUrl, String titleText, String primaryExtraText, String secondaryExtraText, String playSource, String adMonitorExtra, String serverId, String adAppName, String bridgerClassName, String bridgerClassPackageClassName, String navigationBarFinishBtnText, String titleBarRightText, String titleBarRightAction, int titleBarStyle, int navigationBarCloseBtnPos, int navigationBarFinishBtnPos, int navigationBarFinishBtnDrawableLeft, int vipNavigationBarFinishBtnDrawableLeft, int navigationBarCloseBtnColor, Bundle actionParaMeters)
  {
    this.finishToMainActivity = finishToMainActivity;
    this.disableAutoAddParams = disableAutoAddParams;
    this.filterToNativePlayer = filterToNativePlayer;
    this.showOrigin = showOrigin;
    this.lockTitleText = lockTitleText;
    this.useOldJavaScriptOrScheme = useOldJavaScriptOrScheme;
    this.isImmersion = isImmersion;
    this.isShouldAddJs = isShouldAddJs;
    this.isOnlyInvokeVideo = isOnlyInvokeVideo;
    this.disableHardwareAcceleration = disableHardwareAcceleration;
    this.shouldLoadPageInBg = shouldLoadPageInBg;
    this.screenOrientation = screenOrientation;
    this.loadUrl = loadUrl;
    this.titleText = titleText;
    this.primaryExtraText = primaryExtraText;
    this.secondaryExtraText = secondaryExtraText;
    this.playSource = playSource;
    this.adMonitorExtra = adMonitorExtra;
    this.serverId = serverId;
    this.adAppName = adAppName;
    this.bridgerClassName = bridgerClassName;
    this.bridgerClassPackageClassName = bridgerClassPackageClassName;
    this.navigationBarFinishBtnText = navigationBarFinishBtnText;
    this.titleBarRightText = titleBarRightText;
    this.titleBarRightAction = titleBarRightAction;
    this.titleBarStyle = titleBarStyle;
    this.navigationBarCloseBtnPos = navigationBarCloseBtnPos;
    this.navigationBarFinishBtnPos = navigationBarFinishBtnPos;
    this.navigationBarFinishBtnDrawableLeft = navigationBarFinishBtnDrawableLeft;
    this.vipNavigationBarFinishBtnDrawableLeft = vipNavigationBarFinishBtnDrawableLeft;
    this.navigationBarCloseBtnColor = navigationBarCloseBtnColor;
    this.actionParaMeters = actionParaMeters;
  }

  /**
   * 0 means the parcel holds no file descriptors.
   */
  public int describeContents()
  {
    return 0;
  }

  /**
   * Lists the same fields as the parcel section, in the same order, as name:value pairs each ended
   * by a semicolon.
   */
  public String toString()
  {
    return "mFinishToMainActivity:" + this.finishToMainActivity + ";" + "mDisableAutoAddParams:" + this.disableAutoAddParams + ";" + "mFilterToNativePlayer:" + this.filterToNativePlayer + ";" + "mShowOrigin:" + this.showOrigin + ";" + "mLockTitleText:" + this.lockTitleText + ";" + "mUseOldJavaScriptOrScheme:" + this.useOldJavaScriptOrScheme + ";" + "mIsImmersion:" + this.isImmersion + ";" + "mIsShouldAddJs:" + this.isShouldAddJs + ";" + "mIsOnlyInvokeVideo:" + this.isOnlyInvokeVideo + ";" + "mDisableHardwareAcceleration:" + this.disableHardwareAcceleration + ";" + "mShouldLoadPageInBg:" + this.shouldLoadPageInBg + ";" + "mScreenOrientation:" + this.screenOrientation + ";" + "mLoadUrl:" + this.loadUrl + ";" + "mTitleText:" + this.titleText + ";" + "mPlaySource:" + this.playSource + ";" + "mADMonitorExtra:" + this.adMonitorExtra + ";" + "mServerId:" + this.serverId + ";" + "mADAppName:" + this.adAppName + ";" + "mBridgerClassName:" + this.bridgerClassName + ";" + "mBridgerClassPackageClassName:" + this.bridgerClassPackageClassName + ";" + "mNavigationBarFinishBtnText:" + this.navigationBarFinishBtnText + ";" + "mTitleBarRightText:" + this.titleBarRightText + ";" + "mTitleBarRightAction:" + this.titleBarRightAction + ";" + "mTitleBarStyle:" + this.titleBarStyle + ";" + "mNavigationBarFinishBtnDrawableLeft:" + this.navigationBarFinishBtnDrawableLeft + ";" + "mNavigationBarCloseBtnColor:" + this.navigationBarCloseBtnColor + ";" + "mActionParaMeters" + this.actionParaMeters + ";";
  }

  /**
   * super goes first because the reading constructor calls super(in) before its own
   * reads.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    super.writeToParcel(dest, flags);
    // true is written as 1 and false as 0, the values the reading constructor's == 1 test expects.
    dest.writeInt(this.finishToMainActivity ? 1 : 0);
    dest.writeInt(this.disableAutoAddParams ? 1 : 0);
    dest.writeInt(this.filterToNativePlayer ? 1 : 0);
    dest.writeInt(this.showOrigin ? 1 : 0);
    dest.writeInt(this.lockTitleText ? 1 : 0);
    dest.writeInt(this.useOldJavaScriptOrScheme ? 1 : 0);
    dest.writeInt(this.isImmersion ? 1 : 0);
    dest.writeInt(this.isShouldAddJs ? 1 : 0);
    dest.writeInt(this.isOnlyInvokeVideo ? 1 : 0);
    dest.writeInt(this.disableHardwareAcceleration ? 1 : 0);
    dest.writeInt(this.shouldLoadPageInBg ? 1 : 0);
    dest.writeString(this.screenOrientation);
    dest.writeString(this.loadUrl);
    dest.writeString(this.titleText);
    dest.writeString(this.playSource);
    dest.writeString(this.adMonitorExtra);
    dest.writeString(this.serverId);
    dest.writeString(this.adAppName);
    dest.writeString(this.bridgerClassName);
    dest.writeString(this.bridgerClassPackageClassName);
    dest.writeString(this.navigationBarFinishBtnText);
    dest.writeString(this.titleBarRightText);
    dest.writeString(this.titleBarRightAction);
    // After the superclass section the layout is 11 boolean ints, 12 strings, 3 ints and then the
    // Bundle, so a new field has to go in at the same position in the reading constructor.
    dest.writeInt(this.titleBarStyle);
    dest.writeInt(this.navigationBarFinishBtnDrawableLeft);
    dest.writeInt(this.navigationBarCloseBtnColor);
    dest.writeBundle(this.actionParaMeters);
  }
}
