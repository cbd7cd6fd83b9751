/*
 * Checks NavigationActivity through its drawer. The menu icon toggles the drawer at its end edge,
 * each row replaces the fragment in R.id.frame and sets the title, the back icon returns to the
 * profile, and row 9 asks before signing out. It also checks that the storage question is asked
 * again after a recreate. Rows are chosen by index into the drawer's recycler view, so the order
 * of R.array.navigationItems, the screens array and the indexes used here must stay in step.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import database.AppDatabase;
import settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 6 and 7: the main screen's drawer, back, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Taps the drawer row at that index. Index 1 starts SelectMealSetActivity and index 9 signs
     * out, while the other rows show a fragment.
     */
    private static void choose(NavigationActivity main, int item) {
        JobSteps.tapRow(main.findViewById(R.id.recyclerView), item);
    }

    @Test
    public void drawerItemsShowTheirScreensAndBackReturnsToTheProfile() {
        Screens.signedUp("ann", "pw");
        NavigationActivity main = Screens.open(NavigationActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        Screens.tap(main.findViewById(R.id.menuIcon));
        // The drawer state is read only after settle, because opening and closing the drawer run
        // as an animation.
        JobSteps.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        Screens.tap(main.findViewById(R.id.menuIcon));
        JobSteps.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));

        String[] titles = main.getResources().getStringArray(R.array.navigationItems);
        // Indexed like the titles. Index 0 is the profile that back returns to, and index 1 is
        // null because that row opens an activity, which is why the loop starts at 2.
        Class<?>[] screens = {ProfileFragment.class, null, MeasurementRecordFragment.class,
                BatteryLevelFragment.class, UnitSettingsFragment.class, RangeSettingsFragment.class,
                BluetoothFragment.class, EditUserFragment.class, AboutThisAppFragment.class};
        for (int item = 2; item < screens.length; item++) {
            choose(main, item);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame);
            assertEquals(screens[item], shown.getClass());
            assertEquals(titles[item], JobSteps.text(main, R.id.fragmentName));
            assertEquals(View.VISIBLE, main.findViewById(R.id.backIcon).getVisibility());
            // Back after each screen brings back the profile and its title, index 0, before the
            // next row is chosen.
            Screens.tap(main.findViewById(R.id.backIcon));
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ProfileFragment);
            assertEquals(titles[0], JobSteps.text(main, R.id.fragmentName));
        }
        choose(main, 1);
        Screens.next(main, SelectMealSetActivity.class);

        // With the profile showing, back asks whether to exit.
        JobSteps.backAsksToExit(main);
    }

    @Test
    public void turnedWhileItAsksForStorageTheMainScreenAsksAgain() {
        Screens.signedUp("ann", "pw");
        // setup runs the activity through resume, so the storage question is already showing
        // before the recreate.
        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class).setup();
        AlertDialog asked = JobSteps.dialog();
        main.recreate();
        // The recreated activity shows a new dialog, not the old instance, with the same message.
        assertNotSame(asked, JobSteps.dialog());
        assertEquals(main.get().getString(R.string.permitDetailImage), JobSteps.message());
    }

    @Test
    public void signOutAsksThenOpensLoginAndForgetsTheLogin() throws Exception {
        Screens.signedUp("ann", "pw");
        // While signed in, the app opens on the main screen.
        assertEquals(NavigationActivity.class.getName(), JobSteps.start());
        NavigationActivity main = Screens.open(NavigationActivity.class);
        choose(main, 9);
        assertEquals(main.getString(R.string.sureWantToSignOut), JobSteps.message());
        // No leaves the login in place; only the second choice, answered yes, signs out.
        JobSteps.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppSettings.isLoggedIn());
        choose(main, 9);
        JobSteps.answer(DialogInterface.BUTTON_POSITIVE);

        Screens.next(main, LoginActivity.class);
        assertFalse(AppSettings.isLoggedIn());
        // Signing out also clears the login saved in the database.
        assertEquals("", AppDatabase.getInstance(main).getSavedLogin());
        // the main screen itself sends a user who is not logged in to the login
        Screens.next(Screens.open(NavigationActivity.class), LoginActivity.class);
    }
}
