/*
 * Drives the guide's rows and checks which screen or intent each row starts. The rows are reached
 * from the drawer item at position 8 and from a result's guide link. A user is signed up before
 * each test, so the navigation screen opens and results can be stored under that user.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

/** The guide from the drawer and from a result, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {
    private String userId;

    @Before
    public void signUp() throws Exception {
        Screens.storage();
        userId = Screens.signedUp("ann", "pw");
    }

    /**
     * Returns the clickable layout inside a guide row. findViewHolderForAdapterPosition gives null
     * for a row that is not laid out, so the position must be on screen.
     */
    private static View row(Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.guideRecyclerView);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.guideLayout);
    }

    @Test
    public void aboutThisAppRowsOpenTheGuideScreensTheManualAndShowTheVersion() {
        NavigationActivity navigation = Screens.open(NavigationActivity.class);
        // Drawer position 8 shows the guide's rows inside the navigation screen itself, so the
        // rows are looked up there.
        DeviceScreens.drawer(navigation, 8);
        Class<?>[] opened = {GuideWarningActivity.class, PrecautionActivity.class, TosActivity.class};
        for (int position = 0; position < opened.length; position++) {
            Screens.tap(row(navigation, position));
            // Rows 0 to 2 each start one activity. getNextStartedActivity removes the intent it
            // returns, so each check sees only the start made by its own row.
            assertEquals(opened[position].getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
        }
        Screens.tap(row(navigation, 3));
        TutorialActivity tutorial = Screens.next(navigation, TutorialActivity.class);
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());

        Screens.tap(row(navigation, 4));
        Intent manual = shadowOf(navigation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + navigation.getString(R.string.manualUrl),
                manual.getAction() + " " + manual.getDataString());
        Screens.tap(row(navigation, 5));
        // Row 5 only shows the version and starts nothing.
        assertNull(shadowOf(navigation).getNextStartedActivity());
        TextView version = row(navigation, 5).findViewById(R.id.information);
        assertEquals("3.0.0", version.getText().toString());
        // The version text must lie wholly to the right of the row's name.
        assertTrue(version.getLeft() > row(navigation, 5).findViewById(R.id.guideName).getRight());
    }

    @Test
    public void guideFromAResultOpensTheTermsAndEachBackIconClosesItsScreen() {
        // One stored test result gives the navigation screen a result layout to tap. The values
        // are passed as strings, in the order addTestResult takes them.
        AppDatabase.getInstance(Screens.context()).addTestResult(userId, "ann", "40", "56", "1350",
                "70", "98", "25", "50", "33", "40", "80", "36", "0", "");
        NavigationActivity navigation = Screens.open(NavigationActivity.class);
        Screens.tap(navigation.findViewById(R.id.resultLayout));
        ResultActivity result = Screens.next(navigation, ResultActivity.class);
        Screens.tap(result.findViewById(R.id.guideLayout));
        GuideActivity guide = Screens.next(result, GuideActivity.class);
        Screens.tap(row(guide, 2));
        TosActivity terms = Screens.next(guide, TosActivity.class);
        // innerText gathers the text of the whole content view, so the terms text is found
        // whichever view holds it.
        assertTrue(ShadowView.innerText(terms.findViewById(android.R.id.content)).contains(terms.getString(R.string.tosText)));
        Screens.tap(terms.findViewById(R.id.backIcon));
        assertTrue(terms.isFinishing());
        Screens.tap(guide.findViewById(R.id.backIcon));
        assertTrue(guide.isFinishing());
    }
}
