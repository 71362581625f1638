/*
 * Starts whichever activity the app's manifest names as its launcher under Robolectric, with
 * native graphics so real pixels get drawn. It then renders that activity's window into a bitmap
 * and saves it as a PNG.
 */
package com.allanix.newsnakesandladders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the Android host's part, as a launcher would. Run with {@code mvn test -Dtest=Launch};
 * what the launcher activity's window shows is written to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
  @Test
  public void launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The intent is looked up from the manifest rather than naming a class, so a change of
    // launcher activity is picked up here; if no activity is marked as launcher the intent is null
    // and the next line throws.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs the activity through creation, start, resume and becoming visible, so the
    // window is laid out and has a size before it is measured below.
    Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
    View window = activity.getWindow().getDecorView();
    // Uses the decor view's laid-out size; a width or height of 0 would make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
      // PNG is lossless, so the quality argument 100 has no effect on the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
