/*
 * Parses a Lottie JSON animation with CompositionLoadTask in the background. It then turns the
 * animation's single shape group into drawable content through PathShape and AnimationHost, and
 * checks pixels at progress 0 and 1. A second test checks PointKeyframes against the composition's
 * start and end frames, including a held keyframe. Native graphics mode makes the pixel reads
 * reflect real drawing.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Looper;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompositionLoadTaskTest {

    // A 60-frame composition with one shape layer: a red dot of size 20 that moves from x 20 to x 80.
    private static final String ANIMATION = "{'v':'5.1.0','fr':30,'ip':0,'op':60,'w':100,'h':100,'layers':[{'ty':4,"
            + "'nm':'dot','ind':1,'ip':0,'op':60,'st':0,'ks':{'p':{'a':0,'k':[0,0]},'a':{'a':0,'k':[0,0]},"
            + "'s':{'a':0,'k':[100,100]},'r':{'a':0,'k':0},'o':{'a':0,'k':100}},'shapes':[{'ty':'gr','nm':'dot','it':["
            + "{'ty':'el','nm':'circle','p':{'a':0,'k':[0,0]},'s':{'a':0,'k':[20,20]},'d':1},"
            + "{'ty':'fl','nm':'red','c':{'a':0,'k':[1,0,0,1]},'o':{'a':0,'k':100},'r':1},"
            + "{'ty':'tr','p':{'a':1,'k':[{'t':0,'s':[20,50],'e':[80,50]},{'t':60}]},'a':{'a':0,'k':[0,0]},"
            + "'s':{'a':0,'k':[100,100]},'r':{'a':0,'k':0},'o':{'a':0,'k':100}}]}]}]}";

    @Test
    public void loadsTheCompositionAndPlaysItsShapes() throws Exception {
        JSONObject json = new JSONObject(ANIMATION);
        LottieComposition[] loaded = new LottieComposition[1];
        CompositionLoadTask task = new CompositionLoadTask(RuntimeEnvironment.getApplication().getResources(),
                composition -> loaded[0] = composition);
        task.execute(new JSONObject[] {json});
        // get blocks until the background parse ends. The result callback runs on the main looper,
        // so idling that looper is what fills loaded[0].
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The bounds come from w and h in the JSON: 100 wide.
        assertEquals(100, loaded[0].getBounds().width());

        LottieDrawable drawable = new LottieDrawable();
        drawable.setComposition(loaded[0]);
        AnimationHost host = new AnimationHost();
        JSONObject group = json.getJSONArray("layers").getJSONObject(0).getJSONArray("shapes").getJSONObject(0);
        PushTask dot = PathShape.parse(group, loaded[0]).toContent(drawable, host);
        dot.resolveDependencies(new ArrayList<>(), new ArrayList<>());

        // At progress 0 the dot is centred at x 20, y 50. So that pixel is red, and x 80 is left
        // transparent.
        assertEquals(Color.RED, draw((CanvasDrawable) dot).getPixel(20, 50));
        assertEquals(0, draw((CanvasDrawable) dot).getPixel(80, 50));
        // Progress 1 moves the keyframed position to x 80, so the red pixel and the empty pixel
        // swap places.
        host.setProgress(1f);
        assertEquals(0, draw((CanvasDrawable) dot).getPixel(20, 50));
        assertEquals(Color.RED, draw((CanvasDrawable) dot).getPixel(80, 50));
    }

    @Test
    public void keyframesFollowTheCompositionTimeline() throws Exception {
        // Frames 10 to 110: 0 to 100 over the first half, then held at 40; y stays 7.
        LottieComposition composition = LottieComposition.Factory.fromJsonSync(null,
                new JSONObject("{'v':'5.1.0','fr':30,'ip':10,'op':110,'w':10,'h':10,'layers':[]}"));
        // x has keyframes at frames 10, 60 and 110. The one at 60 has h 1, so it holds 40 until
        // the end.
        JSONObject x = new JSONObject("{'k':[{'t':10,'s':[0],'e':[100]},{'t':60,'s':[40],'h':1},{'t':110}]}");
        Animatable2<PointF, PointF> position = PointKeyframes.parse(
                new JSONObject().put("x", x).put("y", new JSONObject("{'k':7}")), composition).createAnimation();

        // Progress 0.25 of frames 10 to 110 is frame 35, halfway from 10 to 60. So x is halfway
        // from 0 to 100, which is 50.
        position.setProgress(0.25f);
        assertEquals(50f, position.getValue().x, 0.1f);
        // y is a single static value, 7 at any progress.
        assertEquals(7f, position.getValue().y, 0f);
        // Progress 0.75 is frame 85, inside the held keyframe, so x stays 40.
        position.setProgress(0.75f);
        assertEquals(40f, position.getValue().x, 0f);
    }

    /**
     * Draws the content at full alpha with an identity matrix into a fresh transparent 100 by 100
     * bitmap, the composition's size.
     */
    private static Bitmap draw(CanvasDrawable content) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap), new Matrix(), 255);
        return bitmap;
    }
}
