/*
 * A FrameLayout whose every constructor inflates the toolbar_push_btn layout directly into itself.
 * The one-, two- and three-argument constructors chain down to the three-argument one, and the
 * four-argument constructor, for API 21 and up, inflates on its own.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.iqiyi.core.component.R;

public class PushButtonView extends FrameLayout {
    public PushButtonView(@NonNull Context context) {
        this(context, null);
    }

    public PushButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PushButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Passing this as root attaches the inflated views as children of this frame.
        LayoutInflater.from(context).inflate(R.layout.toolbar_push_btn, this);
    }
}
