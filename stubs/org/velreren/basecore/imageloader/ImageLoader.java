// Stand-in for the maker's host image loader (org.velreren.basecore, not in the tree, not served):
// the member the app calls, handed on to the in-tree Fresco loader (ImageLoader2).
package org.velreren.basecore.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.iqiyi.selmeno.ImageLoader2;

public class ImageLoader {

    /** The host loader's set-up; the Fresco loader this stand-in hands on to needs none. */
    public static void init(com.iqiyi.selmeno.ImageLoaderConfig config) {
    }

    /**
     * Loads the image whose URL is the view's tag into the view; a view without a tag is left as
     * it is.
     */
    public static void loadImage(final ImageView view) {
        Object url = view.getTag();
        if (url == null) {
            return;
        }
        ImageLoader2.loadBitmap(Uri.parse(url.toString()), new ImageLoader2.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        });
    }
}
