/*
 * Text view that swaps hard-coded text colors for the account's theme colors when ThemeHelper
 * calls applyTheme.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ThemeTextView extends TextView implements ThemeAware {
    public ThemeTextView(Context context) {
        super(context);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        // Compares against the current color, so a second call remaps only text whose color still
        // equals one of the source literals.
        int textColor = getCurrentTextColor();

        String mainTextColor = PassportManager2.getAccount().getMainTextColor();
        String subTextColor = PassportManager2.getAccount().getSubTextColor();
        String grayTextColor = PassportManager2.getAccount().getGrayTextColor();
        String greenTextColor = PassportManager2.getAccount().getGreenTextColor();
        String redTextColor = PassportManager2.getAccount().getRedTextColor();
        String whiteTextColor = PassportManager2.getAccount().getWhiteTextColor();
        String fadeGreenTextColor = PassportManager2.getAccount().getFadeGreenTextColor();

        // Only the first matching mapping applies, and matches are exact: "#333333" parses to
        // opaque 0xFF333333, so a translucent #333333 text is left alone. A blank account color
        // skips its mapping.
        if(!ScreenshotUtil.isBlank(mainTextColor)
                && textColor == Color.parseColor("#333333")){
            setTextColor(Color.parseColor(mainTextColor));
        }else if(!ScreenshotUtil.isBlank(subTextColor)
                && textColor == Color.parseColor("#666666")){
            setTextColor(Color.parseColor(subTextColor));
        }else if(!ScreenshotUtil.isBlank(grayTextColor)
                && textColor == Color.parseColor("#999999")){
            setTextColor(Color.parseColor(grayTextColor));
        }else if(!ScreenshotUtil.isBlank(greenTextColor)
                && textColor == Color.parseColor("#0bbe06")){
            setTextColor(Color.parseColor(greenTextColor));
        }else if(!ScreenshotUtil.isBlank(redTextColor)
                && textColor == Color.parseColor("#e32024")){
            setTextColor(Color.parseColor(redTextColor));
        }else if(!ScreenshotUtil.isBlank(whiteTextColor)
                && textColor == Color.parseColor("#ffffff")
                && getId() != org.velreren.android.video.ui.account.R.id.phoneTitle){
            setTextColor(Color.parseColor(whiteTextColor));
        }else if(!ScreenshotUtil.isBlank(fadeGreenTextColor)
                && textColor == Color.parseColor("#23d41e")){
            setTextColor(Color.parseColor(fadeGreenTextColor));
        }

        // White text is never remapped for phoneTitle; instead the title color, applied after the
        // chain, overrides whatever color it has, so a #333333 phoneTitle gets the main color and
        // then the title color.
        String titleTextColor = PassportManager2.getAccount().getTitleTextColor();
        if(!ScreenshotUtil.isBlank(titleTextColor)
                && getId() == org.velreren.android.video.ui.account.R.id.phoneTitle){
            setTextColor(Color.parseColor(titleTextColor));
        }
    }
}
