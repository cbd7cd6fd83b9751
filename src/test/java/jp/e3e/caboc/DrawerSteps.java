package jp.e3e.caboc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Steps the tests of the units, ranges, reminder and guide jobs share: the drawer menu, the
 * phone's storage, the dialog on top and the text of a view.
 */
final class DrawerSteps {
    private DrawerSteps() {
    }

    /** Opens the drawer with the menu icon and taps its row at the position. */
    static void choose(NavigationActivity navigation, int position) {
        Screens.tap(navigation.findViewById(R.id.menuIcon));
        RecyclerView rows = navigation.findViewById(R.id.recyclerView);
        Screens.tap(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Storage mounted and granted, with the public Pictures folder inside it as on a phone. Each
     * test has storage of its own, so the FileProvider forgets the folders of earlier tests.
     */
    static void storage() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button (DialogInterface.BUTTON_...) of the dialog on top. */
    static void answer(int button) {
        dialog().getButton(button).performClick();
        Screens.idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
