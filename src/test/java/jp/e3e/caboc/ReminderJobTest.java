/*
 * Drives the glucose reminder through real screens under Robolectric: a notice is started from the
 * profile, with or without a camera photo, then edited, released or recreated. The checks read the
 * stored meal set and notice and the alarms the shadow AlarmManager holds. Each test starts from a
 * signed-up user with storage granted, which the @Before method sets up. Alarm and meal times are
 * compared in whole minutes through minute(), so seconds between the editor's times and the stored
 * ones do not matter.
 */
package jp.e3e.caboc;

import static jp.e3e.caboc.JobSteps.answer;
import static jp.e3e.caboc.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import database.AppDatabase;
import model.HistoryItem;
import settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The glucose reminder, from the profile's notice to the alarms and the popup they open, and the
 * deprecated health-reminder list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {
    /**
     * Milliseconds in a minute; alarm trigger times are divided by it so they compare with
     * minute().
     */
    private static final long MINUTE = 60_000L;
    private String userId;

    @Before
    public void signUp() throws Exception {
        Screens.storage();
        userId = Screens.signedUp("ann", "pw");
    }

    /**
     * The alarms still scheduled, in the shadow manager's order; the tests index this list by
     * reminder slot, so the order must match the slots.
     */
    private static List<ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) Screens.context().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(manager).getScheduledAlarms();
    }

    /** A camera app on the phone that takes a photo into the file the app names. */
    private static void cameraAnswers(Activity screen) throws Exception {
        // Registers an activity with an IMAGE_CAPTURE filter in the default category, so the
        // capture intent has an activity to resolve to when the camera icon is tapped.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(Screens.context().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Screens.context().getPackageManager()).addIntentFilterForActivity(camera, capture);
        Screens.tap(screen.findViewById(R.id.ivCamera));
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // Writes an 8 by 8 JPEG to the path the settings name, as a camera would. The result is
        // then returned with null data, so the photo reaches the app only through that file.
        try (FileOutputStream out = new FileOutputStream(AppSettings.getInstance(screen).getCameraImagePath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        Screens.idle();
    }

    /**
     * Parses a stored UTC time and truncates it to whole minutes since the epoch, e.g. 125000 ms
     * becomes 2; the tests compare these values rather than exact instants.
     */
    private static long minute(String utc) {
        return AppDatabase.parseUtcTime(utc).toInstant().toEpochMilli() / MINUTE;
    }

    @Test
    public void mealPhotoSetsThreeRemindersThatOpenThePopup() throws Exception {
        ActivityController<NavigationActivity> home = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity navigation = home.get();
        Screens.idle();
        Screens.tap(navigation.findViewById(R.id.noticeLayout));
        NotificationStartActivity start = Screens.next(navigation, NotificationStartActivity.class);
        cameraAnswers(start);
        String photo = AppSettings.getInstance(start).getCameraImagePath();
        NoticeEditActivity editor = Screens.next(start, NoticeEditActivity.class);
        // Copied before tapping OK, so the expected times stay fixed after the editor finishes;
        // times[0] is the meal and times[2] the time shown for the two-hour check.
        String[] times = editor.utcTimes.clone();
        // Cuts the local time to HH:mm, the form the two-hour label shows.
        assertEquals(AppDatabase.parseDateTime(times[2]).toLocalTime().toString().substring(0, 5),
                text(editor, R.id.tv2hrsTime));
        Screens.tap(editor.findViewById(R.id.btnOk));
        assertTrue(editor.isFinishing());

        ArrayList<HistoryItem> meals = new ArrayList<>();
        AppDatabase.getInstance(Screens.context()).loadMealSets(userId, meals);
        assertEquals(photo, meals.get(0).getImagePath());
        // The meal set is stored at the editor's meal time, to the minute.
        assertEquals(minute(times[0]), minute(meals.get(0).getDateTime()));
        List<ScheduledAlarm> set = alarms();
        assertEquals(3, set.size());
        // Slot n fires 60 × n minutes after the meal, e.g. slot 2 at meal + 120, and the list
        // holds them in slot order.
        for (int slot = 1; slot <= 3; slot++) {
            assertEquals(minute(times[0]) + 60 * slot, set.get(slot - 1).getTriggerAtMs() / MINUTE);
        }

        // Pausing and resuming refreshes the profile, which now shows the notice label in the
        // highlight colour; tapping it again opens the editor with the release button visible.
        home.pause().resume();
        assertEquals(ContextCompat.getColor(navigation, R.color.cabocBaseHighlight),
                ((TextView) navigation.findViewById(R.id.tvNotification)).getCurrentTextColor());
        Screens.tap(navigation.findViewById(R.id.noticeLayout));
        assertEquals(View.VISIBLE, Screens.next(navigation, NoticeEditActivity.class).findViewById(R.id.btnRelease).getVisibility());

        // Fires the third alarm, the three-hour one, whose PendingIntent starts the popup from the
        // application, so the started intent is read from the application's shadow.
        set.get(2).operation.send();
        Screens.idle();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NotificationPopupActivity popup = Screens.open(NotificationPopupActivity.class, shown);
        assertEquals("ann, it is 3 hour(s) after your meal. Please measure now.",
                JobSteps.message());
        // The negative answer closes the popup.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void skippedPhotoAndASwitchedOffCheckLeaveTwoReminders() {
        NotificationStartActivity start = Screens.open(NotificationStartActivity.class);
        Screens.tap(start.findViewById(R.id.btnSkip));
        NoticeEditActivity editor = Screens.next(start, NoticeEditActivity.class);
        // With the photo skipped the editor's path is empty.
        assertEquals("", editor.path);
        // Switches off the two-hour check; the back icon then asks to confirm, and a negative
        // answer keeps the editor open.
        Screens.tap(editor.findViewById(R.id.sw2hrs));
        Screens.tap(editor.findViewById(R.id.backIcon));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        Screens.tap(editor.findViewById(R.id.btnOk));

        assertEquals(10, AppDatabase.findNotice(userId).getCheckedFlags());
        List<ScheduledAlarm> set = alarms();
        assertEquals(2, set.size());
        // Only the one-hour and three-hour alarms remain, 120 minutes apart.
        assertEquals(120, set.get(1).getTriggerAtMs() / MINUTE - set.get(0).getTriggerAtMs() / MINUTE);
    }

    /** A notice whose meal was 90 minutes ago, with every check on. */
    private NoticeEditActivity openRunningNotice() {
        // The stored meal is 90 minutes old, so the one-hour check has passed while the two- and
        // three-hour checks are still ahead.
        String meal = AppDatabase.now().minusMinutes(90).toString();
        AppDatabase.saveNotice(userId, new String[]{meal}, new boolean[]{false, true, true, true});
        return Screens.open(NoticeEditActivity.class);
    }

    @Test
    public void editingKeepsPassedChecksOffAndReleaseClearsTheNotice() {
        NoticeEditActivity editor = openRunningNotice();
        // A check whose time has passed cannot be switched; OK then sets alarms only for the two
        // checks still ahead.
        assertFalse(editor.findViewById(R.id.sw1hrs).isEnabled());
        assertTrue(editor.findViewById(R.id.sw2hrs).isEnabled());
        Screens.tap(editor.findViewById(R.id.btnOk));
        assertEquals(2, alarms().size());

        editor = Screens.open(NoticeEditActivity.class);
        // Release asks to confirm; the positive answer removes the notice and cancels every alarm.
        Screens.tap(editor.findViewById(R.id.btnRelease));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertNull(AppDatabase.findNotice(userId));
        assertEquals(0, alarms().size());
    }

    @Test
    public void createNewClearsTheNoticeAndStartsOver() throws Exception {
        NoticeEditActivity editor = openRunningNotice();
        Screens.tap(editor.findViewById(R.id.recycleIcon));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup menu's listener is called directly with the createNew item, as a tap on that
        // item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.createNew));
        answer(DialogInterface.BUTTON_POSITIVE);
        // the clearing runs on a thread of its own
        for (int wait = 0; wait < 200 && !editor.isFinishing(); wait++) {
            Thread.sleep(10);
        }
        assertNull(AppDatabase.findNotice(userId));
        // After clearing, the editor opens the start screen again, as for a first notice.
        Screens.next(editor, NotificationStartActivity.class);
    }

    @Test
    public void healthReminderListShowsItsEmptyListAndNoRecord() {
        NavigationActivity navigation = Screens.open(NavigationActivity.class);
        // commitNow runs the fragment's creation at once, so its toast and adapter can be checked
        // straight after.
        navigation.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, new ReminderSettingsFragment()).commitNow();
        assertEquals(navigation.getString(R.string.noRecordFound), ShadowToast.getTextOfLatestToast());
        RecyclerView list = navigation.findViewById(R.id.reminderRecyclerview);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
