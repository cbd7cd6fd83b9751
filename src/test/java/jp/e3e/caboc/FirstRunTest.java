/*
 * Checks the first-run path from the licence through the warning, and which screen the splash
 * opens on the next start. Each test stores settings by tapping as a user would. It then calls
 * JobSteps.start, so the splash routes by those stored flags.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.AppSettings;

/** Jobs 1 and 2: the licence and the warning of the first run, and the starts after it. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void agreedLicenceAndWarningAreSkippedByTheNextStart() throws Exception {
        SLAActivity licence = Screens.open(SLAActivity.class);
        Screens.tap(licence.findViewById(R.id.agreeButton));
        assertTrue(AppSettings.isSlaAccepted());
        assertTrue(licence.isFinishing());
        WarningActivity warning = Screens.next(licence, WarningActivity.class);
        // Ticking this checkbox before agreeing is what makes the warning count as confirmed. The
        // third test agrees without ticking it.
        Screens.tap(warning.findViewById(R.id.checkBoxWarningShow));
        Screens.tap(warning.findViewById(R.id.agreeButton));
        assertTrue(AppSettings.isWarningConfirmed());
        Screens.next(warning, LoginActivity.class);

        // With both screens agreed to and nobody signed up, the next start goes straight to login.
        assertEquals(LoginActivity.class.getName(), JobSteps.start());
    }

    @Test
    public void backOnLicenceOrWarningAsksToExit() {
        for (Class<? extends Activity> type : Arrays.asList(SLAActivity.class, WarningActivity.class)) {
            JobSteps.backAsksToExit(Screens.open(type));
        }
    }

    @Test
    public void anUncheckedWarningComesBackAndALoggedInUserGoesOnToTheMainScreen() throws Exception {
        // A signed-up user makes the warning lead to the main screen instead of to login.
        Screens.signedUp("ann", "pw");
        WarningActivity warning = Screens.open(WarningActivity.class);
        Screens.tap(warning.findViewById(R.id.agreeButton));
        assertFalse(AppSettings.isWarningConfirmed());
        Screens.next(warning, NavigationActivity.class);

        // The warning was never confirmed, so the splash opens it again on the next start.
        assertEquals(WarningActivity.class.getName(), JobSteps.start());
    }
}
