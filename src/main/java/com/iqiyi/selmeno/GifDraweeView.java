/*
 * Fresco image view that plays animated GIFs on its own. setImageURI sends any URI whose last path
 * segment or query mentions ".gif" through a new controller with auto-play turned on, and hands
 * every other URI to the standard SimpleDraweeView path.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class GifDraweeView extends SimpleDraweeView {

    public GifDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public GifDraweeView(Context context) {
        super(context);
    }

    public GifDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GifDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        // Since && binds tighter than ||, either the path or the query can match, and the null
        // check guards both; a URI ending in /anim.gif or carrying the query src=pic.gif takes
        // this branch, while null goes to super.
        if (uri != null && (uri.getLastPathSegment() != null && uri.getLastPathSegment().contains(".gif") ||
                uri.getQuery() != null && uri.getQuery().contains(".gif"))) {

            DraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true) //important
                            .build();
            // Replaces whatever controller the view held before.
            setController(controller);
        } else {
            super.setImageURI(uri, callerContext);
        }
    }
}
