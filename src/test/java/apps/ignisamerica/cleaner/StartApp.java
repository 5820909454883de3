/*
 * Drives the real app under Robolectric. The stub server and the storage statistics are set up
 * before the first activity is built. Each pass builds the activity named by the previous pass's
 * started intent and runs the main looper while real time passes. It then draws the window to a
 * PNG and reads which activity was started next. The run stops when no activity was started or
 * after five screens.
 */
package apps.ignisamerica.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (README): starts the app under Robolectric with the replacement server, from
 * the launcher activity the manifest names, and follows it from screen to screen, writing a
 * screenshot of each under target/screens/. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // the device's storage, at the external storage directory and at EXTERNAL_STORAGE (pom.xml)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8_000_000, 3_000_000, 3_000_000);
        ShadowStatFs.registerStats(System.getenv("EXTERNAL_STORAGE"), 8_000_000, 3_000_000, 3_000_000);
        Application app = RuntimeEnvironment.getApplication();
        File screens = new File("target/screens");
        screens.mkdirs();

        // The first screen is whatever the manifest marks as the launcher.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cap of five also stops activities that keep opening each other.
        for (int screen = 1; next != null && screen <= 5; screen++) {
            // visible attaches the window, so the decor view has a size by the time shoot draws
            // it.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            // lets the screen play its animations and hear from the servers, 2 s in 100 ms steps
            for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
                // The real 20 ms sleep lets background threads answer while the paused looper's
                // clock moves 100 ms; a finishing activity ends the wait early.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // Example: the second screen, an activity named X, is written to 2-X.png.
            shoot(activity, new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // Only the first activity this one started is followed; others it started are ignored.
            next = shadowOf(activity).getNextStartedActivity();
            System.out.println("screen " + screen + ": " + activity.getClass().getName()
                    + (next != null ? ", opens " + next.getComponent().getClassName() : ""));
        }
    }

    private static void shoot(Activity activity, File file) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
