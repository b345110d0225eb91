package com.iqiyi.webcontainer.conf;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.webcontainer.interactive.QYWebContainerConf;

/**
 * Parcelable web-container settings. The parent writes its fields first, then this class writes
 * eleven booleans, twelve strings, three ints and a bundle.
 */
public class CommonWebViewConfiguration
  extends QYWebContainerConf
{
  public static final Parcelable.Creator<CommonWebViewConfiguration> CREATOR = new CommonWebViewConfiguration$1();
  public String adAppName;
  public String adMonitorExtra;
  public Bundle actionParaMeters;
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
   * Reads must follow writeToParcel exactly in order and type. A new field has to go into the same
   * position in both methods.
   */
  protected CommonWebViewConfiguration(Parcel paramParcel)
  {
    super(paramParcel);
    // Booleans travel as ints, and any value other than 1 reads back as false.
    this.finishToMainActivity = paramParcel.readInt() == 1;
    this.disableAutoAddParams = paramParcel.readInt() == 1;
    this.filterToNativePlayer = paramParcel.readInt() == 1;
    this.showOrigin = paramParcel.readInt() == 1;
    // lockTitleText, loadUrl, titleText, the bridger names, titleBarStyle and
    // navigationBarCloseBtnColor are inherited fields. They are still carried in this block at
    // these positions.
    this.lockTitleText = paramParcel.readInt() == 1;
    this.useOldJavaScriptOrScheme = paramParcel.readInt() == 1;
    this.isImmersion = paramParcel.readInt() == 1;
    this.isShouldAddJs = paramParcel.readInt() == 1;
    this.isOnlyInvokeVideo = paramParcel.readInt() == 1;
    this.disableHardwareAcceleration = paramParcel.readInt() == 1;
    this.shouldLoadPageInBg = paramParcel.readInt() == 1;
    // Twelve strings follow, from screenOrientation through titleBarRightAction.
    this.screenOrientation = paramParcel.readString();
    this.loadUrl = paramParcel.readString();
    this.titleText = paramParcel.readString();
    this.playSource = paramParcel.readString();
    this.adMonitorExtra = paramParcel.readString();
    this.serverId = paramParcel.readString();
    this.adAppName = paramParcel.readString();
    this.bridgerClassName = paramParcel.readString();
    this.bridgerClassPackageClassName = paramParcel.readString();
    this.navigationBarFinishBtnText = paramParcel.readString();
    this.titleBarRightText = paramParcel.readString();
    this.titleBarRightAction = paramParcel.readString();
    // Three ints and then the bundle close the record.
    this.titleBarStyle = paramParcel.readInt();
    this.navigationBarFinishBtnDrawableLeft = paramParcel.readInt();
    this.navigationBarCloseBtnColor = paramParcel.readInt();
    this.actionParaMeters = paramParcel.readBundle();
  }

  /**
   * Positional constructor taking eleven booleans, fourteen strings, six ints and a bundle.
   * primaryExtraText, secondaryExtraText, both button positions and
   * vipNavigationBarFinishBtnDrawableLeft are set here but are not in this class's parcel block.
   */
  public CommonWebViewConfiguration(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, String paramString12, String paramString13, String paramString14, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, Bundle paramBundle)
  {
    this.finishToMainActivity = paramBoolean1;
    this.disableAutoAddParams = paramBoolean2;
    this.filterToNativePlayer = paramBoolean3;
    this.showOrigin = paramBoolean4;
    this.lockTitleText = paramBoolean5;
    this.useOldJavaScriptOrScheme = paramBoolean6;
    this.isImmersion = paramBoolean7;
    this.isShouldAddJs = paramBoolean8;
    this.isOnlyInvokeVideo = paramBoolean9;
    this.disableHardwareAcceleration = paramBoolean10;
    this.shouldLoadPageInBg = paramBoolean11;
    this.screenOrientation = paramString1;
    this.loadUrl = paramString2;
    this.titleText = paramString3;
    this.primaryExtraText = paramString4;
    this.secondaryExtraText = paramString5;
    this.playSource = paramString6;
    this.adMonitorExtra = paramString7;
    this.serverId = paramString8;
    this.adAppName = paramString9;
    this.bridgerClassName = paramString10;
    this.bridgerClassPackageClassName = paramString11;
    this.navigationBarFinishBtnText = paramString12;
    this.titleBarRightText = paramString13;
    this.titleBarRightAction = paramString14;
    this.titleBarStyle = paramInt1;
    this.navigationBarCloseBtnPos = paramInt2;
    this.navigationBarFinishBtnPos = paramInt3;
    this.navigationBarFinishBtnDrawableLeft = paramInt4;
    this.vipNavigationBarFinishBtnDrawableLeft = paramInt5;
    this.navigationBarCloseBtnColor = paramInt6;
    this.actionParaMeters = paramBundle;
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Debug text covering the parceled fields only.
   */
  public String toString()
  {
    return "mFinishToMainActivity:" + this.finishToMainActivity + ";" + "mDisableAutoAddParams:" + this.disableAutoAddParams + ";" + "mFilterToNativePlayer:" + this.filterToNativePlayer + ";" + "mShowOrigin:" + this.showOrigin + ";" + "mLockTitleText:" + this.lockTitleText + ";" + "mUseOldJavaScriptOrScheme:" + this.useOldJavaScriptOrScheme + ";" + "mIsImmersion:" + this.isImmersion + ";" + "mIsShouldAddJs:" + this.isShouldAddJs + ";" + "mIsOnlyInvokeVideo:" + this.isOnlyInvokeVideo + ";" + "mDisableHardwareAcceleration:" + this.disableHardwareAcceleration + ";" + "mShouldLoadPageInBg:" + this.shouldLoadPageInBg + ";" + "mScreenOrientation:" + this.screenOrientation + ";" + "mLoadUrl:" + this.loadUrl + ";" + "mTitleText:" + this.titleText + ";" + "mPlaySource:" + this.playSource + ";" + "mADMonitorExtra:" + this.adMonitorExtra + ";" + "mServerId:" + this.serverId + ";" + "mADAppName:" + this.adAppName + ";" + "mBridgerClassName:" + this.bridgerClassName + ";" + "mBridgerClassPackageClassName:" + this.bridgerClassPackageClassName + ";" + "mNavigationBarFinishBtnText:" + this.navigationBarFinishBtnText + ";" + "mTitleBarRightText:" + this.titleBarRightText + ";" + "mTitleBarRightAction:" + this.titleBarRightAction + ";" + "mTitleBarStyle:" + this.titleBarStyle + ";" + "mNavigationBarFinishBtnDrawableLeft:" + this.navigationBarFinishBtnDrawableLeft + ";" + "mNavigationBarCloseBtnColor:" + this.navigationBarCloseBtnColor + ";" + "mActionParaMeters" + this.actionParaMeters + ";";
  }

  /**
   * super goes first because the reading constructor calls super(paramParcel) before its own
   * reads.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    super.writeToParcel(paramParcel, paramInt);
    // true is written as 1 and false as 0, matching the reads that compare with 1.
    paramParcel.writeInt(this.finishToMainActivity ? 1 : 0);
    paramParcel.writeInt(this.disableAutoAddParams ? 1 : 0);
    paramParcel.writeInt(this.filterToNativePlayer ? 1 : 0);
    paramParcel.writeInt(this.showOrigin ? 1 : 0);
    paramParcel.writeInt(this.lockTitleText ? 1 : 0);
    paramParcel.writeInt(this.useOldJavaScriptOrScheme ? 1 : 0);
    paramParcel.writeInt(this.isImmersion ? 1 : 0);
    paramParcel.writeInt(this.isShouldAddJs ? 1 : 0);
    paramParcel.writeInt(this.isOnlyInvokeVideo ? 1 : 0);
    paramParcel.writeInt(this.disableHardwareAcceleration ? 1 : 0);
    paramParcel.writeInt(this.shouldLoadPageInBg ? 1 : 0);
    paramParcel.writeString(this.screenOrientation);
    paramParcel.writeString(this.loadUrl);
    paramParcel.writeString(this.titleText);
    paramParcel.writeString(this.playSource);
    paramParcel.writeString(this.adMonitorExtra);
    paramParcel.writeString(this.serverId);
    paramParcel.writeString(this.adAppName);
    paramParcel.writeString(this.bridgerClassName);
    paramParcel.writeString(this.bridgerClassPackageClassName);
    paramParcel.writeString(this.navigationBarFinishBtnText);
    paramParcel.writeString(this.titleBarRightText);
    paramParcel.writeString(this.titleBarRightAction);
    paramParcel.writeInt(this.titleBarStyle);
    paramParcel.writeInt(this.navigationBarFinishBtnDrawableLeft);
    paramParcel.writeInt(this.navigationBarCloseBtnColor);
    paramParcel.writeBundle(this.actionParaMeters);
  }
}
