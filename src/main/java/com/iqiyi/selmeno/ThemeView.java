/*
 * Plain view whose applyTheme replaces three fixed light-gray background colors with the account's
 * configured colors.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ThemeView extends View implements ThemeAware {
    public ThemeView(Context context) {
        super(context);
    }

    public ThemeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        Drawable bg = getBackground();
        // Only ColorDrawable backgrounds qualify; images, shapes and a null background are left
        // alone.
        if(bg != null && bg instanceof ColorDrawable){
            ColorDrawable colorDrawable = (ColorDrawable)bg;
            int color = colorDrawable.getColor();

            String lightBg = PassportManager2.getAccount().getLightBgColor();
            String midBg = PassportManager2.getAccount().getMidBgColor();
            String gray = PassportManager2.getAccount().getGrayBgColor();

            // First exact match wins: #f1f1f1 maps to the light color, #e3e3e3 to mid and #f0f0f0
            // to gray; a blank account value skips its mapping.
            if(!ScreenshotUtil.isBlank(lightBg)
                    && color == Color.parseColor("#f1f1f1")){
                // setColor changes the existing drawable in place rather than installing a new
                // background.
                colorDrawable.setColor(Color.parseColor(lightBg));
            }else if(!ScreenshotUtil.isBlank(midBg)
                    && color == Color.parseColor("#e3e3e3")){
                colorDrawable.setColor(Color.parseColor(midBg));
            }else if(!ScreenshotUtil.isBlank(gray)
                    && color == Color.parseColor("#f0f0f0")){
                colorDrawable.setColor(Color.parseColor(gray));
            }
        }
    }
}
