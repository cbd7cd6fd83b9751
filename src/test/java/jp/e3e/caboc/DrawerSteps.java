package jp.e3e.caboc;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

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
