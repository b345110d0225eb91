package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Start the app as a user would": boots Robolectric, creates the Application named in the
 * manifest, launches the manifest's MAIN/LAUNCHER activity, prints its view tree and writes
 * target/screenshots/launcher.png (real pixels: GraphicsMode NATIVE).
 * Run: mvn test -Dtest=LaunchApp      or      mvn test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = JSApp.class)
public class LaunchApp {

  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(LaunchApp.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    System.out.println("Application: " + app.getClass().getName());
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
    System.out.println("Launcher activity: " + launch.getComponent().getClassName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls =
        (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();

    View root = activity.getWindow().getDecorView();
    // the pictures come in from the image pipeline's threads, and each fades in from its first draw
    // over Fresco's default fade (the app sets none), over before the first movie has buffered
    FeedListFragmentTest.awaitMain(() -> imagesShown(root));
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GenericDraweeHierarchyBuilder.DEFAULT_FADE_DURATION));
    dump(root, "");
    bmp.eraseColor(0);
    root.draw(new Canvas(bmp));
    File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "launcher.png");
    out.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(out)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + out.getAbsolutePath());
  }

  /** Whether every image view that is shown has its picture (the pipeline loads them in the background). */
  static boolean imagesShown(View v) {
    if (v instanceof DraweeView && v.isShown() && !((DraweeView<GenericDraweeHierarchy>) v).getHierarchy().hasImage()) {
      return false;
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        if (!imagesShown(g.getChildAt(i))) return false;
      }
    }
    return true;
  }

  private static void dump(View v, String indent) {
    String id = "";
    if (v.getId() != View.NO_ID) {
      try {
        id = " " + v.getResources().getResourceName(v.getId());
      } catch (Exception e) {
        id = " #" + Integer.toHexString(v.getId());
      }
    }
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getName() + id + " [" + v.getLeft() + "," + v.getTop()
        + " " + v.getWidth() + "x" + v.getHeight() + "]" + text);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
