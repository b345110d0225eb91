/*
 * Holds a popup's text, launch target and look, and can start that target as an activity. Content,
 * action, title and package setters ignore empty strings, and only setContent turns mShouldShow
 * on, so shouldShow needs content set through it. launch turns mAction into an Intent and starts
 * it only if an activity resolves. Parceling carries the five strings and two flag bytes in a
 * fixed order; mShouldShow and both drawables are not written, so an instance read back reports
 * shouldShow false and has no drawables.
 */
package org.velreren.context.back;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iqiyi.selmeno.StringUtils3;

import java.net.URISyntaxException;

public class BackPopupInfo implements Parcelable {
    public boolean mShouldShow = false;
    public String mContent = "";
    public String mAction = "";
    public String mTitle = "";
    public String mPackageName = "";
    public Drawable mIconDrawable = null;
    public Drawable mCloseDrawable = null;
    public String mDecoration ="";
    public boolean mShowClose = true;
    public boolean mFlag = false;

    /**
     * Raw Creator whose Object-typed methods forward to the typed helpers below; the platform
     * finds this field by name when unparceling.
     */
    public static final Creator<BackPopupInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return createInfo(in);
        }

        @Override
        public Object[] newArray(int size) {
            return createInfoArray(size);
        }


        public BackPopupInfo createInfo(Parcel in) {
            return new BackPopupInfo(in);
        }

        public BackPopupInfo[] createInfoArray(int size) {
            return new BackPopupInfo[size];
        }
    };

    public BackPopupInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, package, action, content,
     * decoration, then two bytes where any positive value means true; reordering either side
     * shifts every later field.
     */
    BackPopupInfo(Parcel in) {
        this.mTitle = in.readString();
        this.mPackageName = in.readString();
        this.mAction = in.readString();
        this.mContent = in.readString();
        this.mDecoration = in.readString();
        this.mShowClose = in.readByte() > 0;
        this.mFlag = in.readByte() > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mPackageName);
        dest.writeString(this.mAction);
        dest.writeString(this.mContent);
        dest.writeString(this.mDecoration);
        dest.writeByte((byte)(mShowClose?1:0));
        dest.writeByte((byte)(mFlag?1:0));
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public boolean shouldShow() {
        return this.mShouldShow && !StringUtils3.isNullOrEmpty(this.mContent);
    }

    /**
     * Needs an action plus a title or a package; for example title empty, package "p", action "a"
     * gives true, while an empty action always gives false.
     */
    public boolean isLaunchable() {
        return (!StringUtils3.isNullOrEmpty(this.mTitle) || !StringUtils3.isNullOrEmpty(this.mPackageName)) && !StringUtils3.isNullOrEmpty(this.mAction);
    }

    public void setContent(String text) {
        if (!StringUtils3.isNullOrEmpty(text)) {
            this.mContent = text;
            this.mShouldShow = true;
        }
    }

    public void setAction(String launchAction) {
        if (!StringUtils3.isNullOrEmpty(launchAction)) {
            this.mAction = launchAction;
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.mTitle = title;
        }
    }

    /**
     * A fresh instance given "p" also gets "p" as its title; a title already set is kept.
     */
    public void setPackageName(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            this.mPackageName = packageName;
            if (TextUtils.isEmpty(this.mTitle)) {
                this.mTitle = packageName;
            }
        }
    }

    public void setCloseDrawable(Drawable closeDrawable) {
        this.mCloseDrawable = closeDrawable;
    }

    public void setDecoration(String decoration) {
        this.mDecoration = decoration;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
    }

    /**
     * Returns false without starting anything when the action is empty or no activity resolves the
     * intent.
     */
    public boolean launch(Context context) {
        Intent intent = null;
        if (!StringUtils3.isNullOrEmpty(this.mAction)) {
            try {
                int flags = 0x0;
                // URI_ANDROID_APP_SCHEME came with API 22, so it is only passed from 22 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { flags = Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME; } else { flags = Intent.URI_INTENT_SCHEME; }
                intent = Intent.parseUri(this.mAction, flags);
                // The browsable category and the cleared component and selector keep the parsed
                // URI from naming an explicit target, so matching goes by action, data and
                // category, narrowed only by mPackageName below.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException use) {
                // A string that is not a valid intent URI is still tried as plain VIEW data.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(this.mAction));
            }
            if (!TextUtils.isEmpty(this.mPackageName)) {
                intent.setPackage(this.mPackageName);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Title, decoration, mShowClose and mFlag keep their values, so a reused instance keeps its
     * earlier title, which setPackageName then does not overwrite.
     */
    public void reset() {
        this.mShouldShow = false;
        this.mPackageName = "";
        this.mAction = "";
        this.mContent = "";
        this.mIconDrawable = null;
        this.mCloseDrawable = null;
    }

    @Override
    public String toString() {
        return "BackPopupInfo = mShouldShow:" + this.mShouldShow + "; mAction:" + this.mAction + "; mContent:" + this.mContent + "; mPackageName: " + this.mPackageName + "; mShowClose: " + this.mShowClose;
    }
}
