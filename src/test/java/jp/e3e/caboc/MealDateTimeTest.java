/*
 * Opens a meal set screen through the drawer and drives the date-time dialog that sets its time.
 * The dialog has a date tab and a time tab, and is confirmed with Yes or dropped with No. shown
 * joins the year, date and time views, so one assert checks all three. The second test builds the
 * dialog directly to check which tab it starts on.
 */
package jp.e3e.caboc;

import static jp.e3e.caboc.JobSteps.answer;
import static jp.e3e.caboc.JobSteps.text;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import datetimepicker.DateTimeDialogLauncher;

/** The date-time picker that sets the time of a meal set. */
@RunWith(RobolectricTestRunner.class)
public class MealDateTimeTest {

    private static String shown(MealSetActivity meal) {
        return text(meal, R.id.tvMealYear) + " " + text(meal, R.id.tvMealDate) + " " + text(meal, R.id.tvMealTime);
    }

    @Test
    public void mealDateAndTimeArePickedOnTheirTabsAndYesSetsThem() throws Exception {
        Screens.storage();
        Screens.signedUp("ann", "pw");
        NavigationActivity navigation = Screens.open(NavigationActivity.class);
        // Drawer position 1 leads to the list of meal sets, whose add icon opens an empty meal
        // set.
        DeviceScreens.drawer(navigation, 1);
        SelectMealSetActivity sets = Screens.next(navigation, SelectMealSetActivity.class);
        Screens.tap(sets.findViewById(R.id.addSetIcon));
        MealSetActivity meal = Screens.next(sets, MealSetActivity.class);

        Screens.tap(meal.findViewById(R.id.dateTimeLayout));
        AlertDialog dialog = JobSteps.dialog();
        assertEquals("Meal date and time", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        TabHost tabs = dialog.findViewById(R.id.tab_host);
        // The dialog starts on the date tab. DatePicker months count from 0, so 1 is February, and
        // the 29th exists in 2024.
        assertEquals("date", tabs.getCurrentTabTag());
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2024, 1, 29);
        // Robolectric's TabHost draws no tab widget: this is what a tap on the time tab does
        tabs.setCurrentTab(1);
        assertEquals("time", tabs.getCurrentTabTag());
        TimePicker time = dialog.findViewById(R.id.timePicker);
        time.setCurrentHour(7);
        time.setCurrentMinute(5);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Month 1 is shown as 02, and the time 7 and 5 as 07:05.
        assertEquals("2024 02-29 07:05", shown(meal));

        Screens.tap(meal.findViewById(R.id.dateTimeLayout));
        DatePicker date = JobSteps.dialog().findViewById(R.id.datePicker);
        // Reopened, the picker starts at the date last set, still with the zero-based month 1.
        assertEquals("2024 1 29", date.getYear() + " " + date.getMonth() + " " + date.getDayOfMonth());
        date.updateDate(2023, 0, 1);
        // No drops the change to 2023-01-01, so the shown date stays as it was.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2024 02-29 07:05", shown(meal));
    }

    @Test
    public void thePickerOpensOnTheTabItIsGiven() {
        MealSetActivity meal = Screens.open(MealSetActivity.class);
        // The last argument picks the starting tab, and 1 is the time tab. The callback does
        // nothing, since only the tab is checked.
        DateTimeDialogLauncher.create("Meal", new Date(), date -> { }, meal.getSupportFragmentManager(), 1).show();
        // show() goes through the fragment manager, so idling lets the dialog appear before it is
        // read.
        Screens.idle();
        assertEquals("time", ((TabHost) JobSteps.dialog().findViewById(R.id.tab_host)).getCurrentTabTag());
    }
}
