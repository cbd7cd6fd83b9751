/*
 * Opens the tutorial screen under Robolectric and follows its ViewPager of seven slides through
 * the dot row, whose single black dot marks the current slide, checking what back presses, the
 * Bluetooth settings button and the start button do.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tutorial's slides. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /** The dots, "o" for the black one and "." for the gray ones. */
    private static String dots(TutorialActivity tutorial) {
        ViewGroup row = tutorial.findViewById(R.id.layoutDots);
        int black = tutorial.getResources().getColor(R.color.cabocFontBlack);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Only an exact match with cabocFontBlack counts as black, so the string has one
            // character per child, e.g. "..o...." when slide 2 shows.
            dots.append(((TextView) row.getChildAt(i)).getCurrentTextColor() == black ? 'o' : '.');
        }
        return dots.toString();
    }

    @Test
    public void slidesWithDotsBackStepsBackPairingAndStart() {
        TutorialActivity tutorial = Screens.open(TutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.view_pager);
        assertEquals("o......", dots(tutorial));
        // Without the back_block extra, back on the first slide leaves the activity open.
        tutorial.onBackPressed();
        assertFalse(tutorial.isFinishing());

        pager.setCurrentItem(5);
        Screens.idle();
        assertEquals(".....o.", dots(tutorial));
        Screens.tap(tutorial.findViewById(R.id.bluetoothSettingButton));
        Screens.next(tutorial, BluetoothActivity.class);
        // Back from slide 5 steps to slide 4 instead of finishing.
        tutorial.onBackPressed();
        assertEquals(4, pager.getCurrentItem());
        assertEquals("....o..", dots(tutorial));

        pager.setCurrentItem(6);
        Screens.idle();
        // The start button sits on the last slide, index 6.
        Screens.tap(tutorial.findViewById(R.id.startButton));
        assertTrue(tutorial.isFinishing());

        // opened from the guide, back leaves from the first slide
        tutorial = Screens.open(TutorialActivity.class,
                new Intent(Screens.context(), TutorialActivity.class).putExtra("back_block", false));
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
    }
}
