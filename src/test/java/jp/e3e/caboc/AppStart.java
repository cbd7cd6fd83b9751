/*
 * Drives the launch sequence by resolving the manifest's launcher activity, building it with
 * Robolectric, and then repeatedly building whatever activity each screen starts, until one starts
 * nothing within five seconds. Each screen is drawn to a PNG before the wait, so the pictures show
 * its state just after setup.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app on Robolectric, the host here: it starts the launcher activity of the
 * manifest as a launcher would, runs the main looper, follows each screen that opens the next,
 * and saves a picture of each screen under target/screens. Run alone with
 * {@code mvn -B test -Dtest=AppStart}; in the test run it checks the first start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Starts the app and returns the screens it went through, in order. */
    static List<Activity> start() throws Exception {
        // The package filter keeps the search to this app's own launcher activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Takes the first match; with no launcher activity get(0) throws and the walk never
        // starts.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        List<Activity> screens = new ArrayList<>();
        Intent next = launch;
        while (next != null) {
            // Needs an explicit component in every started intent; the class named there is loaded
            // and must be an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            screens.add(screen);
            // Numbered after adding, so the first picture is 01-SplashActivity.png.
            save(screen, screens.size());
            next = waitForNext(screen);
        }
        return screens;
    }

    /** Runs the main looper until the screen starts another one, or for five seconds. */
    private static Intent waitForNext(Activity screen) throws InterruptedException {
        // The limit is wall-clock time; each pass idles the main looper, then sleeps 50 ms so work
        // on other threads can post to it.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Returns null when nothing started in time, which ends the loop in start.
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            Thread.sleep(50);
        }
    }

    private static void save(Activity screen, int number) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A fixed 480 by 800 measure and layout gives the decor view a size to draw at without a
        // real display.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File folder = new File("target/screens");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder,
                String.format("%02d-%s.png", number, screen.getClass().getSimpleName())))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void firstStartShowsSplashThenTheLicence() throws Exception {
        List<Activity> screens = start();
        assertEquals(SplashActivity.class, screens.get(0).getClass());
        assertEquals(SLAActivity.class, screens.get(1).getClass());
        // Two screens only: the licence screen started nothing within the five-second wait, so the
        // walk stopped there.
        assertEquals(2, screens.size());
    }
}
