/*
 * Shared static helpers that drive activities under Robolectric: every open or tap runs the main
 * looper afterwards, so posted work is done before the test checks anything. next() reads the
 * intent a screen started last, checks its target class and opens it as a new activity. signedUp()
 * and storage() build the app state and device storage that tests start from.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import database.AppDatabase;
import settings.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Drives the app's screens in the tests as a user would: taps, the main looper, and the next
 * screen a screen opens.
 */
final class Screens {
    private Screens() {
    }

    static Context context() {
        // The Robolectric application, used as the context for settings, the database and
        // services.
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the main looper has queued (ButterKnife's clicks need it between two taps). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        // Clicks, then runs the main looper, so whatever the click posted is done before the next
        // step.
        view.performClick();
        idle();
    }

    static <T extends Activity> T open(Class<T> type) {
        // Opens the screen with a plain explicit intent from the application context.
        return open(type, new Intent(context(), type));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before the looper is run.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /** Opens the screen that from started last, after checking that it is of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Comparing class names, with null when nothing was started, fails with the expected
        // screen named rather than a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * The state after the first run and a sign-up: licence and warning accepted, the user stored
     * and logged in as LoginActivity does it. Returns the user's id.
     */
    static String signedUp(String username, String password) {
        // Settings are initialised with the context before any setter is used.
        AppSettings.init(context());
        AppSettings.setSlaAgreed(true);
        AppSettings.setWarningConfirmed(true);
        // The returned id is what the tests pass to the database lookups.
        String userId = AppDatabase.getInstance(context()).saveUser(null, username, password, username,
                0, "1990-04-01", 36, "170", "65", 0, "", "");
        LoginActivity.logIn(context(), userId);
        return userId;
    }

    /**
     * Storage mounted and granted, with the public Pictures folder inside it as on a phone. Each
     * test has storage of its own, so the FileProvider forgets the folders of earlier tests.
     */
    static void storage() throws ReflectiveOperationException {
        // Reads FileProvider's private static cache by reflection and empties it, so the next
        // FileProvider lookup builds its roots again from this test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The public directory is the external storage root, so the public Pictures folder sits
        // inside mounted storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Grants both storage permissions, so the screens go ahead without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
