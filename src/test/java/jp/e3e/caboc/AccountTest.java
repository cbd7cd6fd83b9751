/*
 * Drives the sign-up, login and saved-user screens through Robolectric by tapping views and
 * answering dialogs, then checks the outcome in AppSettings and in the profile map AppDatabase
 * returns for the current user id. Screens and JobSteps supply the taps, typing and photo steps.
 * Robolectric gives each test a fresh application, so accounts come either from Screens.signedUp
 * or from the sign-up form itself.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import database.AppDatabase;
import settings.AppSettings;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;

/** Jobs 3 to 5: sign up, log in, and the list of saved users. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static HashMap<String, String> currentProfile() {
        // Reads the stored profile of whichever user AppSettings holds as current, so it only
        // means something after a sign-up or login.
        return AppDatabase.getInstance(Screens.context()).getProfile(AppSettings.getCurrentUserId());
    }

    @Test
    public void signUpStoresTheAccountLogsInAndShowsTheTutorialOnce() throws Exception {
        JobSteps.device();
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.tap(login.findViewById(R.id.signUpButton));
        // Built through a controller from the intent LoginActivity started, so the form can later
        // be recreated like a turned phone.
        ActivityController<SignUpActivity> form = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        SignUpActivity signUp = form.get();
        JobSteps.type(signUp, R.id.userNameEditText, "ann");
        JobSteps.type(signUp, R.id.passwordEditText, "pw");
        Screens.tap(signUp.findViewById(R.id.enterAgeEditText));
        // the phone turns while the picker is open: it still starts 30 years back and sets the birthday
        signUp = form.recreate().get();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(LocalDate.now().getYear() - 30, picker.getDatePicker().getYear());
        // DatePicker months count from zero, so 3 is April and the birthday becomes 1990-04-01.
        picker.updateDate(1990, 3, 1);
        Screens.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Whole years from that birthday to today, computed here so the expected text stays right
        // on any run date.
        int age = Period.between(LocalDate.of(1990, 4, 1), LocalDate.now()).getYears();
        assertEquals(signUp.getString(R.string.ageFormat, age, "1990-04-01"), JobSteps.text(signUp, R.id.enterAgeEditText));
        Screens.tap(signUp.findViewById(R.id.genderTextView));
        JobSteps.pick(1);
        JobSteps.type(signUp, R.id.enterHeightEditText, "170");
        JobSteps.type(signUp, R.id.enterWeightEditText, "65");
        // Stored below as userType "1"; the second test never taps it and gets "0".
        Screens.tap(signUp.findViewById(R.id.typeButton));
        // 5.5 mmol/L is stored as 99, that is 5.5 times 18 mg/dL.
        JobSteps.type(signUp, R.id.glucoseEditView, "5.5");
        Screens.tap(signUp.findViewById(R.id.signUpImageView));
        JobSteps.takePhoto(signUp);
        Screens.tap(signUp.findViewById(R.id.createButton));

        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(signUp).getNextStartedActivity()).setup();
        Screens.idle();
        assertEquals("ann", JobSteps.text(main.get(), R.id.personNameText));
        // The tutorial opens right after the first arrival on the main screen; pausing and
        // resuming must not open it again.
        Screens.next(main.get(), TutorialActivity.class);
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertTrue(AppSettings.isLoggedIn());
        HashMap<String, String> profile = currentProfile();
        assertEquals("pw", profile.get("password"));
        assertEquals("1", profile.get("gender"));
        assertEquals("1990-04-01", profile.get("birthday"));
        assertEquals(String.valueOf(age), profile.get("age"));
        // All four values joined with bars so one assertion compares them together.
        assertEquals("170|65|1|99", profile.get("height") + "|" + profile.get("weight") + "|"
                + profile.get("userType") + "|" + profile.get("glucose"));
        assertTrue(new File(profile.get("image")).exists());
    }

    @Test
    public void signUpInInchesAndPoundsStoresCentimetresAndKilogramsAndAGalleryPhoto() throws Exception {
        JobSteps.device();
        AppSettings.init(Screens.context());
        // Height, weight and glucose switch to inches, pounds and mg/dL; hemoglobin stays metric.
        AppSettings.saveUnits(1, 1, 1, 0);
        SignUpActivity signUp = Screens.open(SignUpActivity.class);
        JobSteps.type(signUp, R.id.userNameEditText, "bob");
        JobSteps.type(signUp, R.id.passwordEditText, "pw");
        // Entered in the chosen units: 70 in and 154 lb.
        JobSteps.type(signUp, R.id.enterHeightEditText1, "70");
        JobSteps.type(signUp, R.id.enterWeightEditText1, "154");
        Screens.tap(signUp.findViewById(R.id.changeImageButton));
        File photo = JobSteps.choosePhoto(signUp, "bob.png");
        Screens.tap(signUp.findViewById(R.id.createButton));

        HashMap<String, String> profile = currentProfile();
        // Stored in metric: 70 times 2.54 is 177.8 cm and 154 times 0.45359237 is 69.85, kept as
        // 69.9 kg; userType stays 0 and glucose empty because the type button was never tapped.
        assertEquals("177.8|69.9|0|", profile.get("height") + "|" + profile.get("weight") + "|"
                + profile.get("userType") + "|" + profile.get("glucose"));
        // A picked gallery image is stored by its own file path, while the camera photo of the
        // first test only has to exist.
        assertEquals(photo.getPath(), profile.get("image"));
    }

    @Test
    public void signUpWithoutUserNameOrPasswordShowsAMessageAndStoresNothing() {
        SignUpActivity signUp = Screens.open(SignUpActivity.class);
        // One entry lacks the name, the other the password; each must give the same toast.
        for (String[] entry : new String[][]{{"", "pw"}, {"ann", ""}}) {
            JobSteps.type(signUp, R.id.userNameEditText, entry[0]);
            JobSteps.type(signUp, R.id.passwordEditText, entry[1]);
            Screens.tap(signUp.findViewById(R.id.createButton));
            assertEquals(signUp.getString(R.string.enterUsernamePassword), ShadowToast.getTextOfLatestToast());
        }
        // Neither attempt stored a user, and the form stays open for correction.
        assertTrue(AppDatabase.getInstance(signUp).getUsers().isEmpty());
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void aSavedUserPickedFromTheListLogsIn() {
        String ann = Screens.signedUp("ann", "pw1");
        Screens.signedUp("bob", "pw2");
        AppSettings.setLoggedIn(false);
        LoginActivity login = Screens.open(LoginActivity.class);
        // The login field is prefilled with the last user signed up, bob.
        assertEquals("bob", JobSteps.text(login, R.id.userNameEditText));
        Screens.tap(login.findViewById(R.id.dropDownIcon));
        SelectUserActivity users = Screens.next(login, SelectUserActivity.class);
        // Row 0 is ann, so the list keeps sign-up order.
        JobSteps.tapRow(users.findViewById(R.id.selectUserRecyclerView), 0);
        login = Screens.next(users, LoginActivity.class);
        assertEquals("ann", JobSteps.text(login, R.id.userNameEditText));
        Screens.tap(login.findViewById(R.id.loginButton));

        Screens.next(login, NavigationActivity.class);
        assertTrue(AppSettings.isLoggedIn());
        // signedUp returns the new user's id, which the login must make current.
        assertEquals(ann, AppSettings.getCurrentUserId());
    }

    @Test
    public void aWrongPasswordShowsAMessageAndShowTogglesThePassword() {
        Screens.signedUp("ann", "pw1");
        AppSettings.setLoggedIn(false);
        LoginActivity login = Screens.open(LoginActivity.class);
        JobSteps.type(login, R.id.passwordEditText, "pw2");
        Screens.tap(login.findViewById(R.id.loginButton));
        assertEquals(login.getString(R.string.wrongLogin), ShadowToast.getTextOfLatestToast());
        // No next activity and not logged in: a wrong password leaves the user on the login
        // screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppSettings.isLoggedIn());

        EditText password = login.findViewById(R.id.passwordEditText);
        Screens.tap(login.findViewById(R.id.show));
        // Tapping show swaps out the password transformation and relabels the button; a second tap
        // restores both.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(login.getString(R.string.hidePassword), JobSteps.text(login, R.id.show));
        Screens.tap(login.findViewById(R.id.show));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(login.getString(R.string.showPassword), JobSteps.text(login, R.id.show));
    }

    private static SelectUserActivity threeSavedUsers() {
        for (String name : new String[]{"ann", "bob", "cy"}) {
            Screens.signedUp(name, "pw");
        }
        return Screens.open(SelectUserActivity.class);
    }

    private static void tick(SelectUserActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.selectUserRecyclerView);
        // findViewHolderForAdapterPosition returns null for a row the list has not bound, so this
        // needs the row bound on screen.
        Screens.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cbVisibility));
    }

    private static String listed(SelectUserActivity screen) {
        StringBuilder names = new StringBuilder();
        for (model.UserProfile user : AppDatabase.getInstance(screen).getUsers(true)) {
            names.append(user.getUsername()).append(' ');
        }
        // Joins the names the database returns for getUsers(true) with the adapter's row count,
        // for example "ann cy / 2", so one assertion checks that stored users and shown rows
        // agree.
        return names + "/ " + screen.adapter.getItemCount();
    }

    @Test
    public void tickedUsersAreRemovedFromTheListAfterTheConfirmation() {
        SelectUserActivity screen = threeSavedUsers();
        // The pencil enters edit mode, which the title change confirms.
        Screens.tap(screen.findViewById(R.id.editPencilIcon));
        assertEquals(screen.getString(R.string.editUserList), JobSteps.text(screen, R.id.title));
        // Row 1 is bob, the middle of the three users.
        tick(screen, 1);
        Screens.tap(screen.findViewById(R.id.trashBoxIcon));
        assertEquals(screen.getString(R.string.sureWantToDeleteUser), JobSteps.message());
        JobSteps.answer(DialogInterface.BUTTON_POSITIVE);

        // Only bob is gone, and confirming also leaves edit mode.
        assertEquals("ann cy / 2", listed(screen));
        assertEquals(screen.getString(R.string.selectUser), JobSteps.text(screen, R.id.title));
    }

    @Test
    public void noOrCancelLeavesTheListAsItWas() {
        SelectUserActivity screen = threeSavedUsers();
        Screens.tap(screen.findViewById(R.id.editPencilIcon));
        tick(screen, 0);
        Screens.tap(screen.findViewById(R.id.trashBoxIcon));
        // Answering no keeps all three users; cancel then leaves edit mode.
        JobSteps.answer(DialogInterface.BUTTON_NEGATIVE);
        Screens.tap(screen.findViewById(R.id.cancelIcon));
        assertEquals("ann bob cy / 3", listed(screen));

        // the tick that was cancelled no longer counts
        Screens.tap(screen.findViewById(R.id.editPencilIcon));
        tick(screen, 2);
        Screens.tap(screen.findViewById(R.id.trashBoxIcon));
        JobSteps.answer(DialogInterface.BUTTON_POSITIVE);
        // Row 2 is cy; ann survives because her tick from the cancelled edit was cleared.
        assertEquals("ann bob / 2", listed(screen));
    }
}
