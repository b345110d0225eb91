/*
 * Holds settings for a web view screen as public fields and carries them between components as a
 * Parcelable. Values enter through the all-arguments constructor or, on the receiving side,
 * through CREATOR, which calls the Parcel constructor. writeToParcel and that constructor share
 * one fixed order: fourteen booleans as ints, fourteen strings, nine ints, then a Bundle. Both
 * constructors first set the same defaults and then replace each of them, and toString prints
 * every field for logging.
 */
package org.velreren.basecore.widget.commonwebview;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class WebViewConfiguration
    implements Parcelable
{

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, so it must stay
     * public, static and named as is; createFromParcel delegates to the Parcel constructor and
     * newArray returns an array of the requested length with every slot null.
     */
    public static final Parcelable.Creator<WebViewConfiguration> CREATOR = new Parcelable.Creator<WebViewConfiguration>()
    {
        @Override
        public WebViewConfiguration createFromParcel(Parcel parcel)
        {
            return new WebViewConfiguration(parcel);
        }

        @Override
        public WebViewConfiguration[] newArray(int i)
        {
            return new WebViewConfiguration[i];
        }
    };
    /**
     * Fields are declared in two groups, here and at the end of the class; declaration order has
     * no effect on parcelling, which follows only the order in writeToParcel and the Parcel
     * constructor.
     */
    public Bundle actionParameters;
    public String adAppName;
    public String adMonitorExtra;
    public boolean allowFileAccess;
    public boolean disableAutoAddParams;
    public boolean disableHardwareAcceleration;
    public boolean filterToNativePlayer;
    public boolean finishToMainActivity;
    public boolean isImmersion;
    public boolean isOnlyInvokeVideo;
    public boolean isShouldAddJs;
    public String loadUrl;
    public String playSource;
    public String postData;
    public String screenOrientation;
    public String serverId;
    public boolean showOrigin;
    public boolean supportZoom;
    public boolean textSelectable;
    public String title;
    public String tipsTitle;
    public boolean useOldJavaScriptOrScheme;

    /**
     * Must read values in exactly the order writeToParcel writes them; moving one read shifts
     * every later field of the same group and can make a string read land on an int slot.
     */
    protected WebViewConfiguration(Parcel parcel)
    {
        // Every one of these defaults is then overwritten by a value read from the parcel below.
        haveMoreOperationView = true;
        shouldLoadPageInBg = false;
        finishToMainActivity = false;
        supportZoom = false;
        disableHardwareAcceleration = false;
        useOldJavaScriptOrScheme = true;
        disableAutoAddParams = false;
        allowFileAccess = false;
        filterToNativePlayer = true;
        showOrigin = true;
        textSelectable = true;
        isImmersion = false;
        isShouldAddJs = false;
        isOnlyInvokeVideo = false;
        backTVText = "undefined";
        bridgerClassName = "";
        bridgerClassPackageClassName = "";
        titleBarColor = 0xff191919;
        backTVTextColor = 0xffb0b0b0;
        titleTextColor = -1;
        closeTVTextColor = 0xffb0b0b0;
        backTVDrawableLeft = -1;
        titleBarBackgroundDrawable = -1;
        closeTVDrawableLeft = -1;
        shareButtonDrawable = -1;
        titleBarVisibility = 0;
        boolean flag;
        boolean onlyInvokeVideo;
        // Each boolean travels as an int and only exactly 1 reads as true, so 0, 2 or any other
        // value reads as false; the fourteen reads follow the write order.
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        // Example: a parcel starting 1, 0, 0, 1 yields haveMoreOperationView true,
        // shouldLoadPageInBg false, finishToMainActivity false and supportZoom true.
        haveMoreOperationView = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        shouldLoadPageInBg = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        finishToMainActivity = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        supportZoom = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        disableHardwareAcceleration = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        useOldJavaScriptOrScheme = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        disableAutoAddParams = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        allowFileAccess = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        filterToNativePlayer = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        showOrigin = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        textSelectable = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        isImmersion = flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        isShouldAddJs = flag;
        // The last flag uses its own local but the same rule that only 1 means true.
        if (parcel.readInt() == 1)
        {
            onlyInvokeVideo = true;
        } else
        {
            onlyInvokeVideo = false;
        }
        isOnlyInvokeVideo = onlyInvokeVideo;
        // Strings follow the fourteen flags; readString returns null where writeString stored
        // null, so any of these may be null after unparcelling even though backTVText and the
        // bridger names start with non-null defaults.
        title = parcel.readString();
        tipsTitle = parcel.readString();
        screenOrientation = parcel.readString();
        loadUrl = parcel.readString();
        postData = parcel.readString();
        backTVText = parcel.readString();
        titleBarRightText = parcel.readString();
        titleBarRightAction = parcel.readString();
        playSource = parcel.readString();
        adMonitorExtra = parcel.readString();
        serverId = parcel.readString();
        adAppName = parcel.readString();
        bridgerClassName = parcel.readString();
        bridgerClassPackageClassName = parcel.readString();
        // Nine ints follow, copied as they are with no range check, so -1 and the other constants
        // survive a round trip unchanged.
        titleBarColor = parcel.readInt();
        backTVTextColor = parcel.readInt();
        titleTextColor = parcel.readInt();
        closeTVTextColor = parcel.readInt();
        backTVDrawableLeft = parcel.readInt();
        titleBarBackgroundDrawable = parcel.readInt();
        closeTVDrawableLeft = parcel.readInt();
        shareButtonDrawable = parcel.readInt();
        titleBarVisibility = parcel.readInt();
        // Read last because it is written last; readBundle returns null when a null Bundle was
        // written.
        actionParameters = parcel.readBundle();
    }

    /**
     * Takes every field by position; many neighbours share a type, so swapping two booleans,
     * strings or ints compiles and quietly sets the wrong fields. Each defaulted field is assigned
     * again from its parameter below, so a caller cannot keep a default and must pass every value
     * explicitly.
     */
    public WebViewConfiguration(boolean haveMoreOperationView, boolean shouldLoadPageInBg, boolean finishToMainActivity, boolean supportZoom, boolean disableHardwareAcceleration, 
            boolean useOldJavaScriptOrScheme, boolean disableAutoAddParams, boolean allowFileAccess, boolean filterToNativePlayer, boolean showOrigin, 
            boolean textSelectable, boolean isImmersion, boolean isShouldAddJs, boolean isOnlyInvokeVideo, String title, 
            String tipsTitle, String screenOrientation, String loadUrl, String postData, String backTVText, 
            String titleBarRightText, String titleBarRightAction, String playSource, String adMonitorExtra, String serverId, 
            String adAppName, String bridgerClassName, String bridgerClassPackageClassName, int titleBarColor, int backTVTextColor, 
            int titleTextColor, int closeTVTextColor, int backTVDrawableLeft, int titleBarBackgroundDrawable, int closeTVDrawableLeft, 
            int shareButtonDrawable, int titleBarVisibility, Bundle actionParameters)
    {
        this.haveMoreOperationView = true;
        this.shouldLoadPageInBg = false;
        this.finishToMainActivity = false;
        this.supportZoom = false;
        this.disableHardwareAcceleration = false;
        this.useOldJavaScriptOrScheme = true;
        this.disableAutoAddParams = false;
        this.allowFileAccess = false;
        this.filterToNativePlayer = true;
        this.showOrigin = true;
        this.textSelectable = true;
        this.isImmersion = false;
        this.isShouldAddJs = false;
        this.isOnlyInvokeVideo = false;
        this.backTVText = "undefined";
        this.bridgerClassName = "";
        this.bridgerClassPackageClassName = "";
        this.titleBarColor = 0xff191919;
        this.backTVTextColor = 0xffb0b0b0;
        this.titleTextColor = -1;
        this.closeTVTextColor = 0xffb0b0b0;
        this.backTVDrawableLeft = -1;
        this.titleBarBackgroundDrawable = -1;
        this.closeTVDrawableLeft = -1;
        this.shareButtonDrawable = -1;
        this.titleBarVisibility = 0;
        this.haveMoreOperationView = haveMoreOperationView;
        this.shouldLoadPageInBg = shouldLoadPageInBg;
        this.finishToMainActivity = finishToMainActivity;
        this.supportZoom = supportZoom;
        this.disableHardwareAcceleration = disableHardwareAcceleration;
        this.useOldJavaScriptOrScheme = useOldJavaScriptOrScheme;
        this.disableAutoAddParams = disableAutoAddParams;
        this.allowFileAccess = allowFileAccess;
        // titleBarVisibility is set here among the flags rather than with the other ints; the
        // order of these plain assignments has no effect.
        this.titleBarVisibility = titleBarVisibility;
        this.filterToNativePlayer = filterToNativePlayer;
        this.showOrigin = showOrigin;
        this.textSelectable = textSelectable;
        this.isImmersion = isImmersion;
        this.isShouldAddJs = isShouldAddJs;
        this.isOnlyInvokeVideo = isOnlyInvokeVideo;
        this.title = title;
        this.tipsTitle = tipsTitle;
        this.screenOrientation = screenOrientation;
        this.loadUrl = loadUrl;
        this.postData = postData;
        this.backTVText = backTVText;
        this.titleBarRightText = titleBarRightText;
        this.titleBarRightAction = titleBarRightAction;
        this.playSource = playSource;
        this.adMonitorExtra = adMonitorExtra;
        this.serverId = serverId;
        this.adAppName = adAppName;
        this.bridgerClassName = bridgerClassName;
        this.bridgerClassPackageClassName = bridgerClassPackageClassName;
        this.titleBarColor = titleBarColor;
        this.backTVTextColor = backTVTextColor;
        this.titleTextColor = titleTextColor;
        this.closeTVTextColor = closeTVTextColor;
        this.backTVDrawableLeft = backTVDrawableLeft;
        this.titleBarBackgroundDrawable = titleBarBackgroundDrawable;
        this.closeTVDrawableLeft = closeTVDrawableLeft;
        this.shareButtonDrawable = shareButtonDrawable;
        // The Bundle reference is stored as given, so later changes the caller makes to it show up
        // in this object and in any parcel written afterwards.
        this.actionParameters = actionParameters;
    }

    @Override
    public int describeContents()
    {
        // Reports no special contents such as file descriptors to the parcelling framework.
        return 0;
    }

    @Override
    public String toString()
    {
        // Prints each field as a label and value with ';' separators, in parcel order; booleans
        // print as true or false, null strings as null, and the Bundle through its own toString.
        return (new StringBuilder()).append("mHaveMoreOperationView:").append(haveMoreOperationView).append(";mShouldLoadPageInBg:").append(shouldLoadPageInBg).append(";mFinishToMainActivity:").append(finishToMainActivity).append(";mSupportZoom:").append(supportZoom).append(";mDisableHardwareAcceleration:").append(disableHardwareAcceleration).append(";mUseOldJavaScriptOrScheme:").append(useOldJavaScriptOrScheme).append(";mDisableAutoAddParams:").append(disableAutoAddParams).append(";mAllowFileAccess:").append(allowFileAccess).append(";mFilterToNativePlayer:").append(filterToNativePlayer).append(";mShowOrigin:").append(showOrigin).append(";mTextSelectable:").append(textSelectable).append(";mIsImmersion:").append(isImmersion).append(";mIsShouldAddJs:").append(isShouldAddJs).append(";mIsOnlyInvokeVideo:").append(isOnlyInvokeVideo).append(";mTitle:").append(title).append(";mTipsTitle:").append(tipsTitle).append(";mScreenOrientation:").append(screenOrientation).append(";mLoadUrl:").append(loadUrl).append(";mPostData:").append(postData).append(";mBackTVText:").append(backTVText).append(";mTitleBarRightText:").append(titleBarRightText).append(";mTitleBarRightAction:").append(titleBarRightAction).append(";mPlaySource:").append(playSource).append(";mADMonitorExtra:").append(adMonitorExtra).append(";mServerId:").append(serverId).append(";mADAppName:").append(adAppName).append(";mBridgerClassName:").append(bridgerClassName).append(";mBridgerClassPackageClassName:").append(bridgerClassPackageClassName).append(";mTitleBarColor:").append(titleBarColor).append(";mBackTVTextColor:").append(backTVTextColor).append(";mTitleTextColor:").append(titleTextColor).append(";mCloseTVTextColor:").append(closeTVTextColor).append(";mBackTVDrawableLeft:").append(backTVDrawableLeft).append(";mTitleBarBackgroundDrawable:").append(titleBarBackgroundDrawable).append(";mCloseTVDrawableLeft:").append(closeTVDrawableLeft).append(";mShareButtonDrawable:").append(shareButtonDrawable).append(";mTitleBarVisibility:").append(titleBarVisibility).append(";mActionParaMeters").append(actionParameters).append(";").toString();
    }

    /**
     * The flags argument is not consulted; a new field has to be written here and read in the
     * Parcel constructor at the same position, or every field after it reads from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // j holds 1 and is used only for the last flag; each flag is written as 1 for true and 0
        // for false, so supportZoom true and allowFileAccess false put 1 in the fourth slot and 0
        // in the eighth.
        int j = 1;
        int k;
        if (haveMoreOperationView)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (shouldLoadPageInBg)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (finishToMainActivity)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (supportZoom)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (disableHardwareAcceleration)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (useOldJavaScriptOrScheme)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (disableAutoAddParams)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (allowFileAccess)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (filterToNativePlayer)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (showOrigin)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (textSelectable)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (isImmersion)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (isShouldAddJs)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        if (isOnlyInvokeVideo)
        {
            k = j;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        // writeString accepts null, and the Parcel constructor's readString turns it back into
        // null.
        parcel.writeString(title);
        parcel.writeString(tipsTitle);
        parcel.writeString(screenOrientation);
        parcel.writeString(loadUrl);
        parcel.writeString(postData);
        parcel.writeString(backTVText);
        parcel.writeString(titleBarRightText);
        parcel.writeString(titleBarRightAction);
        parcel.writeString(playSource);
        parcel.writeString(adMonitorExtra);
        parcel.writeString(serverId);
        parcel.writeString(adAppName);
        parcel.writeString(bridgerClassName);
        parcel.writeString(bridgerClassPackageClassName);
        // The ints come after the strings, in the same order the Parcel constructor reads them.
        parcel.writeInt(titleBarColor);
        parcel.writeInt(backTVTextColor);
        parcel.writeInt(titleTextColor);
        parcel.writeInt(closeTVTextColor);
        parcel.writeInt(backTVDrawableLeft);
        parcel.writeInt(titleBarBackgroundDrawable);
        parcel.writeInt(closeTVDrawableLeft);
        parcel.writeInt(shareButtonDrawable);
        parcel.writeInt(titleBarVisibility);
        // writeBundle accepts null and marks it so that readBundle returns null on the other side.
        parcel.writeBundle(actionParameters);
    }

    /**
     * Defaults for these fields are set in each constructor, not at declaration, so a field added
     * here starts at 0, false or null unless both constructors set it.
     */
    public String backTVText;
    public int backTVDrawableLeft;
    public int backTVTextColor;
    public String bridgerClassName;
    public String bridgerClassPackageClassName;
    public int closeTVDrawableLeft;
    public int closeTVTextColor;
    public boolean haveMoreOperationView;
    public boolean shouldLoadPageInBg;
    public int shareButtonDrawable;
    public int titleBarBackgroundDrawable;
    public int titleBarColor;
    public String titleBarRightAction;
    public String titleBarRightText;
    public int titleBarVisibility;
    public int titleTextColor;
}
