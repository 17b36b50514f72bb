/*
 * Runs one activity the way the app would start it, lets its main looper and background threads
 * progress for a set time, and saves a PNG of the window. Any dialog still showing is drawn
 * centred over the dimmed screen. start builds the Intent from system properties, resolving a
 * short activity name through activityClass against the manifest, then renders, composites and
 * writes the file.
 */
package videomedia.weddingphotovideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (tools/start): starts the manifest's launcher activity, or the
 * activity named in -Dstart.activity with the extras of -Dstart.extras
 * ("name=value|name:int=1|name:bool=true"), lets it run -Dstart.seconds (default 2) and writes
 * target/screens/<Activity>.png with the dialog on top, if one shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        // With no start.activity, the manifest's launcher intent decides which activity runs.
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setClassName(context, activityClass(context, name));
        }
        // The pipe is escaped because split takes a regex; an empty property gives a single empty
        // entry, which has no '=' and is skipped.
        for (String extra : System.getProperty("start.extras", "").split("\\|")) {
            if (extra.contains("=")) {
                // Only the first '=' splits, so values may contain '='. For example "count:int=3"
                // gives key "count" and the int 3, because ":int" is 4 characters; ":bool" strips
                // 5. A malformed int throws NumberFormatException and fails the run.
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (key.endsWith(":bool")) {
                    intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Tenths of a second, truncated: 2 gives 20 steps and 0.25 gives 2. Each step sleeps in
        // real time so background threads can finish, then advances the main looper clock by the
        // same 100 ms.
        int steps = (int) (Double.parseDouble(System.getProperty("start.seconds", "2")) * 10);
        for (int i = 0; i < steps; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the w360dp-h640dp-xhdpi
        // qualifiers on the class.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, hence the isShowing check.
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            // Alpha 128 of 255 darkens the screen by about half. The translate centres the dialog:
            // a 600 px wide dialog on a 720 px wide screen, for example, starts at x 60.
            canvas.drawARGB(128, 0, 0, 0);
            canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        File out = new File("target/screens/" + cls.getSimpleName() + ".png");
        // The path is relative to the working directory, and mkdirs creates target/screens on
        // first use.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen written: " + out.getAbsolutePath());
    }

    /** A declared activity, by full or simple class name. */
    private static String activityClass(Context context, String name) throws Exception {
        // Manifest order decides: the first activity whose name equals the argument or ends with
        // "." plus it wins. So "Splash" matches a fully qualified ...Splash but not ...MySplash.
        for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("not declared in the manifest: " + name);
    }
}
