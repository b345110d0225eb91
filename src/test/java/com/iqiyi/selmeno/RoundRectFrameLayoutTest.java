package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rounded frame cuts its content to a rounded rectangle of its current size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundRectFrameLayoutTest {

    @Test
    public void frameThatGrowsAfterItsFirstDrawIsRoundedAtItsNewSize() {
        Application app = RuntimeEnvironment.getApplication();
        RoundRectFrameLayout frame = new RoundRectFrameLayout(app);
        frame.setBackgroundColor(Color.RED);
        frame.layout(0, 0, 10, 10);
        frame.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        // Laid out again at a larger size, as after a rotation.
        frame.layout(0, 0, 100, 60);
        Bitmap drawn = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));

        // The far corner, past the old 10x10 bounds, is rounded too, and the corners keep the
        // 10 dp radius.
        assertEquals(Color.RED, drawn.getPixel(50, 30));
        assertEquals(0, Color.alpha(drawn.getPixel(98, 57)));
        assertEquals(0, Color.alpha(drawn.getPixel(1, 2)));
    }
}
