package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppSettings.init(context);
    }

    @Test
    public void valuesWrittenUnderOneNameAreReadUnderTheOther() {
        assertFalse(AppSettings.isSlaAccepted());
        assertFalse(AppSettings.isWarningConfirmed());
        AppSettings.setSlaAgreed(true);
        AppSettings.setShowWarning(true);
        AppSettings.setCurrentUserId("7");
        AppSettings.saveDevice("00:11:22:33:44:55", 2);

        // a screen that starts with initialize reads what others wrote after init
        AppSettings.initialize(context);
        assertTrue(AppSettings.isSlaAccepted());
        assertTrue(AppSettings.isWarningConfirmed());
        assertEquals("7", AppSettings.getCurrentUserId());
        assertEquals("7", AppSettings.getUserId());
        assertEquals("00:11:22:33:44:55", AppSettings.getDeviceAddress());
        assertEquals("00:11:22:33:44:55", AppSettings.getDeviceId());
        assertEquals(2, AppSettings.getConnectionState());
        // under the keys SLAActivity and WarningActivity name
        SharedPreferences stored = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        assertTrue(stored.getBoolean("sla_display", false));
        assertTrue(stored.getBoolean("startup_warning_display", false));
    }

    @Test
    public void unitConversions() {
        // limits are stored in mg/dL; readings are tenths of mmol/L ("56" is 5.6)
        assertEquals(5.0, AppSettings.toMmol(90), 1e-9);
        assertEquals(5.0, AppSettings.convertGlucoseLimit(90), 1e-9);
        assertEquals(100.8, AppSettings.toMgdl(5.6f), 1e-4);
        assertEquals(100.8, AppSettings.convertGlucose(5.6f), 1e-4);
        assertEquals(100.8, AppSettings.convert(5.6), 1e-9);
        assertEquals(70.0, AppSettings.convertHeight(177.8), 1e-9);
        assertEquals(154.32, AppSettings.convertWeight(70), 1e-2);
    }

    @Test
    public void formatDateGivesDayMonthYear() throws ParseException {
        assertEquals("07-03-2024", AppSettings.formatDate("2024-03-07", "yyyy-MM-dd"));
    }
}
