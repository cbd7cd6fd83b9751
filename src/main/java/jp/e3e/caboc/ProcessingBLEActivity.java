/*
 * Runs one measurement session with a Bluetooth LE device and shows its progress on screen.
 * onCreate checks for BLE support, then checkBluetooth works through the location and Bluetooth
 * permission prompts before connectBluetooth opens a BleConnection and hands it this activity as
 * its BluetoothStatusListener. The connection reports named statuses to showStatus, which picks an
 * image, texts and a show*State layout, and may start or stop the 60-second countdown or schedule
 * the screen to close. saveResult stores a finished reading and opens ResultActivity. The atomic
 * flags are shared by these callbacks, the timer and back handling, and decide whether back is
 * honoured and whether a power-off closes the screen.
 */
package jp.e3e.caboc;

import CustomControl.GIFView;
import CustomControl.TextViewIconStyle;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bluetooth.BleConnection;
import bluetooth.BluetoothHelper;
import bluetooth.BluetoothStatusListener;
import database.AppDatabase;
import app.permission.ImageRequestManager;
import settings.AppSettings;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProcessingBLEActivity extends AppCompatActivity implements BluetoothStatusListener {

    @BindView(R.id.processingImageViews) RelativeLayout processingImageViews;
    @BindView(R.id.countDownViews) RelativeLayout countDownViews;
    @BindView(R.id.countDownText) TextView countDownText;
    @BindView(R.id.backIcon) TextViewIconStyle backIcon;
    @BindView(R.id.processingText) TextView processingText;
    @BindView(R.id.processingText2) TextView processingText2;
    @BindView(R.id.processingImageView) ImageView processingImageView;
    @BindView(R.id.instructionBox) RelativeLayout instructionBox;
    @BindView(R.id.gifView) GIFView gifView;
    @BindView(R.id.instructionFirst) TextView instructionFirstTV;
    @BindView(R.id.instructionSecond) TextView instructionSecondTV;
    @BindView(R.id.instructionLine) TextView instructionLineTV;
    /**
     * Created anew on each connectBluetooth call. It stays null if the permission chain never
     * completes, so disconnectBle checks for null before closing it.
     */
    private BleConnection bleConnection;
    private CountDownTimer countDownTimer;
    /**
     * Set while a failure message is on screen. showNormalState, showCanceledState,
     * showCountdownState and showInsertFingerState clear it. The highlight and warning states
     * leave it alone, so callers set it after choosing those layouts. While it is set, onTick
     * stops changing the step text, and backClick exits without asking.
     */
    private AtomicBoolean errorShown = new AtomicBoolean(false);
    /**
     * Set only by abortTest. It lets a plain Power_Offed_Signal close the screen and stops onTick
     * from changing step messages.
     */
    private AtomicBoolean finishRequested = new AtomicBoolean(false);
    /**
     * Set when Env_Temp_Normal arrives. From then on backClick does nothing, so the user cannot
     * leave by back once the finger stage begins.
     */
    private AtomicBoolean preparationDone = new AtomicBoolean(false);
    /**
     * Set by startCountdown. While it is set, backClick returns at once during the preparation
     * stage.
     */
    private AtomicBoolean timerRunning = new AtomicBoolean(false);
    /**
     * Last countdown step shown, 1 to 6. onTick compares it with the newly computed step so
     * showStepMessage runs only when the step changes. It is volatile because it is written from
     * timer callbacks and read across them.
     */
    private volatile int countdownStep = 0;
    /**
     * True when there is no LocationManager or the GPS provider is on. It is passed to the
     * connection before connect.
     */
    private boolean gpsEnabled = false;
    /**
     * The four colours are resolved once in loadColors and reused by every show*State method.
     */
    private int highlightColor;
    private int normalColor;
    private int reverseColor;
    private int transparentColor;
    /**
     * The exit confirmation from backClick. It is kept so Env_Temp_Normal can dismiss it if
     * preparation finishes while it is open. It is reset to null on either button or on dismissal.
     */
    private AlertDialog alertDialog;

    private void checkBluetooth() {
        // The handler post defers the chain to a later pass of this thread's message queue.
        // Location access is ensured first; only its success callback asks for Bluetooth access,
        // and only that callback reaches the adapter check and connectBluetooth.
        new Handler().post(() -> ImageRequestManager.ensureLocationAccess(this, () -> {
            ImageRequestManager.ensureBluetoothAccess(this, () -> {
                BluetoothAdapter bluetoothAdapter = BluetoothHelper.getAdapter(this);
                // A null adapter skips the prompt and goes straight to connecting. A disabled one
                // asks the user: accepting asks Android to switch it on, and onActivityResult runs
                // this chain again; declining finishes the screen.
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    ImageRequestManager.showBluetoothPrompt(this, null, this::finish);
                    return;
                }
                // Reads GPS state now so the connection is configured with it before connect runs.
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                gpsEnabled = (locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
                connectBluetooth();
            });
        }));
    }

    private void connectBluetooth() {
        // Targets the device address saved in AppSettings. Calling this again replaces the field
        // without closing the earlier connection.
        bleConnection = new BleConnection(AppSettings.getDeviceAddress());
        bleConnection.setGpsEnabled(gpsEnabled);
        bleConnection.connect(this);
    }

    private void loadColors() {
        // API 23 and later resolve colours through the current theme. Older releases fall back to
        // the theme-less getColor overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            normalColor = getResources().getColor(R.color.cabocFont, getTheme());
            highlightColor = getResources().getColor(R.color.cabocFontHighlight, getTheme());
            reverseColor = getResources().getColor(R.color.cabocFontReverse, getTheme());
            transparentColor = getResources().getColor(android.R.color.transparent, getTheme());
            return;
        }
        normalColor = getResources().getColor(R.color.cabocFont);
        highlightColor = getResources().getColor(R.color.cabocFontHighlight);
        reverseColor = getResources().getColor(R.color.cabocFontReverse);
        transparentColor = getResources().getColor(android.R.color.transparent);
    }

    /**
     * Centres any of these three labels whose text contains a line break and start-aligns
     * single-line text. The text is read as a String, so it must run after the matching setText
     * calls, as every showStatus branch does.
     */
    private void updateTextGravity() {
        if (((String) processingText.getText()).contains("\n")) {
            processingText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            processingText.setGravity(Gravity.START);
        }
        if (((String) processingText2.getText()).contains("\n")) {
            processingText2.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            processingText2.setGravity(Gravity.START);
        }
        if (((String) instructionFirstTV.getText()).contains("\n")) {
            instructionFirstTV.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            instructionFirstTV.setGravity(Gravity.START);
        }
    }

    /**
     * Layout for the environment check: image panel shown, second instruction line visible, plain
     * instruction box, no animation. It clears errorShown.
     */
    private void showNormalState() {
        processingImageViews.setVisibility(View.VISIBLE);
        countDownViews.setVisibility(View.GONE);
        processingText.setTextColor(normalColor);
        instructionFirstTV.setTextColor(reverseColor);
        instructionLineTV.setVisibility(View.GONE);
        instructionSecondTV.setVisibility(View.VISIBLE);
        instructionBox.setBackgroundResource(R.drawable.rectangle_caboc);
        gifView.setVisibility(View.INVISIBLE);
        errorShown.set(false);
    }

    /**
     * Same as the normal layout but with highlight text colour and the highlighted box, used for
     * alerts and failures. It does not touch errorShown.
     */
    private void showHighlightState() {
        processingImageViews.setVisibility(View.VISIBLE);
        countDownViews.setVisibility(View.GONE);
        processingText.setTextColor(highlightColor);
        instructionFirstTV.setTextColor(reverseColor);
        instructionLineTV.setVisibility(View.GONE);
        instructionSecondTV.setVisibility(View.VISIBLE);
        instructionBox.setBackgroundResource(R.drawable.rectangle_caboc_highlight);
        gifView.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlight layout without the second instruction line. It is used only for the
     * connection-failure message, which has no second line.
     */
    private void showWarningState() {
        processingImageViews.setVisibility(View.VISIBLE);
        countDownViews.setVisibility(View.GONE);
        processingText.setTextColor(highlightColor);
        instructionFirstTV.setTextColor(reverseColor);
        instructionLineTV.setVisibility(View.GONE);
        instructionSecondTV.setVisibility(View.GONE);
        instructionBox.setBackgroundResource(R.drawable.rectangle_caboc_highlight);
        gifView.setVisibility(View.INVISIBLE);
    }

    /**
     * Plain layout with only the first instruction line. It clears errorShown, so a cancellation
     * or a completed test no longer counts as an error for back handling.
     */
    private void showCanceledState() {
        processingImageViews.setVisibility(View.VISIBLE);
        countDownViews.setVisibility(View.GONE);
        processingText.setTextColor(normalColor);
        instructionFirstTV.setTextColor(reverseColor);
        instructionLineTV.setVisibility(View.GONE);
        instructionSecondTV.setVisibility(View.GONE);
        instructionBox.setBackgroundResource(R.drawable.rectangle_caboc);
        gifView.setVisibility(View.INVISIBLE);
        errorShown.set(false);
    }

    /**
     * Swaps the image panel for the countdown panel. It makes the instruction box transparent with
     * normal-colour text and shows the animated GIF. It clears errorShown, and showStepMessage
     * calls it on every step change.
     */
    private void showCountdownState() {
        processingImageViews.setVisibility(View.INVISIBLE);
        countDownViews.setVisibility(View.VISIBLE);
        processingText.setTextColor(normalColor);
        instructionFirstTV.setTextColor(normalColor);
        instructionLineTV.setVisibility(View.GONE);
        instructionSecondTV.setVisibility(View.GONE);
        instructionBox.setBackgroundColor(transparentColor);
        gifView.setVisibility(View.VISIBLE);
        errorShown.set(false);
    }

    /**
     * Applies the same settings as showCanceledState, under a separate name for the "insert
     * finger" prompt.
     */
    private void showInsertFingerState() {
        processingImageViews.setVisibility(View.VISIBLE);
        countDownViews.setVisibility(View.GONE);
        processingText.setTextColor(normalColor);
        instructionFirstTV.setTextColor(reverseColor);
        instructionLineTV.setVisibility(View.GONE);
        instructionSecondTV.setVisibility(View.GONE);
        instructionBox.setBackgroundResource(R.drawable.rectangle_caboc);
        gifView.setVisibility(View.INVISIBLE);
        errorShown.set(false);
    }

    /**
     * Every finish path ends in finishActivity, so the BLE connection and timer are released
     * before finish().
     */
    private void finishAfterPower() {
        finishTest();
    }

    private void finishTest() {
        finishActivity();
    }

    /**
     * The timer is cancelled before finishRequested is set, so no further tick can redraw the
     * screen. The flag then lets a later Power_Offed_Signal also close the activity.
     */
    private void abortTest() {
        cancelTimer();
        finishRequested.set(true);
        finishActivity();
    }

    private void finishActivity() {
        releaseResources();
        finish();
    }

    /**
     * Closes the screen after delay milliseconds on this thread's handler; a delay of 0 closes it
     * on the next queue pass. The runnable first removes any pending posts of itself.
     */
    private void finishAfterDelay(long delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(this);
                finishTest();
            }
        }, delay);
    }

    private void releaseResources() {
        disconnectBle();
    }

    @Override
    public void showStatus(String status) {
        // Each status comes from the connection as a fixed string. Unknown strings fall to default
        // and change nothing. Failure branches set errorShown and usually cancel the countdown.
        // "Will be continued" alerts change only the texts and layout, so a running countdown
        // carries on.
        switch (status) {
            // On the first failure the message stays for 3000 ms before the screen closes. If an
            // error is already displayed, that message is left as it is and the screen closes on
            // the next queue pass.
            case "Not_Connected":
                cancelTimer();
                if (!errorShown.get()) {
                    processingImageView.setImageResource(R.drawable.device_connection_failure);
                    processingText.setText(getResources().getString(R.string.Device_Connection_Failure));
                    instructionFirstTV.setText(getResources().getString(R.string.Device_Connection_Failure_instruct));
                    updateTextGravity();
                    showWarningState();
                    errorShown.set(true);
                    finishAfterDelay(3000);
                } else {
                    finishAfterDelay(0);
                }
                break;
            // This failure also closes the screen after 3000 ms. The other failures below stay on
            // screen until a power-off status or the back button.
            case "SomeThing_Wrong":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.somethingWentWrong));
                instructionFirstTV.setText(getResources().getString(R.string.somethingWentWrong_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                finishAfterDelay(3000);
                break;
            // Warning only: errorShown and the timer are left alone, so the countdown and back
            // handling behave as before.
            case "Battery_Level_Alert":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.deviceBatteryLowAlert));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_ChargeBatteryAfterTest));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                updateTextGravity();
                showHighlightState();
                break;
            // Two status strings share this branch. errorShown is set but the timer is not
            // cancelled, so a running countdown keeps updating its seconds text. Step messages
            // stop, because onTick skips them while errorShown is set.
            case "Battery_Level_Low":
            case "DLBZ":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.deviceBatteryLow));
                instructionFirstTV.setText(getResources().getString(R.string.deviceBatteryLow_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                break;
            // This branch and the next three environment warnings only change the message. The
            // test carries on with flags and timer unchanged.
            case "Env_Temp_Low":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.temperatureLow));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_MayNotNormalResult));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                updateTextGravity();
                showHighlightState();
                break;
            case "Env_Temp_High":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.temperatureHigh));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_MayNotNormalResult));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                updateTextGravity();
                showHighlightState();
                break;
            case "Env_Temp_Dry":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.environmentDry));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_MayNotNormalResult));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                updateTextGravity();
                showHighlightState();
                break;
            case "Env_Temp_Humidity":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.humidityHigh));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_MayNotNormalResult));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                updateTextGravity();
                showHighlightState();
                break;
            case "Finger_Temp_Normal":
                // showCountdownState already clears errorShown; startCountdown cancels any
                // countdown that is still running before it starts the new one.
                showCountdownState();
                errorShown.set(false);
                startCountdown();
                break;
            // Failures from here to Time_Out_Error follow one pattern: failure image and texts,
            // highlighted layout, errorShown set, then the countdown cancelled.
            case "Finger_Temp_Low":
            case "WDYC":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.fingerTemperatureLow));
                instructionFirstTV.setText(getResources().getString(R.string.fingerTemperatureLow_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                break;
            case "Finger_Temp_High":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.fingerTemperatureHigh));
                instructionFirstTV.setText(getResources().getString(R.string.fingerTemperatureHigh_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                break;
            // Unlike Finger_Temp_High, this variant only warns. It reuses the same headline but
            // leaves errorShown and the timer alone.
            case "Finger_Temp_High_Keep":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.fingerTemperatureHigh));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_MayNotNormalResult));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                updateTextGravity();
                showHighlightState();
                break;
            case "Inner_Temp_High":
            case "ERWD":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.deviceTemperatureHigh));
                instructionFirstTV.setText(getResources().getString(R.string.deviceTemperatureHigh_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                break;
            case "Force_To_Shutdown":
            case "QZGJ":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.forceToShutdown));
                instructionFirstTV.setText(getResources().getString(R.string.forceToShutdown_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                break;
            case "ERBW":
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.ERBW));
                instructionFirstTV.setText(getResources().getString(R.string.ERBW_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                break;
            case "ERAD":
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.ERAD));
                instructionFirstTV.setText(getResources().getString(R.string.ERAD_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                break;
            case "ERTT":
            case "HWYC":
            case "Infrared_Abnormal":
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.ERTT));
                instructionFirstTV.setText(getResources().getString(R.string.ERTT_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                break;
            case "ERRO":
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.ERRO));
                instructionFirstTV.setText(getResources().getString(R.string.ERRO_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                break;
            // errorShown is set before the layout call here. The order does not matter, because
            // showHighlightState never changes the flag.
            case "CCFRCS":
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.CCFRCS));
                instructionFirstTV.setText(getResources().getString(R.string.pleaseInsertFinger));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                errorShown.set(true);
                updateTextGravity();
                showHighlightState();
                break;
            case "Time_Out_Error":
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.infor_TimeoutError));
                instructionFirstTV.setText(getResources().getString(R.string.somethingWentWrong_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                updateTextGravity();
                showHighlightState();
                errorShown.set(true);
                cancelTimer();
                break;
            // Closes the screen only after the user aborted through abortTest. Otherwise the timer
            // is stopped and the current message stays up.
            case "Power_Offed_Signal":
                cancelTimer();
                if (finishRequested.get()) {
                    finishActivity();
                }
                break;
            // A power-off that follows an error always closes the screen, whether or not the user
            // asked.
            case "Power_Offed_Signal_With_Error":
                cancelTimer();
                finishAfterPower();
                break;
            // The test has ended: the countdown stops and the user is told to remove the finger.
            // showCanceledState clears errorShown. processingText2 is revealed here, and this is
            // the only place it becomes visible.
            case "Success_Process":
                cancelTimer();
                processingText.setText(getResources().getString(R.string.infor_EndOfTest));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_removeFingerAndWait));
                processingImageView.setImageResource(R.drawable.remove_finger);
                updateTextGravity();
                showCanceledState();
                processingText2.setVisibility(View.VISIBLE);
                break;
            // Recognised but deliberately ignored, unlike unknown strings, which reach default.
            case "End_Process":
                break;
            // Keeps the current image and only swaps the texts to the cancellation notice.
            case "Canceling_Test":
                processingText.setText(getResources().getString(R.string.infor_Cancellation));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_WaitAMoment));
                updateTextGravity();
                showCanceledState();
                break;
            case "Env_Start":
                processingImageView.setImageResource(R.drawable.environment_testing);
                processingText.setText(getResources().getString(R.string.commplainToEnvironmentalCondition));
                instructionFirstTV.setText(getResources().getString(R.string.waitForInstruction));
                instructionSecondTV.setText(getResources().getString(R.string.recomendedTemp));
                updateTextGravity();
                showNormalState();
                break;
            // Marks preparation finished, which makes backClick ignore back from now on. Any open
            // exit dialog is dismissed so it cannot abort the test after this point.
            case "Env_Temp_Normal":
                preparationDone.set(true);
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                processingImageView.setImageResource(R.drawable.insert_finger);
                processingText.setText(getResources().getString(R.string.infor_PreparationComplete));
                instructionFirstTV.setText(getResources().getString(R.string.pleaseInsertFinger));
                updateTextGravity();
                showInsertFingerState();
                break;
            default:
                break;
        }
    }

    @Override
    public void saveResult() {
        // Reads the current connection into a local. The method assumes connectBluetooth has
        // already run.
        BleConnection bleConnection = this.bleConnection;
        // All five fields must be non-empty, or nothing is stored and the screen stays open. The
        // remaining readings go into the row as they are.
        if (!bleConnection.resultValue.equals("") && !bleConnection.resultLevel.equals("") && !bleConnection.resultDate.equals("") && !bleConnection.deviceSerial.equals("") && !bleConnection.firmwareVersion.equals("")) {
            AppDatabase.getInstance(this).insertResult(AppSettings.getCurrentUserId(), AppSettings.getUserName(), bleConnection.deviceSerial, bleConnection.resultValue, bleConnection.resultDate, bleConnection.firmwareVersion, bleConnection.resultLevel, bleConnection.environmentTemperature, bleConnection.environmentHumidity, bleConnection.fingerTemperature, bleConnection.innerTemperature, bleConnection.batteryLevel, String.valueOf(AppSettings.getUserAge()), Integer.toString(AppSettings.getUserGender()), AppSettings.getUserBirthday());
            // The counter goes up only when a row has actually been inserted.
            AppSettings.setTestCount(AppSettings.getTestCount() + 1);
            final Intent intent = new Intent(this, ResultActivity.class);
            // Deferred to the next queue pass. The last-test time is recorded before finishTest
            // closes the connection and this screen, and then ResultActivity starts.
            new Handler().post(() -> {
                AppSettings.setLastTestTime(Calendar.getInstance().getTimeInMillis());
                finishTest();
                startActivity(intent);
            });
        }
    }

    @OnClick(R.id.backIcon)
    public void backClick() {
        // Back has an effect only before Env_Temp_Normal. Once the countdown has started it is
        // ignored. With an error on screen it aborts at once; otherwise the user must confirm.
        // Example: after Finger_Temp_Low, errorShown is true, but if the countdown ran first,
        // timerRunning returns earlier.
        if (!preparationDone.get()) {
            if (timerRunning.get()) {
                return;
            }
            if (errorShown.get()) {
                abortTest();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.cabocDialogStyle);
            // The dialog cannot be dismissed by touching outside it, so the user must choose Yes
            // (abort) or No.
            builder.setMessage(getResources().getString(R.string.sureWantToExit)).setCancelable(false).setPositiveButton(getResources().getString(R.string.yesText), (dialog, id) -> {
                abortTest();
                alertDialog = null;
            }).setNegativeButton(getResources().getString(R.string.noText), (dialog, id) -> {
                dialog.cancel();
                alertDialog = null;
            });
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Step 1 shows the start text and steps 2 to 6 blank the headline; any other value leaves it
     * unchanged. Each call also resets the instruction to "stay calm" and reapplies the countdown
     * layout, which clears errorShown.
     */
    public void showStepMessage(int step) {
        switch (step) {
            case 1:
                processingText.setText(getResources().getString(R.string.processing_start));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                processingText.setText("");
                break;
        }
        instructionFirstTV.setText(getResources().getString(R.string.stayCalm));
        showCountdownState();
    }

    /**
     * Stops the timer the same way cancelTimer does, then hides the animation and closes the
     * connection if one was created.
     */
    public void disconnectBle() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        gifView.setVisibility(View.GONE);
        if (bleConnection != null) {
            bleConnection.close();
        }
    }

    /**
     * Cancelling and nulling the timer lets startCountdown and disconnectBle call this safely
     * whether or not a timer exists.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Runs for 60 s with a tick each second; onFinish does nothing. The step is 6 minus the whole
     * tens of seconds left. Example: 59990 ms left gives 59990/10000 = 5, so step 1; 9990 ms gives
     * 0, so step 6; an exact 60000 ms gives step 0. That equals the field's starting value, so no
     * message appears.
     */
    public void startCountdown() {
        cancelTimer();
        timerRunning.set(true);
        countDownTimer = new CountDownTimer(60000, 1000) {
            String timeText;

            @Override
            public void onTick(long millisUntilFinished) {
                // Step messages change only while no error is shown and the user has not aborted.
                // The seconds text below updates on every tick regardless.
                if (!errorShown.get() && !finishRequested.get()) {
                    long step = 6 - (millisUntilFinished / 10000);
                    if (countdownStep != step) {
                        countdownStep = (int) step;
                        showStepMessage(countdownStep);
                    }
                }
                // Whole seconds left, truncated. Example: 59990 ms becomes 59.
                timeText = String.format(getResources().getString(R.string.rest_00_sec), (int) (((double) millisUntilFinished) * 0.001));
                countDownText.setText(timeText);
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to ImageRequestManager with checkBluetooth as the callback that reruns
        // the permission and adapter chain, and finish as the other outcome.
        ImageRequestManager.handleActivityResult(
                this,
                requestCode,
                resultCode,
                data,
                () -> checkBluetooth(),
                this::finish
        );
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rules as the on-screen back icon.
        backClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are initialised before anything reads the device address or user data.
        // ButterKnife must bind the views before any status can reach showStatus.
        AppSettings.init(this);
        setContentView(R.layout.processing_layout);
        ButterKnife.bind(this);
        loadColors();
        // Without BLE support the user sees a toast and the screen closes. There is no connection
        // yet, so releaseResources has nothing to close.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            checkBluetooth();
            return;
        }
        Toast.makeText(getApplicationContext(), R.string.hasNotSupportBLE, Toast.LENGTH_LONG).show();
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timer and connection even when the activity is destroyed without going
        // through finishActivity.
        releaseResources();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are forwarded so ImageRequestManager can continue the chain that
        // checkBluetooth started.
        ImageRequestManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Only the countdown stops when the screen is hidden. The BLE connection stays open until
        // the activity finishes or is destroyed.
        cancelTimer();
        super.onStop();
    }
}
