/*
 * Checks the history screen's summary values, chart and list against two tests stored before each
 * case: one with glucose 56 and pulse 72, one with glucose 81 and pulse 64. values reads the
 * lowest, highest and average as one string. tapBar and pick act as a finger on the chart and in
 * the date pickers. Each test changes the item, unit or range and then reads the three values
 * again.
 */
package jp.e3e.caboc;

import static jp.e3e.caboc.JobSteps.answer;
import static jp.e3e.caboc.ResultActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import database.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        user = ResultActivityTest.signedUp();
        // This record is the one the meal-set case later expects on its own, with glucose 5.6.
        ResultActivityTest.record(user, "2", "56", "1350", "72");
        ResultActivityTest.record(user, "0", "81", "1420", "64");
    }

    private static String values(HistoryActivity history) {
        return texts(history, R.id.lowestValueTextView, R.id.highestValueTextView, R.id.averageValueTextView);
    }

    /** Taps the bar of the record with the given index, as a finger does. */
    private static void tapBar(BarChart chart, int index) {
        // Drawing once onto a bitmap of the chart's size makes the chart set up its content area
        // and value-to-pixel mapping before they are read below.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        float[] point = {index, 0};
        // Converts the record index, in place in the array, to the x pixel of its bar. The y is
        // taken from the middle of the content area, so the touch lands inside the bar's column.
        chart.getTransformer(null).pointValuesToPixel(point);
        float y = chart.getViewPortHandler().getContentRect().centerY();
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], y, 0));
        // A down and an up 50 ms apart at the same point make one tap. Idling then runs what the
        // chart's listener posts.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, point[0], y, 0));
        Screens.idle();
    }

    /** Taps the view, then picks each day in the date picker that it shows next. */
    private static void pick(HistoryActivity history, int id, LocalDate... days) {
        Screens.tap(history.findViewById(id));
        // DatePicker months count from zero, hence getMonthValue() - 1. Each date is confirmed
        // with Yes before the next dialog is read, so a period takes two days in turn.
        for (LocalDate day : days) {
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(day.getYear(),
                    day.getMonthValue() - 1, day.getDayOfMonth());
            answer(DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Test
    public void historyShowsTheChosenItemInTheChosenUnitAndTwoTapsOnABarOpenItsResult() throws Exception {
        // opened as the profile's History opens it: the day of the last test, glucose in mmol/L
        HistoryActivity history = Screens.open(HistoryActivity.class);
        // 56 and 81 show as 5.6 and 8.1 mmol/L, and their mean of 6.85 shows as 6.9.
        assertEquals("5.6 8.1 6.9", values(history));
        Screens.tap(history.findViewById(R.id.mSmallUnitButton));
        // In mg/dL each value is 18 times larger: 5.6 gives 100.8 and 8.1 gives 145.8, and their
        // mean is 123.3.
        assertEquals("100.8 145.8 123.3", values(history));
        Screens.tap(history.findViewById(R.id.pulseView));
        // Pulses 64 and 72 average to 68.
        assertEquals("64 72 68", values(history));

        BarChart chart = history.findViewById(R.id.chart);
        tapBar(chart, 1);
        // The first tap on a bar only selects it. A second tap on the same bar opens that record's
        // result, here the one with pulse 64.
        assertNull(shadowOf(history).peekNextStartedActivity());
        tapBar(chart, 1);
        assertEquals("64", texts(Screens.next(history, ResultActivity.class), R.id.pulseTextView));

        Screens.tap(history.findViewById(R.id.listButton));
        RecyclerView list = history.findViewById(R.id.historyListRecyclerView);
        assertEquals(2, list.getChildCount());
        // The pulse item stays chosen in list mode, so the first row shows a pulse value with its
        // unit.
        assertEquals("72 bpm", texts(list.getChildAt(0), R.id.valueText, R.id.unitText));
        Screens.tap(history.findViewById(R.id.shareImageView));
        // Sharing draws the screen into a picture, which must have a height.
        assertTrue(ResultActivityTest.shared(history).getHeight() > 0);
    }

    @Test
    public void rangesTakeTheTestsOfTheirDaysOrOfTheMealSet() throws Exception {
        HistoryActivity history = Screens.open(HistoryActivity.class);
        LocalDate today = LocalDate.now();
        // A day three days ahead holds no tests, so every value is "---". Widening to the week or
        // the month of that day brings both tests back.
        pick(history, R.id.dateTextView, today.plusDays(3));
        assertEquals("--- --- ---", values(history));
        Screens.tap(history.findViewById(R.id.weekTextView));
        assertEquals("5.6 8.1 6.9", values(history));
        pick(history, R.id.dateTextView, today.plusDays(20));
        assertEquals("--- --- ---", values(history));
        Screens.tap(history.findViewById(R.id.monthTextView));
        assertEquals("5.6 8.1 6.9", values(history));
        // a period's first and last day, in either order
        pick(history, R.id.periodTextView, today.minusDays(9), today.minusDays(1));
        assertEquals("--- --- ---", values(history));
        // The reversed pair, tomorrow then yesterday, covers today and finds both tests. The
        // earlier pair, nine days before today to one day before, finds none.
        pick(history, R.id.periodTextView, today.plusDays(1), today.minusDays(1));
        assertEquals("5.6 8.1 6.9", values(history));

        // of the tests after a meal set two hours earlier, only the one taken 2 hours after a meal
        long mealSet = AppDatabase.getInstance(history).insertMealSet(user, "", AppDatabase.now().minusHours(2).toString());
        history = Screens.open(HistoryActivity.class, new Intent(history, HistoryActivity.class)
                .putExtra("meal_set_id", mealSet));
        // Only the glucose 56 test qualifies, so the lowest, highest and average are all 5.6.
        assertEquals("5.6 5.6 5.6", values(history));
    }

    @Test
    public void drawerRecordsListTheTestsNewestFirstAndATapOpensOne() {
        NavigationActivity navigation = Screens.open(NavigationActivity.class);
        RecyclerView drawer = navigation.findViewById(R.id.recyclerView);
        // Drawer position 2 opens the list of records inside the navigation screen.
        Screens.tap(drawer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.listParent));

        RecyclerView records = navigation.findViewById(R.id.measurementRecyclerView);
        assertEquals(2, records.getChildCount());
        String first = texts(records.getChildAt(0), R.id.valueText);
        // Newest first: the record stored second, with glucose 81 and pulse 64, heads the list.
        assertTrue(first, first.startsWith("Glucose 8.1 mmol/L   Pulse 64 bpm"));
        Screens.tap(records.getChildAt(1));
        // Row 1 is the older record, whose result shows glucose 56 as 5.60.
        assertEquals("5.60", texts(Screens.next(navigation, ResultActivity.class), R.id.bloodGlucoseText));
    }
}
