/*
 * Helpers the job tests call to act as a user or as another app, all on Robolectric's main looper.
 * Most steps end with Screens.idle, so whatever a tap posts has run before the test reads the
 * screen. The dialog helpers act on the latest dialog ShadowDialog tracks, so they must follow the
 * step that shows that dialog. The camera and gallery helpers answer the intent the screen last
 * started and hand back a file written here.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Steps that the tests of every job take as a user would (typing, reading, dialogs, lists), and
 * the other apps (camera, gallery) that answer the app's intents.
 */
final class JobSteps {
    private JobSteps() {
    }

    /** Starts the app at its splash and returns the class name of the screen it opens. */
    static String start() throws InterruptedException {
        SplashActivity splash = Screens.open(SplashActivity.class);
        // The splash finishes by itself after a delay, so this waits in real time, 20 ms a round
        // for at most 250 rounds (5 seconds). It then idles so the splash's start is queued.
        for (int i = 0; i < 250 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
        }
        Screens.idle();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, or null when none is showing. */
    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is still the latest one, so isShowing is checked. The cast assumes
        // the support AlertDialog.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String message() {
        // Needs a showing dialog: with none, dialog() returns null and this throws.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the dialog shown last (DialogInterface.BUTTON_POSITIVE or _NEGATIVE). */
    static void answer(int button) {
        // Works for both the support and the platform AlertDialog, and any other dialog type fails
        // the cast. Idling afterwards lets the button's listener and anything it posts run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        Screens.idle();
    }

    /** Taps an item of the list dialog shown last. */
    static void pick(int item) {
        // Clicks the item through the list view's shadow, so the dialog's item listener runs as it
        // would on a real tap.
        shadowOf(dialog().getListView()).performItemClick(item);
        Screens.idle();
    }

    /** Taps the row at position of a list. */
    static void tapRow(RecyclerView list, int position) {
        // The holder is null for a row that is not laid out, so the position must be visible.
        Screens.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Lets the drawer's slide run to its end, as the frames drawn in a second do. */
    static void settle(View drawer) {
        // Advancing the main looper by a second runs the frames of the slide. computeScroll then
        // applies the scroller's final position to the drawer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        Screens.idle();
    }

    /** A device with storage mounted, the storage permissions granted and a camera app. */
    static void device() throws ReflectiveOperationException {
        Application app = (Application) Screens.context();
        Screens.storage();
        // A camera activity registered with an ACTION_IMAGE_CAPTURE filter lets the app's capture
        // intent resolve.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents match only filters that carry CATEGORY_DEFAULT, so without it the
        // camera would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    /** A small picture file, as a camera or a gallery holds. */
    static File picture(File file) throws IOException {
        // Creates any missing folders, so the stream can open a file in a new directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 PNG. PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Back asks whether to exit: No stays, Yes closes the screen. */
    static void backAsksToExit(Activity screen) {
        // The first Back shows the exit question, and No leaves the screen open. A second Back
        // followed by Yes finishes it.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.sureWantToExit), message());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    /**
     * Takes the photo item of the open photo dialog; the camera app writes a picture where the
     * app's FileProvider Uri points and gives OK.
     */
    static void takePhoto(Activity screen) throws IOException {
        pick(0);
        Intent capture = shadowOf(screen).getNextStartedActivity();
        // The app names its output file in EXTRA_OUTPUT. The picture is written under
        // Pictures/caboc with that Uri's last segment as its name, where the app is expected to
        // read it.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "caboc/" + output.getLastPathSegment()));
        // OK with no data intent, as a camera that wrote to EXTRA_OUTPUT returns it.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Screens.idle();
    }

    /**
     * Takes the gallery item of the open photo dialog; the gallery app gives a media Uri whose
     * data column is the path of the picture name, which it returns.
     */
    static File choosePhoto(Activity screen, String name) throws IOException {
        pick(1);
        File file = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name));
        // Registered under MediaStore's authority, this provider answers every query with one row
        // whose DATA column is the picture's path, whatever Uri or projection is asked for.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{file.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // Any id under the external images Uri works, since the provider ignores the Uri.
        Uri chosen = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // The chosen Uri comes back as the result's data, as a gallery returns it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        Screens.idle();
        return file;
    }
}
