package jp.e3e.caboc;

import static bluetooth.DeviceStandIn.idleUntil;
import static jp.e3e.caboc.DeviceScreens.ADDRESS;
import static jp.e3e.caboc.DeviceScreens.bluetooth;
import static jp.e3e.caboc.DeviceScreens.image;
import static jp.e3e.caboc.DeviceScreens.records;
import static jp.e3e.caboc.JobSteps.answer;
import static jp.e3e.caboc.JobSteps.dialog;
import static jp.e3e.caboc.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bluetooth.DeviceStandIn;
import model.MeasurementRecord;
import settings.AppSettings;

import ObreRen.BluetoothSession;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    /**
     * Keys alternate with their values. assertStored expects every value here except TBWD's 330,
     * in the order the record getters are listed, so a record field that reads the wrong key shows
     * up as a mismatch in that one list.
     */
    private static final String[] VALUES = {"GLUS", "56", "XYBH", "98", "XHDB", "1350", "XLSD", "120", "XTMB", "72",
            "HJWD", "-5", "HJSD", "450", "TBWD", "330", "TBSD", "500", "DLZT", "85"};
    /**
     * The two images used in eachDeviceWarningAndErrorShowsItsOwnImageAndText: one for general
     * faults and one for finger faults.
     */
    private static final int WRONG = R.drawable.something_wrong;
    private static final int FINGER = R.drawable.finger_not_inserted;

    /**
     * JUnit builds a new instance for each test method, so every test signs up afresh, and this id
     * is the key its records are looked up by.
     */
    private final String userId = Screens.signedUp("ann", "secret");

    /**
     * Makes the shadowed package manager report Bluetooth LE. Without this, the BLE screen
     * finishes at once, as the last test shows first.
     */
    private static void ble() {
        shadowOf(Screens.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /** Opens the measurement screen itself, the device stand-in being started. */
    private static <T extends Activity> T open(Class<T> type) {
        // open always saves connection type 1, while startTest takes the type from its caller: 1
        // with ProcessingActivity and 2 with ProcessingBLEActivity.
        bluetooth(true);
        AppSettings.saveDevice(ADDRESS, 1);
        return Screens.open(type);
    }

    /** From the profile: Test, a meal timing, Test again; returns the measurement screen. */
    private static Activity startTest(int type, int mealTiming, Class<? extends Activity> processing) {
        bluetooth(true);
        // The saved type has to match the processing class the caller passes, because that class
        // is what Screens.next expects to see started.
        AppSettings.saveDevice(ADDRESS, type);
        NavigationActivity profile = Screens.open(NavigationActivity.class);
        Screens.tap(profile.findViewById(R.id.testLayout));
        TestForNormalActivity preTest = Screens.next(profile, TestForNormalActivity.class);
        // mealTiming is a layout id on the pre-test screen, and it decides the meal type that
        // assertStored finds in the record: postprandial2Layout gives "2" and postprandial1Layout
        // gives "1".
        Screens.tap(preTest.findViewById(mealTiming));
        Screens.tap(preTest.findViewById(R.id.testButton));
        return Screens.next(preTest, processing);
    }

    /**
     * Reaching ResultActivity is the sign that the test finished. Only then is the first record
     * read, the only one in these tests, and all its fields are compared as one list so a failure
     * shows them all together.
     */
    private void assertStored(Activity screen, String mealType) {
        Screens.next(screen, ResultActivity.class);
        MeasurementRecord record = records(userId).get(0);
        assertEquals(Arrays.asList("56", "98", "1350", "120", "72", "-5", "500", "85", mealType),
                Arrays.asList(record.getGlucose(), record.getSpo2(), record.getHemoglobin(), record.getBloodFlow(),
                        record.getPulse(), record.getEnvTemp(), record.getSurfaceHumidity(), record.getBattery(),
                        record.getMealType()));
    }

    @Test
    public void sppTestStoresTheValuesWithTheMealTimingAndOpensTheResult() throws Exception {
        new DeviceStandIn(ADDRESS, VALUES).startSpp();
        Activity screen = startTest(1, R.id.postprandial2Layout, ProcessingActivity.class);
        idleUntil(screen::isFinishing);
        assertStored(screen, "2");
        // A single completed SPP test leaves the count at 1.
        assertEquals(1, AppSettings.getTestCount());
    }

    @Test
    public void bleTestStoresTheSameValues() {
        ble();
        new DeviceStandIn(ADDRESS, VALUES).startBle();
        Activity screen = startTest(2, R.id.postprandial1Layout, ProcessingBLEActivity.class);
        // Over BLE, a single idle is enough for the whole exchange to reach the result.
        Screens.idle();
        assertStored(screen, "1");
    }

    @Test
    public void bleSomethingWrongShowsAndClosesTheScreen() {
        ble();
        new DeviceStandIn(ADDRESS).saying("Env_Start", "Something_Wrong").startBle();
        ProcessingBLEActivity screen = open(ProcessingBLEActivity.class);
        Screens.idle();
        assertEquals(screen.getString(R.string.somethingWentWrong), text(screen, R.id.processingText));
        // The failure text stays up for three seconds of looper time before the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCountdownRunsSixtySecondsAndBackIsRefusedOncePrepared() throws Exception {
        new DeviceStandIn(ADDRESS).mute().startSpp();
        ProcessingActivity screen = open(ProcessingActivity.class);
        screen.onMessage("Env_Start");
        screen.onMessage("Env_Temp_Normal");
        assertEquals("Insert your finger into the device.", text(screen, R.id.instructionFirst));
        // Once the finger prompt shows, back is refused with no exit dialog. The pre-preparation
        // test further down shows back does ask at that earlier stage.
        screen.onBackPressed();
        assertNull(dialog());

        screen.onMessage("Finger_Temp_Normal");
        // One second after Finger_Temp_Normal the screen shows it is measuring. After 14 more
        // seconds, 15 in all, the countdown reads 45 of 60 and the status line is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Measuring…", text(screen, R.id.processingText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(Arrays.asList("", "45 sec", "Stay calm and keep your finger still."), Arrays.asList(
                text(screen, R.id.processingText), text(screen, R.id.countDownText), text(screen, R.id.instructionFirst)));

        // the finger is put back after a contact problem: the countdown starts again, and only once
        screen.onMessage("CCFRCS");
        screen.onMessage("Finger_Temp_Normal");
        // After the restart, 46 seconds leave 14 sec, which is 60 minus 46. Had the countdown gone
        // on from 45, 46 more seconds would have run it out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals(Arrays.asList("", "14 sec"), Arrays.asList(text(screen, R.id.processingText), text(screen, R.id.countDownText)));
        // The last 14 seconds bring it to zero, when the screen switches to the calculating text
        // and the glucose image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals("Calculating the result…", text(screen, R.id.processingText));
        assertEquals(R.drawable.blood_glucose, image(screen, R.id.processingImageView));
    }

    @Test
    public void aBleWarningThatTheTestGoesOnLeavesTheCountdownRunning() {
        ble();
        new DeviceStandIn(ADDRESS).mute().startBle();
        ProcessingBLEActivity screen = open(ProcessingBLEActivity.class);
        // The countdown starts here and runs for five seconds before the warning.
        screen.showStatus("Finger_Temp_Normal");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Finger_Temp_High_Keep only fills the second text line with the notice that the test goes
        // on.
        screen.showStatus("Finger_Temp_High_Keep");
        assertEquals(screen.getString(R.string.attention_TestWillBeContinued), text(screen, R.id.instructionSecond));
        // 5 plus 10 seconds leaves 45 of 60, the same as with no warning, so the warning neither
        // paused nor restarted the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("", "45 sec"), Arrays.asList(text(screen, R.id.processingText), text(screen, R.id.countDownText)));
    }

    @Test
    public void aLinkThatFailsShowsTheFailureThenCloses() throws Exception {
        new DeviceStandIn(ADDRESS).refusing().startSpp();
        ProcessingActivity screen = open(ProcessingActivity.class);
        idleUntil(() -> text(screen, R.id.processingText).equals("Could not connect to the device."));
        assertEquals(R.drawable.device_connection_failure, image(screen, R.id.processingImageView));
        // Checked before the idle, so it is the three-second delay, not the failure itself, that
        // closes the screen.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
        assertTrue(records(userId).isEmpty());
    }

    @Test
    public void backBeforePreparationAsksAndYesCancelsTheTestWithNothingStored() throws Exception {
        // Kept in a variable so the commands it received can be checked at the end.
        DeviceStandIn device = new DeviceStandIn(ADDRESS);
        device.startSpp();
        ProcessingActivity screen = open(ProcessingActivity.class);
        // Waits for the room-conditions text, the stage before preparation in which back still
        // asks.
        idleUntil(() -> text(screen, R.id.processingText).equals("Checking the room conditions…"));
        screen.onBackPressed();
        assertEquals("Are you sure you want to exit?", JobSteps.message());
        // The negative answer keeps the test running, so back is pressed a second time to reach
        // the positive answer.
        answer(DialogInterface.BUTTON_NEGATIVE);
        screen.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(screen::isFinishing);
        assertEquals(Arrays.asList(BluetoothSession.START_TEST, BluetoothSession.CANCEL_TEST), device.commands());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(records(userId).isEmpty());
    }

    /** A silent device: the time-out shows and the screen closes, before or after the countdown. */
    @Test
    public void aTimeOutClosesTheScreenBeforeAndAfterTheCountdownStarted() throws Exception {
        // Runs the same silence twice on fresh screens: first with no messages, then after the
        // three messages that start the countdown.
        for (boolean counting : new boolean[]{false, true}) {
            DeviceStandIn device = new DeviceStandIn(ADDRESS).mute();
            device.startSpp();
            ProcessingActivity screen = open(ProcessingActivity.class);
            // Waiting for the first command makes the timeout idle below begin only after the
            // screen has started talking to the device.
            idleUntil(() -> !device.commands().isEmpty());
            if (counting) {
                screen.onMessage("Env_Start");
                screen.onMessage("Env_Temp_Normal");
                screen.onMessage("Finger_Temp_Normal");
            }
            // Exactly SILENCE_TIMEOUT_MS with no message is enough for the time-out text to show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BluetoothSession.SILENCE_TIMEOUT_MS));
            assertEquals("The device did not answer in time.", text(screen, R.id.processingText));
            // Before the countdown, back closes the screen at once. Once counting has begun, back
            // is refused and only the three-second delay closes it.
            screen.onBackPressed();
            assertEquals(!counting, screen.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(screen.isFinishing());
        }
        assertTrue(records(userId).isEmpty());
    }

    /** Rows of a message, its image, its text, and whether the test goes on (the second text). */
    private static void assertShown(Activity screen, Consumer<String> device, Object[][] rows) {
        // Every row is fed to the same screen in turn, so later rows are shown on a screen that
        // earlier rows have already put into an error state.
        for (Object[] row : rows) {
            device.accept((String) row[0]);
            // row[3] picks the notice expected in the second text line: true means the continue
            // notice, false the automatic-cancel one.
            int goesOn = (Boolean) row[3] ? R.string.attention_TestWillBeContinued : R.string.attention_AutomaticallyCanceled;
            // The message string is the assertion label, so a failing row names itself.
            assertEquals((String) row[0], Arrays.asList(row[1], screen.getString((Integer) row[2]), screen.getString(goesOn)),
                    Arrays.asList(image(screen, R.id.processingImageView), text(screen, R.id.processingText),
                            text(screen, R.id.instructionSecond)));
        }
    }

    @Test
    public void eachDeviceWarningAndErrorShowsItsOwnImageAndText() throws Exception {
        // Stays open through every row; the checks after the loop show that the closing comes only
        // from the three-second delay after the last row, Something_Wrong.
        new DeviceStandIn(ADDRESS).mute().startSpp();
        ProcessingActivity spp = open(ProcessingActivity.class);
        assertShown(spp, spp::onMessage, new Object[][]{
                {"Battery_Level_Alert", WRONG, R.string.deviceBatteryLowAlert, true},
                {"Battery_Level_Low", WRONG, R.string.deviceBatteryLow, false},
                {"Env_Temp_Low", WRONG, R.string.temperatureLow, true},
                {"Env_Temp_High", WRONG, R.string.temperatureHigh, true},
                {"Env_Temp_Dry", WRONG, R.string.environmentDry, true},
                {"Env_Temp_Humidity", WRONG, R.string.humidityHigh, true},
                {"Finger_Temp_Low", WRONG, R.string.fingerTemperatureLow, false},
                {"Finger_Temp_High", WRONG, R.string.fingerTemperatureHigh, false},
                {"ERBW", FINGER, R.string.ERBW, false},
                {"ERAD", FINGER, R.string.ERAD, false},
                {"ERTT", FINGER, R.string.ERTT, false},
                {"ERRO", FINGER, R.string.ERRO, false},
                {"CCFRCS", FINGER, R.string.CCFRCS, true},
                {"Time_Out_Error", WRONG, R.string.infor_TimeoutError, false},
                {"Something_Wrong", WRONG, R.string.somethingWentWrong, false}});
        assertFalse(spp.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(spp.isFinishing());

        // The BLE screen has its own codes, fed through showStatus. There, CCFRCS cancels the
        // test, while on SPP it lets the test go on.
        ble();
        new DeviceStandIn(ADDRESS).mute().startBle();
        ProcessingBLEActivity ble = open(ProcessingBLEActivity.class);
        assertShown(ble, ble::showStatus, new Object[][]{
                {"DLBZ", WRONG, R.string.deviceBatteryLow, false},
                {"WDYC", WRONG, R.string.fingerTemperatureLow, false},
                {"ERWD", WRONG, R.string.deviceTemperatureHigh, false},
                {"QZGJ", WRONG, R.string.forceToShutdown, false},
                {"HWYC", FINGER, R.string.ERTT, false},
                {"CCFRCS", FINGER, R.string.CCFRCS, false}});
    }

    @Test
    public void theBleScreenClosesWithoutBleAndAsksOnceToSwitchBluetoothOn() {
        // Without the LE feature enabled, the BLE screen finishes during creation and says why in
        // a toast.
        AppSettings.saveDevice(ADDRESS, 2);
        assertTrue(Screens.open(ProcessingBLEActivity.class).isFinishing());
        assertEquals("This phone does not support Bluetooth LE.", ShadowToast.getTextOfLatestToast());

        ble();
        DeviceStandIn device = new DeviceStandIn(ADDRESS);
        device.startBle();
        // With LE support but Bluetooth off, the screen asks for Bluetooth to be switched on, and
        // switchOnWhenAsked answers that request.
        bluetooth(false);
        ProcessingBLEActivity screen = Screens.open(ProcessingBLEActivity.class);
        DeviceScreens.switchOnWhenAsked(screen);
        Screens.idle();
        // After switching on, no dialog is left and the test starts exactly once, with a single
        // START_TEST.
        assertNull(dialog());
        assertEquals(Arrays.asList(BluetoothSession.START_TEST), device.commands());
    }
}
