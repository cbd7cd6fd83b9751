/*
 * Builds the history screen from the current user's records. readIntent loads the records and any
 * meal set, then draws them. Every control changes one field (item, range, day, unit, chart or
 * list) and then calls show. show filters, charts, lists and summarises using those fields alone,
 * so the same fields always give the same picture whatever order the clicks came in. Date pickers
 * return through dayPicked or pickPeriod's callbacks, and the meal-set picker returns through a
 * new intent. Sharing draws the snapshot layout into a PNG and hands it out through a
 * FileProvider.
 */
package jp.e3e.caboc;

import Adapter.HistoryListAdapter;

import CustomControl.BarChartCustomView;
import CustomControl.HistoryListCustomView;
import CustomControl.TextViewGothamBook;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import database.AppDatabase;
import app.permission.ImageRequestManager;
import settings.AppSettings;
import model.HistoryItem;
import model.MeasurementRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

/**
 * Chart or list of one measured item (glucose, pulse, blood flow, hemoglobin or SpO2) over a day,
 * the week or month up to a day, a picked period or the tests after a meal set, in the chosen
 * unit, with the lowest, highest and average value. The extra "meal_set_id" opens the tests of
 * that meal set; "data_delete" tells that the set was deleted, and "data_update" that it was
 * saved, which needs nothing more since the set is read again on every intent.
 */
public class HistoryActivity extends AppCompatActivity {
    /**
     * Range codes, which are also the indices of the range tabs in show, so their order must match
     * the ranges array there. MEAL_SET is chosen only when a meal set was found.
     */
    private static final int DAY = 0, WEEK = 1, MONTH = 2, PERIOD = 3, MEAL_SET = 4;
    /** The date picker's fragment tag, by which a rebuilt screen finds it again. */
    private static final String DATE_PICKER = "date";

    @BindView(R.id.glucoseView)
    RelativeLayout mGlucoseView;
    @BindView(R.id.pulseView)
    RelativeLayout mPulseView;
    @BindView(R.id.bloodFlowView)
    RelativeLayout mBloodFlowView;
    @BindView(R.id.hemoglobinView)
    RelativeLayout mHemoglobinView;
    @BindView(R.id.sp02View)
    RelativeLayout mSp02View;
    @BindView(R.id.glucoseTextViewLine)
    TextViewGothamBook mGlucoseTextViewLine;
    @BindView(R.id.pulseTextViewLine)
    TextViewGothamBook mPulseTextViewLine;
    @BindView(R.id.bloodFlowTextViewLine)
    TextViewGothamBook mBloodFlowTextViewLine;
    @BindView(R.id.hemoglobinTextViewLine)
    TextViewGothamBook mHemoglobinTextViewLine;
    @BindView(R.id.sp02TextViewLine)
    TextViewGothamBook mSp02TextViewLine;
    @BindView(R.id.dayTextView)
    TextViewGothamBook mDayTextView;
    @BindView(R.id.weekTextView)
    TextViewGothamBook mWeekTextView;
    @BindView(R.id.monthTextView)
    TextViewGothamBook mMonthTextView;
    @BindView(R.id.periodTextView)
    TextViewGothamBook mPeriodTextView;
    @BindView(R.id.mealSetTextView)
    TextViewGothamBook mMealSetTextView;
    @BindView(R.id.columnsView)
    LinearLayout mThreeColumnsView;
    @BindView(R.id.lowestValueTextView)
    TextViewGothamBook mLowestValue;
    @BindView(R.id.highestValueTextView)
    TextViewGothamBook mHighestValue;
    @BindView(R.id.averageValueTextView)
    TextViewGothamBook mAverageValue;
    @BindView(R.id.viewsLayout)
    RelativeLayout mViewsLayout;
    @BindView(R.id.mealSetButton)
    Button mMealSetDetailButton;
    @BindView(R.id.chart_fragment)
    BarChartCustomView mChartView;
    @BindView(R.id.historyListFragment)
    HistoryListCustomView mHistoryListView;
    @BindView(R.id.mLargeUnitButton)
    TextViewGothamBook mMolButton;
    @BindView(R.id.mSmallUnitButton)
    TextViewGothamBook mMgdlButton;
    @BindView(R.id.chartButton)
    TextViewGothamBook mChartButton;
    @BindView(R.id.listButton)
    TextViewGothamBook mListButton;
    @BindView(R.id.dateTextView)
    TextViewGothamBook mDateTextView;

    /** All of the user's records, newest first. */
    private final ArrayList<MeasurementRecord> records = new ArrayList<>();
    /**
     * One of HistoryListAdapter.ITEMS, and its index matches the item views and the underline
     * array in show. The two-unit items are recognised by the exact strings "GlucoseValue" and
     * "Heamoglobin".
     */
    private String selectedItem = HistoryListAdapter.ITEMS[0];
    /**
     * One of the range codes; readIntent resets it to DAY or MEAL_SET on every intent.
     */
    private int range = DAY;
    /** The day of the day range, and the last day of the week and month ranges. */
    private LocalDate date = LocalDate.now();
    /**
     * Ends of the PERIOD range, both inclusive. readIntent sets both to date, and pickPeriod keeps
     * periodStart no later than periodEnd.
     */
    private LocalDate periodStart, periodEnd;
    /**
     * Zero means no meal set. A positive id survives readIntent only if the database returned that
     * set.
     */
    private long mealSetId = 0;
    /** The meal time of the meal set, UTC. */
    private ZonedDateTime mealTime;
    /**
     * Unit choice per item, 0 or 1, seeded from AppSettings in onCreate. setUnit changes only
     * these fields, not the stored settings.
     */
    private int glucoseUnit, hemoglobinUnit;
    private boolean showList = false;
    /**
     * The list view is initialized once with the context and only refreshed afterwards, including
     * after a new intent.
     */
    private boolean listInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before the units and the current user id are read here and in readIntent.
        AppSettings.init(this);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);

        glucoseUnit = AppSettings.getGlucoseUnit();
        hemoglobinUnit = AppSettings.getHemoglobinUnit();
        // Needs the bound views, because readIntent ends by calling show.
        readIntent(getIntent());
        // A picker that was open when the screen was rebuilt picks the day, the range shown again.
        DatePickerFragment picker = (DatePickerFragment) getSupportFragmentManager().findFragmentByTag(DATE_PICKER);
        if (picker != null) picker.setOnDateSetListener(this::dayPicked);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent that is read next.
        setIntent(intent);
        readIntent(intent);
    }

    /** Loads the records and the meal set of the intent, then shows them. */
    private void readIntent(Intent intent) {
        // Cleared first, since every intent reloads all the records into this same list.
        records.clear();
        AppDatabase.getInstance(this).fetchMeasurements(AppSettings.getCurrentUserId(), records);
        // Index 0 is the newest record, so the screen opens on the last day with a test. With no
        // records the previous date is kept, which is today on the first intent.
        if (!records.isEmpty()) date = HistoryListAdapter.localTime(records.get(0)).toLocalDate();
        periodStart = periodEnd = date;

        // A deleted set clears the id even when meal_set_id is still present; a missing extra
        // gives 0.
        mealSetId = intent.getBooleanExtra("data_delete", false) ? 0
                : intent.getLongExtra("meal_set_id", 0);
        mealTime = null;
        if (mealSetId > 0) {
            ArrayList<HistoryItem> mealSets = new ArrayList<>();
            AppDatabase.getInstance(this).getMealSet(AppSettings.getCurrentUserId(), mealSetId, mealSets);
            // An id the database no longer returns falls back to no meal set, and so to the DAY
            // range.
            if (mealSets.isEmpty()) mealSetId = 0;
            else mealTime = AppDatabase.parseUtcTime(mealSets.get(0).getDateTime());
        }
        // Every intent resets the range, dropping any week, month or period choice.
        range = mealSetId > 0 ? MEAL_SET : DAY;
        show();
    }

    private boolean inRange(MeasurementRecord record) {
        if (range == MEAL_SET) return afterMealSet(record);
        // Records are compared by local calendar day, inclusive at both ends. For example, WEEK
        // ending on the 10th keeps the 4th through the 10th.
        LocalDate day = HistoryListAdapter.localTime(record).toLocalDate();
        return !day.isBefore(firstDay()) && !day.isAfter(lastDay());
    }

    /**
     * Whether the test was taken after the meal of the meal set: its meal timing (1 to 3 hours
     * after a meal) leads back to within an hour of the meal time, as on the result screen.
     */
    private boolean afterMealSet(MeasurementRecord record) {
        String mealType = record.getMealType();
        String utc = record.getDateTime();
        // mealType must be a single digit from 1 to 3, so parseLong below cannot fail. Other
        // timings, and tests without a time, never belong to a meal set.
        if (mealTime == null || mealType == null || !mealType.matches("[1-3]") || utc == null
                || utc.isEmpty()) return false;
        // The meal timing in hours is subtracted from the test time. For example, a test at 13:30
        // UTC with type 2 leads back to 11:30, so a meal time from 10:30 to 12:30 counts, both
        // bounds included.
        long mealTest = AppDatabase.parseUtcTime(utc).minusHours(Long.parseLong(mealType))
                .toEpochSecond();
        return Math.abs(mealTest - mealTime.toEpochSecond()) <= 60 * 60;
    }

    private String selectedUnit() {
        // Hemoglobin uses its own unit choice; every other item is passed glucoseUnit.
        return HistoryListAdapter.unitName(this, selectedItem,
                selectedItem.equals("Heamoglobin") ? hemoglobinUnit : glucoseUnit);
    }

    /** Shows the records of the range, oldest first, and the state of every control. */
    private void show() {
        ArrayList<MeasurementRecord> shown = new ArrayList<>();
        // Walking the newest-first list backwards gives the chart and the list their records
        // oldest first.
        for (int i = records.size() - 1; i >= 0; --i) {
            if (inRange(records.get(i))) shown.add(records.get(i));
        }
        String unit = selectedUnit();

        // populate adds the chart to the view each time, so the previous one is removed first
        mChartView.removeAllViews();
        mChartView.setSelectedItem(selectedItem);
        mChartView.setSelectedUnit(unit);
        mChartView.populate(this, shown);
        // initialize needs the context and runs once; later calls only refresh the data, unit and
        // item.
        if (listInitialized) {
            mHistoryListView.refreshHistory(unit, selectedItem, shown);
        } else {
            mHistoryListView.initialize(this, shown, unit, selectedItem);
            listInitialized = true;
        }
        mChartView.setVisibility(showList ? View.GONE : View.VISIBLE);
        mHistoryListView.setVisibility(showList ? View.VISIBLE : View.GONE);

        // Starting values that any real reading replaces. They are never printed, because an empty
        // list shows the no-value text instead. -Double.MAX_VALUE is used because Double.MIN_VALUE
        // is the smallest positive double, not the most negative.
        double lowest = Double.MAX_VALUE, highest = -Double.MAX_VALUE, sum = 0;
        for (MeasurementRecord record : shown) {
            // Each value is converted to the shown unit before comparing, so lowest, highest and
            // average match the chart's unit.
            double value = HistoryListAdapter.valueOf(this, record, selectedItem, unit);
            lowest = Math.min(lowest, value);
            highest = Math.max(highest, value);
            sum += value;
        }
        boolean none = shown.isEmpty();
        mLowestValue.setText(none ? getString(R.string.history_no_value)
                : HistoryListAdapter.format(this, lowest, selectedItem, unit));
        mHighestValue.setText(none ? getString(R.string.history_no_value)
                : HistoryListAdapter.format(this, highest, selectedItem, unit));
        // The plain mean of the shown values; for example 90, 100 and 110 give 100. The empty case
        // never divides by zero, because none is checked first.
        mAverageValue.setText(none ? getString(R.string.history_no_value)
                : HistoryListAdapter.format(this, sum / shown.size(), selectedItem, unit));

        TextViewGothamBook[] lines = {mGlucoseTextViewLine, mPulseTextViewLine,
                mBloodFlowTextViewLine, mHemoglobinTextViewLine, mSp02TextViewLine};
        // ITEMS[i] pairs with lines[i], so this array must follow the order of ITEMS.
        for (int i = 0; i < lines.length; ++i) {
            boolean on = HistoryListAdapter.ITEMS[i].equals(selectedItem);
            // Only the underline bit is set or cleared; any other paint flags on the text are
            // kept.
            lines[i].setPaintFlags(on ? lines[i].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
                    : lines[i].getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            lines[i].setTextColor(ContextCompat.getColor(this,
                    on ? R.color.cabocBase : R.color.cabocFont));
        }
        TextViewGothamBook[] ranges = {mDayTextView, mWeekTextView, mMonthTextView,
                mPeriodTextView, mMealSetTextView};
        for (int i = 0; i < ranges.length; ++i) mark(ranges[i], i == range);
        mark(mChartButton, !showList);
        mark(mListButton, showList);

        boolean twoUnits = selectedItem.equals("GlucoseValue") || selectedItem.equals("Heamoglobin");
        mMolButton.setText(HistoryListAdapter.unitName(this, selectedItem, 0));
        mMgdlButton.setText(HistoryListAdapter.unitName(this, selectedItem, 1));
        // An item whose unit name is empty hides the first button but keeps its space. The second
        // button is removed completely for one-unit items.
        mMolButton.setVisibility(unit.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mMgdlButton.setVisibility(twoUnits ? View.VISIBLE : View.GONE);
        // The chosen button is found by comparing the unit name with the button's text, so
        // unitName must give the same string for the same item and index.
        mark(mMolButton, unit.equals(mMolButton.getText().toString()));
        mark(mMgdlButton, twoUnits && unit.equals(mMgdlButton.getText().toString()));

        mMealSetDetailButton.setVisibility(range == MEAL_SET && mealSetId > 0 ? View.VISIBLE
                : View.GONE);
        if (range == MEAL_SET) {
            // The meal time is stored in UTC and shown in the device's zone; for example, 03:00
            // UTC displays as 12:00 at UTC+9.
            mDateTextView.setText(mealTime == null ? getString(R.string.history_no_value)
                    : text(mealTime.withZoneSameInstant(org.threeten.bp.ZoneId.systemDefault())));
        } else if (range == DAY) {
            mDateTextView.setText(text(date));
        } else {
            // Week, month and period show their first and last day joined by a dash.
            mDateTextView.setText(text(firstDay()) + " - " + text(lastDay()));
        }
    }

    /** The first day of the day, week, month or period range. */
    private LocalDate firstDay() {
        // The week is the seven days ending on date. The month starts the day after the same day
        // one month earlier: a date on the 15th covers the 16th of the previous month through the
        // 15th. MEAL_SET would give periodStart, but it never reaches here, because inRange
        // returns early and show has its own branch.
        return range == DAY ? date : range == WEEK ? date.minusDays(6)
                : range == MONTH ? date.minusMonths(1).plusDays(1) : periodStart;
    }

    private LocalDate lastDay() {
        // Every range except PERIOD ends on date.
        return range == PERIOD ? periodEnd : date;
    }

    private static String text(LocalDate day) {
        // Locale.US keeps ASCII digits whatever the device language; month 3, day 2 prints as
        // .../03/02.
        return String.format(Locale.US, "%04d/%02d/%02d", day.getYear(), day.getMonthValue(),
                day.getDayOfMonth());
    }

    private static String text(ZonedDateTime time) {
        // Appends the 24-hour time, for example " 09:05".
        return text(time.toLocalDate())
                + String.format(Locale.US, " %02d:%02d", time.getHour(), time.getMinute());
    }

    /** A chosen tab or button is drawn in the base colour, the others light. */
    private void mark(TextView view, boolean on) {
        view.setBackgroundColor(ContextCompat.getColor(this,
                on ? R.color.cabocBase : R.color.cabocBaseLite));
        view.setTextColor(ContextCompat.getColor(this,
                on ? R.color.cabocFontReverse : R.color.cabocFont));
    }

    private void selectItem(int index) {
        // The index is the position shared by ITEMS, the item click handlers and the underline
        // array in show.
        selectedItem = HistoryListAdapter.ITEMS[index];
        show();
    }

    /**
     * No new fetch happens here; show filters the records that are already loaded.
     */
    private void selectRange(int newRange) {
        range = newRange;
        show();
    }

    private void pickDate(LocalDate day, DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment picker = new DatePickerFragment();
        // The starting day is passed as ISO yyyy-MM-dd text.
        picker.setDate(day.toString());
        picker.setOnDateSetListener(listener);
        picker.show(getSupportFragmentManager(), DATE_PICKER);
    }

    /** Picks the first and then the last day of the period. */
    private void pickPeriod() {
        pickDate(periodStart, (view, year, month, day) -> {
            // DatePicker months count from 0, hence month + 1.
            LocalDate first = LocalDate.of(year, month + 1, day);
            // The second picker opens on the old end day, or on first when the old end would come
            // before it.
            pickDate(periodEnd.isBefore(first) ? first : periodEnd, (view2, year2, month2, day2) -> {
                LocalDate last = LocalDate.of(year2, month2 + 1, day2);
                // A last day picked before the first one swaps them, so the period stays in order;
                // first on the 10th and last on the 5th gives the 5th to the 10th.
                periodStart = last.isBefore(first) ? last : first;
                periodEnd = last.isBefore(first) ? first : last;
                show();
            });
        });
    }

    @OnClick(R.id.glucoseView)
    public void setGlucoseTextViewLine() {
        selectItem(0);
    }

    @OnClick(R.id.pulseView)
    public void setPulseTextViewLine() {
        selectItem(1);
    }

    @OnClick(R.id.bloodFlowView)
    public void setBloodFlowTextViewLine() {
        selectItem(2);
    }

    @OnClick(R.id.hemoglobinView)
    public void setHemoglobinTextViewLine() {
        selectItem(3);
    }

    @OnClick(R.id.sp02View)
    public void setSp02TextViewLine() {
        selectItem(4);
    }

    @OnClick(R.id.dayTextView)
    public void setDayTextView() {
        selectRange(DAY);
    }

    @OnClick(R.id.weekTextView)
    public void setWeekTextView() {
        selectRange(WEEK);
    }

    @OnClick(R.id.monthTextView)
    public void setMonthTextView() {
        selectRange(MONTH);
    }

    @OnClick(R.id.periodTextView)
    public void setPeriodTextView() {
        selectRange(PERIOD);
        // The range switches at once to the current period, which is just date after an intent,
        // while the pickers are still open.
        pickPeriod();
    }

    /** Shows the tests of the meal set, or lets the user choose one when none is chosen. */
    @OnClick(R.id.mealSetTextView)
    public void setMealSetTextView() {
        // Without a meal set, the range stays as it is and the picker screen opens; a chosen set
        // returns through onNewIntent.
        if (mealSetId > 0) selectRange(MEAL_SET);
        else startActivity(new Intent(this, SelectMealSetActivity.class));
    }

    @OnClick(R.id.mealSetButton)
    public void mealSetDetailButtonClick() {
        Intent intent = new Intent(this, MealSetActivity.class);
        // The detail screen gets the same id; the data_delete or data_update extras on the way
        // back are read in readIntent.
        intent.putExtra("meal_set_id", mealSetId);
        startActivity(intent);
    }

    @OnClick(R.id.mLargeUnitButton)
    public void setLargeUnitButton() {
        setUnit(0);
    }

    @OnClick(R.id.mSmallUnitButton)
    public void setSmallUnitButton() {
        setUnit(1);
    }

    /** Unit 0 is mmol/L or g/L, unit 1 mg/dL or g/dL; the other items have one unit. */
    private void setUnit(int unit) {
        // Only the two-unit items keep a choice; for any other item the click just redraws.
        if (selectedItem.equals("GlucoseValue")) glucoseUnit = unit;
        else if (selectedItem.equals("Heamoglobin")) hemoglobinUnit = unit;
        show();
    }

    @OnClick(R.id.chartButton)
    public void setChartButton() {
        showList = false;
        show();
    }

    @OnClick(R.id.listButton)
    public void setListButton() {
        showList = true;
        show();
    }

    /** Picks the day (or the period) shown; in the meal-set range, another meal set. */
    @OnClick(R.id.dateTextView)
    public void setDateCalendarView() {
        if (range == MEAL_SET) {
            startActivity(new Intent(this, SelectMealSetActivity.class));
        } else if (range == PERIOD) {
            pickPeriod();
        } else {
            // Works for the day, week and month ranges alike, because it moves the day they all
            // end on.
            pickDate(date, this::dayPicked);
        }
    }

    private void dayPicked(DatePicker view, int year, int month, int day) {
        date = LocalDate.of(year, month + 1, day);
        show();
    }

    @OnClick(R.id.backIcon)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.shareImageView)
    public void shareImageClick() {
        // Hands shareSnapshot to ImageRequestManager; permission results reach it through
        // onRequestPermissionsResult below.
        ImageRequestManager.ensureShareAccess(this, this::shareSnapshot);
    }

    /** Shares a picture of the history (items, range, values and chart or list) as a PNG. */
    private void shareSnapshot() {
        View layout = findViewById(R.id.historySnapshotLayout);
        // A layout not yet measured has zero size, and createBitmap would throw, so nothing is
        // shared.
        if (layout.getWidth() == 0 || layout.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
                Bitmap.Config.ARGB_8888);
        // draw paints the view as it currently stands, so the picture holds whatever show last
        // set.
        layout.draw(new Canvas(bitmap));

        File dir = new File(getExternalCacheDir(), "caboc");
        // Every share overwrites the same file in the external cache; mkdirs creates the folder
        // and does nothing when it already exists.
        File file = new File(dir, "history.png");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write returns without sharing and without any message.
            return;
        }
        // The authority must match a FileProvider declared for this app, and the file must lie in
        // a folder it exposes, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "jp.e3e.caboc.fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.healthAlert))
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.history_screenshot)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on so ImageRequestManager can finish a request started from shareImageClick.
        ImageRequestManager.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
    }
}
