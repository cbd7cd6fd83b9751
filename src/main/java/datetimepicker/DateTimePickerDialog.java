/*
 * Shows a date picker and a 24-hour time picker on two tabs inside an AlertDialog and returns the
 * chosen moment through a listener. newInstance stores the title, start date and start tab in the
 * arguments. onAttach keeps the context and builds the click listener, and onCreateDialog, which
 * runs after it, restores a saved tab into the arguments and builds the dialog around createView's
 * tabs. On the positive button the pickers' values become a Date that is passed to the callback
 * once. The current tab survives recreation, but the callback does not, so a recreated dialog has
 * no callback until setCallback is called again.
 */
package datetimepicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.TimePicker;

import java.util.Date;

import jp.e3e.caboc.R;

/**
 * DatePickerとTimePickerを含むDialogFragment
 */
public class DateTimePickerDialog extends DialogFragment {
    private android.content.Context context;
    /**
     * Cleared right after one delivery, and null until setCallback is called; a positive click
     * with no callback only closes the dialog.
     */
    private OnDateTimeSetListener callback;
    /**
     * One instance serves both buttons. It is created in onAttach, so onCreateDialog relies on
     * attach having run first.
     */
    private ConfirmClickListener clickListener;
    private TabHost tabHost;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Tab index, 0 for date and 1 for time in the order the tabs are added. It is kept current by
     * the tab listener and written out in onSaveInstanceState.
     */
    private int currentTab;
    private Bundle arguments;

    // 選択された日時を伝えるインターフェイス
    public interface OnDateTimeSetListener {
        public void onDateTimeSet(Date date);
    }

    private class ConfirmClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button does anything here. The negative button reaches this
            // listener too but falls through, and the dialog closes by itself.
            if (DialogInterface.BUTTON_POSITIVE == which) {
                // DatePicker's month is zero-based like Calendar's, so it goes in unchanged.
                // Seconds are fixed at 0 by the five-argument constructor.
                CalendarDate calendarDate = new CalendarDate(
                        datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute()
                );

                if (callback != null) {
                    callback.onDateTimeSet(calendarDate.getDate());
                    // Clearing the callback limits delivery to one call per setCallback.
                    setCallback(null);
                }
            }
        }
    }

    private View createView(android.view.LayoutInflater inflater) {
        // Inflate layout.
        View root = inflater.inflate(R.layout.dialog_date_time_picker, null);
        // UIコンポーネント関連付け
        tabHost = root.findViewById(R.id.tab_host);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // TabをタッチするたびにcurrentTabを更新
                currentTab = tabHost.getCurrentTab();
            }
        });
        // タブ作成
        tabHost.setup();
        // 日付タブ
        TabHost.TabSpec dateTabSpec = tabHost.newTabSpec("date");
        dateTabSpec.setIndicator(getString(R.string.dateTextView));
        dateTabSpec.setContent(R.id.tabDate);
        // 日付タブ追加
        tabHost.addTab(dateTabSpec);
        // 時刻タブ
        TabHost.TabSpec timeTabSpec = tabHost.newTabSpec("time");
        timeTabSpec.setIndicator(getString(R.string.timeTextView));
        timeTabSpec.setContent(R.id.tabTime);
        // 時刻タブ追加
        tabHost.addTab(timeTabSpec);

        // initDate must be non-null, because CalendarDate hands it to Calendar.setTime, which
        // fails on null.
        CalendarDate currentDateTime = new CalendarDate((Date)arguments.getSerializable("initDate"));
        // After a restore this value was just rewritten from currentTab, so a restored tab wins
        // over the one passed to newInstance.
        currentTab = arguments.getInt("initTabId");

        // アクティブになるタブ番号を設定
        tabHost.setCurrentTab(currentTab);
        // DatePicker / TimePicker
        datePicker = root.findViewById(R.id.datePicker);
        // The pickers are filled after the tabs exist: a 24-hour view, then year, zero-based month
        // and day, then hour and minute from the start date. No date-change listener is attached.
        timePicker = root.findViewById(R.id.timePicker);
        // [true]選択時24時間表示を行うかどうかを設定
        timePicker.setIs24HourView(true);
        // DatePicker 日付と変更リスナを設定
        datePicker.init(currentDateTime.getYear(), currentDateTime.getMonth(), currentDateTime.getDayOfMonth(), null);
        // TimePickerに時間を設定
        timePicker.setCurrentHour(currentDateTime.getHour());
        timePicker.setCurrentMinute(currentDateTime.getMinute());

        return root;
    }

    /**
     * The values travel in the arguments Bundle, so they outlive fragment recreation; the Date
     * goes in as a Serializable.
     */
    public static DateTimePickerDialog newInstance(CharSequence title, java.util.Date initDate, int initTabId) {
        DateTimePickerDialog dialog = new DateTimePickerDialog();

        android.os.Bundle args = new android.os.Bundle();

        args.putCharSequence("dialogTitle", title);
        args.putSerializable("initDate", initDate);
        args.putInt("initTabId", initTabId);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        this.context = context;
        clickListener = new ConfirmClickListener();
    }

    public void setCallback(OnDateTimeSetListener callback) {
        this.callback = callback;
    }

    @Override
    public android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A saved bundle means the dialog is being recreated, and the tab recorded in
            // onSaveInstanceState replaces the field's default of 0.
            currentTab = savedInstanceState.getInt("initTabId");
        }

        arguments = getArguments();
        if (arguments != null && savedInstanceState != null) {
            // A restored currentTab is written back under "initTabId" so that createView opens that
            // tab; a first show keeps the tab passed to newInstance.
            arguments.putInt("initTabId", currentTab);
        }

        // The dialog is themed with the app's dialog style and titled from the arguments.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.cabocDialogStyle);
        builder.setTitle(arguments.getCharSequence("dialogTitle"));

        builder.setNegativeButton(android.R.string.no, clickListener);
        builder.setPositiveButton(android.R.string.yes, clickListener);

        android.support.v7.app.AlertDialog dialog = builder.create();
        // createView gets the dialog's own inflater, so the picker layout is inflated in the
        // dialog's themed context.
        dialog.setView(createView(dialog.getLayoutInflater()));

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Stored under the same key the arguments use, which onCreateDialog reads back after
        // recreation.
        outstate.putInt("initTabId", currentTab);
    }
}
