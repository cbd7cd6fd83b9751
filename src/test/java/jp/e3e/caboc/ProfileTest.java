/*
 * Checks the profile fragment on NavigationActivity and the edit-user and switch-user screens,
 * against an AppDatabase seeded directly through saveUser, saveUnits and insertResult. measured
 * stores one result, and the profile's glucose text, unit, color and meal image are then checked
 * under both unit settings. Edit-user and switch-user are opened as drawer rows 7 and 10. Their
 * effects are read back both from the screen and from the database or AppSettings.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import database.AppDatabase;
import model.MeasurementRecord;
import settings.AppSettings;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 10: the profile, editing the user, and switching the user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static AppDatabase db() {
        return AppDatabase.getInstance(Screens.context());
    }

    /** A test result as the device gives it: glucose in tenths of mmol/L, after the meal timing. */
    private static void measured(String userId, String mealType, String glucose) {
        // The meal type is set in AppSettings just before insertResult, whose arguments carry
        // none; the record shown afterwards carries this meal type.
        AppSettings.setMealType(mealType);
        // The glucose value is the fourth argument. The other values are fixed and are not checked
        // by these tests.
        db().insertResult(userId, "ann", "SN1", glucose, "", "1.0", "0", "25", "50", "33", "36",
                "90", "36", "0", "1990-04-01");
    }

    private static int shownResource(NavigationActivity main, int id) {
        // getCreatedFromResId gives the drawable resource an image was loaded from, or -1 for one
        // not made from a resource.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean photoShown(NavigationActivity main) {
        // True only once the user's photo has replaced the default image: a plain BitmapDrawable
        // with no resource id.
        return ((ImageView) main.findViewById(R.id.personProfileImage)).getDrawable().getClass() == BitmapDrawable.class
                && shownResource(main, R.id.personProfileImage) == -1;
    }

    /**
     * Joins value, unit and date so that one string assertion covers all three, for example "450.0
     * mg/dL" followed by the date.
     */
    private static String shown(NavigationActivity main) {
        return JobSteps.text(main, R.id.bloodGlucoseText) + " " + JobSteps.text(main, R.id.bloodGlucoseUnitText)
                + " " + JobSteps.text(main, R.id.dateTimeTv);
    }

    private static int glucoseColor(NavigationActivity main) {
        return ((TextView) main.findViewById(R.id.bloodGlucoseText)).getCurrentTextColor();
    }

    @Test
    public void profileShowsTheUserAndTheLatestMeasurementAndOpensItsScreens() throws Exception {
        JobSteps.device();
        String ann = Screens.signedUp("ann", "pw");
        // picture writes an image file under external storage, and saveUser below stores its path
        // as the user's image.
        File photo = JobSteps.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/ann.png"));
        db().saveUser(ann, "ann", "pw", "ann", 0, "1990-04-01", 36, "170", "65", 0, "", photo.getPath());
        // With these units the stored values convert as the assertions show: 170 becomes 66.9 in
        // (170 / 2.54), 65 becomes 143.3 lb, and 250 tenths of mmol/L, which is 25.0, becomes
        // 450.0 mg/dL (25.0 × 18).
        db().saveUnits(ann, 1, 1, 1, 0);
        measured(ann, "2", "250");
        NavigationActivity main = Screens.open(NavigationActivity.class);
        // the photo is decoded off the main thread, and shown as a plain bitmap, not a resource
        for (int i = 0; i < 100 && !photoShown(main); i++) {
            // Up to 100 tries of 20 ms each, about two seconds in all, with an idle after each so
            // that work posted back to the main thread can run.
            Thread.sleep(20);
            Screens.idle();
        }
        assertTrue(photoShown(main));
        assertEquals("ann|36 years|66.9 in|143.3 lb", JobSteps.text(main, R.id.personNameText) + "|"
                + JobSteps.text(main, R.id.ageTextView) + "|" + JobSteps.text(main, R.id.heightTextView)
                + "|" + JobSteps.text(main, R.id.weightTextView));
        // The date and time are matched only by their shape, two digits per field, with a line
        // break between date and time.
        assertTrue(shown(main), shown(main).matches("450\\.0 mg/dL \\d\\d/\\d\\d\n\\d\\d:\\d\\d"));
        // 450.0 mg/dL shows in the highlight color, while 5.6 mmol/L in the next test shows in
        // black.
        assertEquals(main.getResources().getColor(R.color.cabocFontHighlight), glucoseColor(main));
        // Meal type "2" shows the two-hours image.
        assertEquals(R.drawable.two_hours_history, shownResource(main, R.id.mealStateImageView));

        Screens.tap(main.findViewById(R.id.resultLayout));
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The record passed to ResultActivity keeps the raw stored glucose, 250, not the converted
        // 450.0.
        assertEquals("250", ((MeasurementRecord) result.getSerializableExtra(main.getString(R.string.responseText))).getGlucose());
        Screens.tap(main.findViewById(R.id.noticeLayout));
        Screens.next(main, NotificationStartActivity.class);
        Screens.tap(main.findViewById(R.id.testLayout));
        Screens.next(main, TestForNormalActivity.class);
        Screens.tap(main.findViewById(R.id.historyLayout));
        Screens.next(main, HistoryActivity.class);
    }

    @Test
    public void withoutAMeasurementPlaceholdersShowAndAValueInRangeIsBlack() {
        String ann = Screens.signedUp("ann", "pw");
        // Built through a controller so that the same activity can be paused and resumed later.
        ActivityController<NavigationActivity> home = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity main = home.get();
        assertEquals("--.-- --- --/--\n--:--", shown(main));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mealStateImageView).getVisibility());

        // 56 tenths give 5.6 mmol/L under the default units, and meal type "0" gives the no-food
        // image.
        measured(ann, "0", "56");
        // back on the same main screen after the test: the mmol/L branch sets its own unit
        home.pause().resume();
        // Resuming reloads the latest measurement, so it shows without reopening the screen.
        assertTrue(shown(main), shown(main).startsWith("5.6 mmol/L "));
        assertEquals(main.getResources().getColor(R.color.cabocFontBlack), glucoseColor(main));
        assertEquals(R.drawable.no_food_history, shownResource(main, R.id.mealStateImageView));
    }

    private static NavigationActivity editUser() {
        NavigationActivity main = Screens.open(NavigationActivity.class);
        // Row 7 of the drawer is edit user.
        JobSteps.tapRow(main.findViewById(R.id.recyclerView), 7);
        return main;
    }

    @Test
    public void editUserShowsTheUserAndSaveShowsTheChangesOnTheProfile() throws Exception {
        JobSteps.device();
        String ann = Screens.signedUp("ann", "pw");
        NavigationActivity main = editUser();
        assertEquals("ann|Male|170|65", JobSteps.text(main, R.id.userNameEditText) + "|"
                + JobSteps.text(main, R.id.genderTextView) + "|" + JobSteps.text(main, R.id.enterHeightEditText)
                + "|" + JobSteps.text(main, R.id.enterWeightEditText));
        JobSteps.type(main, R.id.userNameEditText, "anna");
        JobSteps.type(main, R.id.enterWeightEditText, "70");
        Screens.tap(main.findViewById(R.id.editUserImageView));
        // choosePhoto answers the image pick and returns the file whose path the save should
        // store.
        File photo = JobSteps.choosePhoto(main, "anna.png");
        Screens.tap(main.findViewById(R.id.saveButton));

        assertEquals(main.getString(R.string.userSaved), ShadowToast.getTextOfLatestToast());
        assertEquals("anna|70 kg", JobSteps.text(main, R.id.personNameText) + "|" + JobSteps.text(main, R.id.weightTextView));
        HashMap<String, String> profile = db().getProfile(ann);
        // Password and height keep their sign-up values, and the image is now the chosen photo's
        // path.
        assertEquals("pw|170|" + photo.getPath(), profile.get("password") + "|" + profile.get("height") + "|" + profile.get("image"));
    }

    @Test
    public void editUserWithoutAUserNameSavesNothing() {
        String ann = Screens.signedUp("ann", "pw");
        NavigationActivity main = editUser();
        // An empty user name blocks the save, even though a new weight has been typed.
        JobSteps.type(main, R.id.userNameEditText, "");
        JobSteps.type(main, R.id.enterWeightEditText, "70");
        Screens.tap(main.findViewById(R.id.saveButton));

        assertEquals(main.getString(R.string.enterUsername), ShadowToast.getTextOfLatestToast());
        // Both the name and the weight keep their stored values, and the edit screen stays shown.
        assertEquals("ann|65", db().getProfile(ann).get("username") + "|" + db().getProfile(ann).get("weight"));
        assertTrue(main.currentFragment instanceof EditUserFragment);
    }

    @Test
    public void switchUserFromTheDrawerLogsTheChosenUserInAndBackShowsTheProfile() {
        String ann = Screens.signedUp("ann", "pw");
        // Gives ann a name, gender, age and birthday that differ from bob's, so that the switch
        // can be seen in AppSettings.
        db().saveUser(ann, "ann", "pw", "Ann", 1, "1980-02-03", 46, "160", "55", 0, "", "");
        // bob signs up last, which makes him the current user before the switch.
        String bob = Screens.signedUp("bob", "pw");
        NavigationActivity main = Screens.open(NavigationActivity.class);
        DeviceScreens.drawer(main, 10);
        assertEquals("Switch user", JobSteps.text(main, R.id.fragmentName));
        RecyclerView list = main.findViewById(R.id.selectUserRecyclerView);
        // Position 1 is bob, so position 0, tapped below, is ann.
        assertEquals("bob", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.selectUserName)).getText().toString());
        assertEquals(bob, AppSettings.getCurrentUserId());
        JobSteps.tapRow(list, 0);

        // what the results stored from now on carry
        assertEquals(ann + "|Ann|46|1|1980-02-03", AppSettings.getCurrentUserId() + "|" + AppSettings.getUserName() + "|"
                + AppSettings.getUserAge() + "|" + AppSettings.getUserGender() + "|" + AppSettings.getUserBirthday());
        assertEquals("Profile|Ann", JobSteps.text(main, R.id.fragmentName) + "|" + JobSteps.text(main, R.id.personNameText));
        // Back from the profile reached by switching keeps the profile showing, with the new
        // user's name.
        main.onBackPressed();
        Screens.idle();
        assertTrue(main.currentFragment instanceof ProfileFragment);
        assertEquals("Ann", JobSteps.text(main, R.id.personNameText));
    }
}
