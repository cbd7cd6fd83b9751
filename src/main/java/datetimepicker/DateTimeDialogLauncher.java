/*
 * Opens a DateTimePickerDialog under the fixed tag fragDateTime. create builds a launcher that
 * holds the title, date, start tab, listener and FragmentManager, and it already removes any
 * dialog left under that tag. show then builds the dialog from the held values, gives it the
 * listener and shows it as not cancelable.
 */
package datetimepicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Date;

public class DateTimeDialogLauncher {
    private CharSequence title;
    private Date date;
    private int initialTab;
    private DateTimePickerDialog.OnDateTimeSetListener listener;
    private FragmentManager fragmentManager;

    /**
     * The removal is committed here, when the launcher is built rather than in show. It is added
     * to the back stack even when no old dialog exists and the transaction is empty.
     */
    private DateTimeDialogLauncher(CharSequence title, Date date, DateTimePickerDialog.OnDateTimeSetListener listener, FragmentManager fragmentManager, int initialTab) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("fragDateTime");

        if (prev != null) {
            fragmentTransaction.remove(prev);
        }

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        this.title = title;
        this.date = date;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
        this.initialTab = initialTab;
    }

    public static DateTimeDialogLauncher create(CharSequence title, Date date,
                                                DateTimePickerDialog.OnDateTimeSetListener listener, FragmentManager fragmentManager, int initialTab) {
        return new DateTimeDialogLauncher(title, date, listener, fragmentManager, initialTab);
    }

    public void show() {
        DateTimePickerDialog newFragment = DateTimePickerDialog.newInstance(title, date, initialTab);
        newFragment.setCallback(listener);
        // Because the dialog is not cancelable, a back press or an outside touch does not close
        // it; only its two buttons do.
        newFragment.setCancelable(false);

        newFragment.show(fragmentManager, "fragDateTime");
    }
}
