/*
 * Checks the unit and range settings reached through the navigation drawer, and the PDF report
 * that the range screen mails. Each test starts from a signed-up user with one stored result,
 * opened on the navigation screen, and the checks compare what the profile and result screens show
 * after a setting is saved. storedRanges() reads the saved ranges back from the database, so a
 * refused save can be told from an accepted one. The report test feeds permission results to the
 * activity directly and reads the written PDF with a PDF text extractor.
 */
package jp.e3e.caboc;

import static jp.e3e.caboc.JobSteps.text;
import static jp.e3e.caboc.JobSteps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Units and normal ranges from the drawer, the range settings screen and the PDF report. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private String userId;
    private NavigationActivity navigation;

    @Before
    public void signUpWithOneResult() throws Exception {
        Screens.storage();
        userId = Screens.signedUp("ann", "pw");
        // glucose 5.6 mmol/L (100.8 mg/dL) and hemoglobin 13.5 g/dL, in the stored scales
        AppDatabase.getInstance(Screens.context()).addTestResult(userId, "ann", "40", "56", "1350",
                "70", "98", "25", "50", "33", "40", "80", "36", "0", "");
        navigation = Screens.open(NavigationActivity.class);
    }

    private HashMap<String, String> storedRanges() {
        return AppDatabase.getInstance(Screens.context()).getRangeSettings(userId);
    }

    @Test
    public void unitsChosenInTheDrawerShowOnTheProfileAndTheResult() {
        DeviceScreens.drawer(navigation, 4);
        // Taps the four unit options one after another before saving.
        for (int unit : new int[]{R.id.inTextView, R.id.lbTextView, R.id.mgDlTextView, R.id.gDlTextView}) {
            Screens.tap(navigation.findViewById(unit));
        }
        Screens.tap(navigation.findViewById(R.id.saveButton));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        Screens.tap(navigation.findViewById(R.id.backIcon));
        // 170 cm / 2.54 = 66.9 in, 65 kg × 2.2046 = 143.3 lb, 5.6 mmol/L × 18 = 100.8 mg/dL.
        assertEquals("66.9 in", text(navigation, R.id.heightTextView));
        assertEquals("143.3 lb", text(navigation, R.id.weightTextView));
        assertEquals("100.8 mg/dL", text(navigation, R.id.bloodGlucoseText) + " " + text(navigation, R.id.bloodGlucoseUnitText));
        Screens.tap(navigation.findViewById(R.id.resultLayout));
        ResultActivity result = Screens.next(navigation, ResultActivity.class);
        // The result screen shows the same values with two decimals.
        assertEquals("100.80 mg/dL", text(result, R.id.bloodGlucoseText) + " " + text(result, R.id.glucoseUnitText));
        assertEquals("13.50 g/dL", text(result, R.id.hemoglobinText) + " " + text(result, R.id.hemoglobinUnit));
    }

    @Test
    public void normalRangesSavedInTheDrawerColourTheProfile() {
        DeviceScreens.drawer(navigation, 5);
        // The default morning glucose range is 70-110.
        assertEquals("70-110", text(navigation, R.id.gluMorningLess) + "-" + text(navigation, R.id.gluMorningMore));
        type(navigation, R.id.gluMorningMore, "90");
        type(navigation, R.id.email1EditText, "a@b.jp");
        type(navigation, R.id.email3EditText, "c@d.jp");
        Screens.tap(navigation.findViewById(R.id.saveUpdateButton));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        Screens.tap(navigation.findViewById(R.id.backIcon));
        // With the morning upper limit at 90, the stored 100.8 mg/dL is above the range, so the
        // profile shows it in the highlight colour.
        assertEquals(ContextCompat.getColor(navigation, R.color.cabocFontHighlight),
                ((TextView) navigation.findViewById(R.id.bloodGlucoseText)).getCurrentTextColor());
        DeviceScreens.drawer(navigation, 5);
        assertEquals("90 a@b.jp c@d.jp", text(navigation, R.id.gluMorningMore) + " "
                + text(navigation, R.id.email1EditText) + " " + text(navigation, R.id.email3EditText));
    }

    @Test
    public void saveRefusesALowAboveItsHighAndRefillsAnEmptiedField() {
        DeviceScreens.drawer(navigation, 5);
        // A low of 90 above a high of 80 is refused, and the stored high stays at its earlier
        // "100".
        type(navigation, R.id.pulseLess, "90");
        type(navigation, R.id.pulseMore, "80");
        Screens.tap(navigation.findViewById(R.id.saveUpdateButton));
        assertEquals(navigation.getString(R.string.enterCorrectDataInSettings), ShadowToast.getTextOfLatestToast());
        assertEquals("100", storedRanges().get("pulse_more"));

        // hemoglobin limits are decimals
        type(navigation, R.id.pulseLess, "");
        type(navigation, R.id.pulseMore, "110");
        type(navigation, R.id.hgbLess, "17.5");
        Screens.tap(navigation.findViewById(R.id.saveUpdateButton));
        assertEquals("12.0", storedRanges().get("hgb_less"));
        // With 11.5 the save goes through; the emptied pulse low is refilled with "60" and stored.
        type(navigation, R.id.hgbLess, "11.5");
        Screens.tap(navigation.findViewById(R.id.saveUpdateButton));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("60", text(navigation, R.id.pulseLess));
        HashMap<String, String> stored = storedRanges();
        assertEquals("60 110 11.5", stored.get("pulse_less") + " " + stored.get("pulse_more") + " " + stored.get("hgb_less"));
    }

    @Test
    public void reportOfAReadingIsWrittenWithTheFontAssetAndOfferedToMail() throws Exception {
        DeviceScreens.drawer(navigation, 5);
        type(navigation, R.id.email1EditText, "a@b.jp");
        type(navigation, R.id.email3EditText, "c@d.jp");
        RangeSettingsFragment ranges = (RangeSettingsFragment) navigation.currentFragment;
        // The reading for the report is set straight on the fragment's fields.
        ranges.bloodGlucose = "102";
        ranges.oxygenSaturation = "98";
        ranges.hemoglobin = "135";
        ranges.bloodFlow = "40";
        ranges.pulse = "70";
        ranges.date = "2024/05/01";
        ranges.time = "9:30";
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // Empty result arrays, and a result with one permission denied, start nothing.
        navigation.onRequestPermissionsResult(200, new String[0], new int[0]);
        navigation.onRequestPermissionsResult(200, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(navigation).getNextStartedActivity());

        // Only with both permissions granted is the report written and a mail chooser started.
        navigation.onRequestPermissionsResult(200, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(navigation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " application/pdf Health alert", mail.getAction() + " " + mail.getType()
                + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The second address was never typed, so its slot is an empty string and the others keep
        // their places.
        assertArrayEquals(new String[]{"a@b.jp", "", "c@d.jp"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("content://jp.e3e.caboc.fileprovider/report/Report.pdf",
                String.valueOf(mail.getParcelableExtra(Intent.EXTRA_STREAM)));
        // The read grant lets the receiving app open the report's content URI.
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The report is written as Report.pdf at the external storage root; its first page is read
        // back as text.
        File report = new File(Environment.getExternalStorageDirectory(), "Report.pdf");
        String page = new PdfTextExtractor(new PdfReader(report.getPath())).getTextFromPage(1);
        assertTrue(page, page.contains("Hello ann"));
        // The time "9:30" is printed with "am", glucose "102" is printed as given, and hemoglobin
        // "135" is printed as 13.5 g/dL.
        assertTrue(page, page.contains("Your recent measurement: 2024/05/01 9:30am"));
        assertTrue(page, page.contains("Blood glucose: 102 mg/dL"));
        assertTrue(page, page.contains("Hemoglobin: 13.5 g/dL"));
        // the TrueType font of assets/Font/ARIALUNI.TTF is embedded, not a built-in PDF font
        assertTrue(new String(Files.readAllBytes(report.toPath()), StandardCharsets.ISO_8859_1).contains("/FontFile2"));
    }
}
