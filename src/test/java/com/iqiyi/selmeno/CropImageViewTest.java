package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crop page's picture view draws the picture itself, under its crop frame.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    @Test
    public void pictureIsDrawnWithoutABackground() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        CropImageView view = new CropImageView(app);
        parent.addView(view);
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.setImageBitmap(picture);
        layOut(parent);

        // The parent draws its child as a window does, so a view that will not draw is skipped.
        final Bitmap[] drawn = new Bitmap[1];
        parent.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn[0] = bitmap;
            }
        });
        assertSame(picture, drawn[0]);
    }

    @Test
    public void cropFrameCoversTheViewBelowATitle() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout page = new LinearLayout(app);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(new View(app), new LinearLayout.LayoutParams(200, 50));
        CropImageView view = new CropImageView(app);
        page.addView(view, new LinearLayout.LayoutParams(200, 150));
        layOut(page);

        // The frame lies over the picture view itself, not 50 pixels below it.
        View frame = view.getChildAt(0);
        assertEquals(0, frame.getTop());
        assertEquals(150, frame.getBottom());
    }

    @Test
    public void secondPictureIsFittedAndCroppedWhole() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        CropImageView view = new CropImageView(app);
        parent.addView(view);
        view.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        layOut(parent);

        // Another picture after the first layout; the window lays the page out again.
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        layOut(parent);

        // The untouched frame covers the whole new picture.
        Bitmap crop = view.getCropImage();
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
    }

    /** Measures and lays the page out at 200 by 200, as the window does. */
    private static void layOut(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 200, 200);
    }
}
