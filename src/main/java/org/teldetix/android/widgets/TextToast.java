/*
 * Builds Android toasts whose view is inflated from a layout instead of the default toast look.
 * The static factories resolve the text, and the constructors inflate the view, create the Toast,
 * pass it to ToastUtil.fixToast and attach the view. show, cancel and setGravity then act on that
 * Toast. A null context leaves the Toast null, so those three calls do nothing.
 */
package org.teldetix.android.widgets;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.libraries.utils.ScreenUtils;

import org.teldetix.newslib.ToastUtil;

@Keep
public class TextToast {
    View contentView;
    Toast mToast;

    TextToast(Context context, CharSequence sequence, int duration) {
        // Returning early leaves both fields null.
        if (context == null) {
            return;
        }
        this.contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_txt, null);
        TextView maskText = (TextView) this.contentView.findViewById(R.id.toast_textView);
        maskText.setText(sequence);
        this.mToast = new Toast(context);
        ToastUtil.fixToast(this.mToast);
        this.mToast.setDuration(duration);
        this.mToast.setView(this.contentView);
    }

    /**
     * Unlike the text constructor, this has no null check and sets no duration.
     */
    TextToast(Context context, int layoutId) {
        this.contentView = LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);
        this.mToast = new Toast(context);
        ToastUtil.fixToast(this.mToast);
        this.mToast.setView(this.contentView);
    }

    public static void showShortToast(Context context, String info) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        makeText(context, info, 0).show();
    }

    public static void showShortToast(Context context, int stringId) {
        makeText(context, stringId, 0).show();
    }

    public static TextToast makeText(Context context, CharSequence s, int duration) {
        return new TextToast(context, s, duration);
    }

    public static TextToast makeText(Context context, int stringid, int duration) {
        if (context == null) {
            // Returns an empty wrapper rather than null, so a chained show() does nothing instead
            // of throwing.
            return new TextToast(null, null, duration);
        }
        String toast_str = context.getResources().getString(stringid);
        return new TextToast(context.getApplicationContext(), toast_str, duration);
    }

    public static TextToast makeText1_3rdBottom(Context context, int stringid, int duration) {
        if (context == null) {
            // Unlike makeText, this returns null, so callers must check before calling show().
            return null;
        }
        String toast_str = context.getResources().getString(stringid);
        TextToast result = new TextToast(context.getApplicationContext(), toast_str, duration);
        // Gravity 80 is Gravity.BOTTOM; a screen height of 1920 gives a y offset of 640 from the
        // bottom edge.
        int heightDip = ScreenUtils.getScreenHeight() / 3;
        result.mToast.setGravity(80, 0, heightDip);
        return result;
    }

    public void show() {
        if (this.mToast != null) {
            this.mToast.show();
        }
    }

    public void cancel() {
        if (this.mToast != null) {
            this.mToast.cancel();
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (this.mToast != null) {
            this.mToast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
