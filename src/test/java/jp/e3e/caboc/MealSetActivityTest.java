/*
 * Covers creating, editing and deleting meal sets and the photo shown on one, with native graphics
 * so bitmaps hold real pixels. Each test signs a user up, then drives MealSetActivity through its
 * date-time picker, its pencil menu and the gallery. It checks both the screens and what
 * loadMealSets returns from the database. Saving and deleting start the next screen only after
 * some idling, so after waits until that start has happened.
 */
package jp.e3e.caboc;

import static bluetooth.DeviceStandIn.idleUntil;
import static jp.e3e.caboc.JobSteps.answer;
import static jp.e3e.caboc.ResultActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.TimePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import CustomControl.BitmapUtil;
import database.AppDatabase;
import model.HistoryItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MealSetActivityTest {
    /**
     * The rule sets the time zone for each test. The asserts below take local time as UTC plus
     * nine hours, so a local 12:30 is stored as 03:30Z.
     */
    @Rule
    public final TestRule zone = ResultActivityTest.tokyo();
    private String user;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        user = ResultActivityTest.signedUp();
        db = AppDatabase.getInstance(Screens.context());
    }

    private ArrayList<HistoryItem> mealSets() {
        ArrayList<HistoryItem> sets = new ArrayList<>();
        // loadMealSets fills the list passed to it. The edit case reads the list's second item as
        // the set it edited.
        db.loadMealSets(user, sets);
        return sets;
    }

    /** Sets the date and time in the picker and confirms them. */
    private static void pickDateTime(MealSetActivity screen, int month, int day, int hour, int minute) {
        // The month given counts from 1 and is turned into the picker's zero-based month. The year
        // is always 2024.
        Screens.tap(screen.findViewById(R.id.dateTimeLayout));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2024, month - 1, day);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentHour(hour);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentMinute(minute);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Chooses an item of the pencil menu and returns the question it asks. */
    private static String menu(MealSetActivity screen, int item) {
        Screens.tap(screen.findViewById(R.id.editIcon));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item must be visible in the pencil menu before it is chosen.
        assertTrue(menu.getMenu().findItem(item).isVisible());
        menu.getMenu().performIdentifierAction(item, 0);
        // The question is read from the message view of the dialog the item opens.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }


    /** Waits for the screen to start the next one after saving or deleting. */
    private static <T extends Activity> T after(Activity screen, Class<T> type) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so Screens.next can still take it.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return Screens.next(screen, type);
    }

    /** Chooses the picture in the gallery from the photo's dialog. */
    private static void choose(MealSetActivity screen, File picture) {
        // Item 1 of the photo dialog is the gallery. The screen must start ACTION_PICK, and the
        // result returns the picture as a file Uri.
        Screens.tap(screen.findViewById(R.id.ivMealImage));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.idle();
    }

    private static RecyclerView grid(SelectMealSetActivity list, int cells) throws Exception {
        RecyclerView grid = list.findViewById(R.id.selectMealSetRecyclerView);
        // The grid fills its cells only after loading, so this waits until it has exactly the
        // expected number.
        idleUntil(() -> grid.getChildCount() == cells);
        return grid;
    }

    @Test
    public void newMealSetWithAPhotoAndATimeOpensItsHistory() throws Exception {
        NavigationActivity navigation = Screens.open(NavigationActivity.class);
        RecyclerView drawer = navigation.findViewById(R.id.recyclerView);
        // Drawer position 1 opens the list of meal sets.
        Screens.tap(drawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listParent));
        SelectMealSetActivity list = Screens.next(navigation, SelectMealSetActivity.class);
        Screens.tap(list.findViewById(R.id.addSetIcon));
        MealSetActivity mealSet = Screens.next(list, MealSetActivity.class);

        // a photo taken before, chosen in the gallery
        File photo = new File(mealSet.getCacheDir(), "meal.png");
        // ResultActivityTest.photo writes the picture that showsPhoto later recognises on the
        // image view.
        ResultActivityTest.photo(new FileOutputStream(photo));
        choose(mealSet, photo);
        // The picture is decoded by a background task, so the test waits until the image view
        // shows it.
        idleUntil(() -> ResultActivityTest.showsPhoto(mealSet.findViewById(R.id.ivMealImage)));
        pickDateTime(mealSet, 5, 6, 12, 30);
        // The arguments 5, 6, 12 and 30 show as 05-06 12:30.
        assertEquals("05-06 12:30", texts(mealSet, R.id.tvMealDate, R.id.tvMealTime));

        assertEquals(mealSet.getString(R.string.meal_set_save_index), menu(mealSet, R.id.saveMealSet));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Saving finishes both the meal set screen and the list, and opens the history of the new
        // set, dated with the chosen local time.
        HistoryActivity history = after(mealSet, HistoryActivity.class);
        assertTrue(mealSet.isFinishing() && list.isFinishing());
        assertEquals("2024/05/06 12:30", texts(history, R.id.dateTextView));
        HistoryItem stored = mealSets().get(0);
        // Local 12:30 on 2024-05-06 is stored nine hours earlier, as 03:30Z.
        assertEquals("2024-05-06T03:30Z", stored.getDateTime());
        assertEquals(photo.getPath(), stored.getImagePath());
    }

    @Test
    public void aPhotoChosenWhileTheFirstStillLoadsIsTheOneShownThoughMemoryIsCollected() throws Exception {
        ArrayList<Runnable> decodes = new ArrayList<>();
        // Decode tasks are collected instead of run, so both photos are chosen while neither
        // decode has finished.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        MealSetActivity mealSet = Screens.open(MealSetActivity.class);
        choose(mealSet, JobSteps.picture(new File(mealSet.getCacheDir(), "first.png")));
        // Collecting garbage between the choices and before the decodes run must not change which
        // photo ends up shown.
        System.gc();
        File photo = new File(mealSet.getCacheDir(), "meal.png");
        ResultActivityTest.photo(new FileOutputStream(photo));
        choose(mealSet, photo);
        System.gc();
        // Both decodes now run in the order the photos were chosen. The image view must end up
        // showing the second photo.
        decodes.forEach(Runnable::run);
        idleUntil(() -> ResultActivityTest.showsPhoto(mealSet.findViewById(R.id.ivMealImage)));
    }

    @Test
    public void aPhotoCutToAWiderSizeFillsItsWholeWidth() throws Exception {
        File photo = new File(Screens.context().getCacheDir(), "meal.png");
        // The pixel at x 0, y 10 is the left edge of the middle row of the 20-row result. It must
        // be the photo's colour, so no margin is left at the sides.
        ResultActivityTest.photo(new FileOutputStream(photo));
        // 60x40 to 60x20 takes the middle rows, edge to edge
        assertEquals(ResultActivityTest.PHOTO, BitmapUtil.decodeFile(photo.getPath(), 60, 20).getPixel(0, 10));
    }

    @Test
    public void listEditsWithAQuestionOnOverlapDeletesAndOpensAHistory() throws Exception {
        // Two sets six hours apart: 21:30 local on the sixth and 03:30 local on the seventh.
        db.insertMealSet(user, "", "2024-05-06T12:30Z");
        db.insertMealSet(user, "", "2024-05-06T18:30Z");
        SelectMealSetActivity list = Screens.open(SelectMealSetActivity.class);
        RecyclerView grid = grid(list, 2);
        // Three cells to a row, each as tall as it is wide.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View newest = grid.getChildAt(0);
        assertEquals(newest.getWidth(), newest.getHeight());
        // The newest set, 18:30Z, comes first and shows in local time as 2024 05/07 03:30.
        assertEquals("2024 05/07 03:30", texts(newest, R.id.tvMealYear, R.id.tvMealDate, R.id.tvMealTime));

        // a long press edits the set
        grid.getChildAt(1).performLongClick();
        MealSetActivity mealSet = Screens.next(list, MealSetActivity.class);
        // The older set moves to 05-07 03:10 local, which is 18:10Z. That is 20 minutes before the
        // other set, so saving asks the overlap question.
        pickDateTime(mealSet, 5, 7, 3, 10);
        assertEquals(mealSet.getString(R.string.meal_set_save_overlap), menu(mealSet, R.id.saveMealSet));
        answer(DialogInterface.BUTTON_POSITIVE);
        list = after(mealSet, SelectMealSetActivity.class);
        // Sets come back newest first, so the edited set at 18:10Z is the second one.
        assertEquals("2024-05-06T18:10Z", mealSets().get(1).getDateTime());

        // The new list screen loads its own grid, and its second cell is again the edited set,
        // which is now deleted.
        grid(list, 2).getChildAt(1).performLongClick();
        mealSet = Screens.next(list, MealSetActivity.class);
        assertEquals(mealSet.getString(R.string.meal_set_delete_index), menu(mealSet, R.id.deleteMealSet));
        answer(DialogInterface.BUTTON_POSITIVE);
        list = after(mealSet, SelectMealSetActivity.class);
        assertEquals(1, mealSets().size());

        // Tapping the one set left opens its history and finishes the list.
        Screens.tap(grid(list, 1).getChildAt(0));
        assertEquals("2024/05/07 03:30", texts(Screens.next(list, HistoryActivity.class), R.id.dateTextView));
        assertTrue(list.isFinishing());

        // back twice, before the first exit has run
        list = Screens.open(SelectMealSetActivity.class);
        list.onBackPressed();
        list.onBackPressed();
        // Idling runs whatever both Backs posted, and the list must then be finishing.
        Screens.idle();
        assertTrue(list.isFinishing());
    }
}
