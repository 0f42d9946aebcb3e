/*
 * Launches the activity class named by a system property under Robolectric, prints its view tree,
 * then draws the decor view into a bitmap and saves it as a PNG. run reads the properties and
 * drives the activity to resumed. It then idles the main looper and passes the decor view to the
 * recursive dump before rendering. dump prints each view's class, resource id, text, bounds and
 * whether it is hidden, indenting two spaces per level.
 */
package com.ralbevex.out.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a unit test: launches the activity named by -Drun.activity under Robolectric, prints its view
 * tree and renders it to -Drun.png. Its name does not end in Test, so plain `mvn test` skips it.
 *   mvn -q test -Dtest=ActivityDriver -Drun.activity=com.ralbevex.out.ui.LoginActivity -Drun.png=target/x.png
 * or, as a plain main (JUnitCore), see RunActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityDriver {
  @Test
  public void run() throws Exception {
    String name = System.getProperty("run.activity");
    // Without the property the test is skipped rather than failed; RunActivity turns a skip into
    // exit code 1.
    Assume.assumeTrue("set -Drun.activity", name != null && !name.isEmpty());
    // Qualifiers must be set before the activity is built so resources and screen size follow
    // them; the default is a 360x640 dp screen at xhdpi (2x), i.e. 720x1280 px.
    RuntimeEnvironment.setQualifiers(System.getProperty("run.qualifiers", "w360dp-h640dp-xhdpi"));
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    Activity a = Robolectric.buildActivity(cls).setup().get();
    // Runs work posted to the main thread so layout and posted UI updates finish before the tree
    // is read.
    ShadowLooper.idleMainLooper();
    View root = a.getWindow().getDecorView();
    dump(root, "");
    String png = System.getProperty("run.png", "target/screenshots/" + cls.getSimpleName() + ".png");
    // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
    // height, so an unlaid view fails here.
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File out = new File(png).getAbsoluteFile();
    // mkdirs creates the default target/screenshots folder; its result is ignored, so a failure
    // shows up when the stream opens.
    out.getParentFile().mkdirs();
    try (OutputStream os = new FileOutputStream(out)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("PNG " + root.getWidth() + "x" + root.getHeight() + " " + out);
  }

  private static void dump(View v, String indent) {
    // Ids are resolved only when positive; idName swallows lookup failures, so an id without a
    // resource entry prints nothing.
    String id = v.getId() > 0 && v.getResources() != null ? idName(v) : "";
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getName() + id + text
        + " [" + v.getLeft() + "," + v.getTop() + "," + v.getRight() + "," + v.getBottom() + "]"
        + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }

  private static String idName(View v) {
    try {
      return " #" + v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return "";
    }
  }
}
