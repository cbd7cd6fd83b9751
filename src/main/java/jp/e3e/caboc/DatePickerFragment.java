/*
 * Shows a date picker dialog whose start day comes from a stored yyyy-MM-dd string, or from today
 * shifted by a year offset when that string is empty. Callers set the date, offset and listener
 * before the dialog is created, because onCreateDialog reads them only then.
 */
package jp.e3e.caboc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends AppCompatDialogFragment {

    private String date = "";
    private int yearOffset = 0;
    private int titleResId = 0;
    private DatePickerDialog.OnDateSetListener dateSetListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    /**
     *
     * @param date yyyy-MM-dd形式の文字列データが渡される
     */
    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // The returned Date is ignored, and a ParsePosition parse throws no exception on bad
        // input; the fields are read back from the formatter's own calendar, which parse fills in.
        sdf.parse(date, new ParsePosition(0));

        Calendar calendar;
        if (!date.equals("")) {
            calendar = sdf.getCalendar();
        } else {
            calendar = Calendar.getInstance();
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which is what DatePickerDialog expects, so
        // no adjustment is needed.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The offset only shifts the default of today. For example, an offset of -30 opens the
        // picker thirty years back, while an explicit date is shown as given.
        if (date.equals("")) {
            year += yearOffset;
        }
        DatePickerDialog picker = new DatePickerDialog(
                getActivity(),
                dateSetListener,
                year,
                month,
                day
        );

        if( this.titleResId != 0 ) {
            picker.setTitle(this.titleResId);
        }
        return picker;
    }

    public void setYearOffset(int offset) {
        this.yearOffset = offset;
    }
}
