/*
 * Runs one measurement session with a Bluetooth device and turns the device's events into screens.
 * onCreate loads settings and colours, asks for location and then Bluetooth access, and connects
 * through an ObreRen.BluetoothSession that is given this activity as its listener. That session
 * reports named events to onMessage and keyed readings to onStatus. onMessage maps each event to a
 * layout and text, and can start or stop a 60-second countdown. onStatus stores readings in ten
 * string fields, which submitTestResult saves when the power-off event arrives. Four AtomicBoolean
 * flags are shared by these callbacks and backClick, and they decide whether leaving asks first,
 * exits at once or is ignored.
 */
package jp.e3e.caboc;

import CustomControl.GIFView;
import CustomControl.TextViewIconStyle;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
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

import app.permission.ImageRequestManager;
import database.AppDatabase;
import settings.AppSettings;
import bluetooth.BluetoothHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProcessingActivity extends AppCompatActivity implements ObreRen.MessageListener {

    /**
     * The confirmation dialog opened by backClick, or null when none is showing. The
     * environment-normal event dismisses it, because leaving is no longer offered after that.
     */
    private AlertDialog exitDialog;
    @BindView(R.id.backIcon)
    TextViewIconStyle backIcon;
    private BluetoothAdapter bluetoothAdapter;
    @BindView(R.id.countDownText)
    TextView countDownText;
    CountDownTimer countDownTimer;
    @BindView(R.id.countDownViews)
    RelativeLayout countDownViews;
    /**
     * Empty until onCreate reads it from AppSettings. It is the key used to look up, replace and
     * cancel the stored session for this device.
     */
    private String deviceAddress = "";
    @BindView(R.id.gifView)
    GIFView gifView;
    @BindView(R.id.instructionBox)
    RelativeLayout instructionBox;
    @BindView(R.id.instructionFirst)
    TextView instructionFirstTV;
    @BindView(R.id.instructionLine)
    TextView instructionLineTV;
    @BindView(R.id.instructionSecond)
    TextView instructionSecondTV;
    /**
     * The last step, 1 to 6, passed to showProcessingStep. onTick compares against it so each step
     * is shown once, not on every one-second tick. It starts at 0 and is not reset when a new
     * countdown starts.
     */
    volatile int lastCountdownStep = 0;
    @BindView(R.id.processingImageView)
    ImageView processingImageView;
    @BindView(R.id.processingImageViews)
    RelativeLayout processingImageViews;
    @BindView(R.id.processingText)
    TextView processingText;
    @BindView(R.id.processingText2)
    TextView processingText2;

    /**
     * The ten reading fields are filled only by onStatus, and an empty string means that reading
     * has not arrived. submitTestResult requires the first five to be non-empty.
     */
    String firstValue = "";
    String secondValue = "";
    String thirdValue = "";
    String fourthValue = "";
    String fifthValue = "";
    String sixthValue = "";
    String seventhValue = "";
    String eighthValue = "";
    String ninthValue = "";
    String tenthValue = "";
    /**
     * True while a screen is up that cancels the test. backClick then exits at once without
     * asking. The layout helpers clear it, except the warning and highlighted-error ones, whose
     * callers set it.
     */
    private AtomicBoolean errorShown = new AtomicBoolean(false);
    /**
     * Set by disconnectAndExit. Once it is set, onTick stops advancing the steps, and the
     * power-off event finishes the screen without saving.
     */
    private AtomicBoolean exitRequested = new AtomicBoolean(false);
    /**
     * Set only by the environment-normal event and never cleared here. From then on backClick
     * ignores every back press.
     */
    private AtomicBoolean prepared = new AtomicBoolean(false);
    /**
     * Set by startCountdown. While it is true, backClick ignores back presses. stopCountdown does
     * not change it.
     */
    private AtomicBoolean timerRunning = new AtomicBoolean(false);

    /**
     * All four colours are filled by loadColors in onCreate, which must run before any of the
     * show*Layout helpers use them.
     */
    private int fontColor;

    private int highlightColor;

    private int reverseColor;

    private int transparentColor;

    /**
     * Stops the countdown and marks the exit first, so later timer ticks and the power-off event
     * see the request. If a session exists it is cancelled and the screen stays open; a later
     * power-off event then finishes it through the exitRequested branch. With no session, the
     * screen finishes directly.
     */
    private void disconnectAndExit() {
        stopCountdown();
        exitRequested.set(true);
        final ObreRen.BluetoothSession deviceSession = ObreRen.BluetoothSession.get(deviceAddress);
        if (deviceSession != null) {
            deviceSession.cancel();
        } else {
            finish();
        }
    }

    /**
     * The Handler takes the looper of the calling thread, so the runnable runs there after
     * delayMillis. The error events use a delay of 3000 ms.
     */
    private void scheduleFinish(long delayMillis) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(this);
                ProcessingActivity.this.closeScreen();
            }
        }, delayMillis);
    }

    private void loadColors() {
        // On API 23 and later, getColor takes the theme. Older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.fontColor = getResources().getColor(R.color.cabocFont, getTheme());
            this.highlightColor = getResources().getColor(R.color.cabocFontHighlight, getTheme());
            this.reverseColor = getResources().getColor(R.color.cabocFontReverse, getTheme());
            this.transparentColor = getResources().getColor(android.R.color.transparent, getTheme());
            return;
        }
        this.fontColor = getResources().getColor(R.color.cabocFont);
        this.highlightColor = getResources().getColor(R.color.cabocFontHighlight);
        this.reverseColor = getResources().getColor(R.color.cabocFontReverse);
        this.transparentColor = getResources().getColor(android.R.color.transparent);
    }

    /**
     * Must run after the texts are set, since it reads them. Text that contains a line break is
     * centred horizontally, and single-line text aligns to the start. Each of the three views is
     * checked on its own.
     */
    private void alignTextGravity() {
        if (((String) this.processingText.getText()).contains("\n")) {
            this.processingText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            this.processingText.setGravity(Gravity.START);
        }
        if (((String) this.processingText2.getText()).contains("\n")) {
            this.processingText2.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            this.processingText2.setGravity(Gravity.START);
        }
        if (((String) this.instructionFirstTV.getText()).contains("\n")) {
            this.instructionFirstTV.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            this.instructionFirstTV.setGravity(Gravity.START);
        }
    }

    /**
     * Each layout helper sets the same group of views: the image panel or the countdown panel, the
     * text colours, the second instruction line, the instruction box background and the animation.
     * This one shows the second instruction line, with normal colours and the plain box.
     */
    private void showEnvironmentLayout() {
        this.processingImageViews.setVisibility(View.VISIBLE);
        this.countDownViews.setVisibility(View.GONE);
        this.processingText.setTextColor(this.fontColor);
        this.instructionFirstTV.setTextColor(this.reverseColor);
        this.instructionLineTV.setVisibility(View.GONE);
        this.instructionSecondTV.setVisibility(View.VISIBLE);
        this.instructionBox.setBackgroundResource(R.drawable.rectangle_caboc);
        this.gifView.setVisibility(View.INVISIBLE);
        this.errorShown.set(false);
    }

    /**
     * The same as the environment layout, except the second instruction line is hidden.
     */
    private void showInsertFingerLayout() {
        this.processingImageViews.setVisibility(View.VISIBLE);
        this.countDownViews.setVisibility(View.GONE);
        this.processingText.setTextColor(this.fontColor);
        this.instructionFirstTV.setTextColor(this.reverseColor);
        this.instructionLineTV.setVisibility(View.GONE);
        this.instructionSecondTV.setVisibility(View.GONE);
        this.instructionBox.setBackgroundResource(R.drawable.rectangle_caboc);
        this.gifView.setVisibility(View.INVISIBLE);
        this.errorShown.set(false);
    }

    /**
     * Hides the image panel and shows the countdown and animation. The instruction box becomes
     * transparent and its text switches from the reverse colour to the normal one.
     */
    private void showCountdownLayout() {
        this.processingImageViews.setVisibility(View.INVISIBLE);
        this.countDownViews.setVisibility(View.VISIBLE);
        this.processingText.setTextColor(this.fontColor);
        this.instructionFirstTV.setTextColor(this.fontColor);
        this.instructionLineTV.setVisibility(View.GONE);
        this.instructionSecondTV.setVisibility(View.GONE);
        this.instructionBox.setBackgroundColor(this.transparentColor);
        this.gifView.setVisibility(View.VISIBLE);
        this.errorShown.set(false);
    }

    /**
     * Highlight colour and highlighted box, with the second line hidden. It leaves errorShown
     * unchanged, so the caller sets it.
     */
    private void showHighlightedErrorLayout() {
        this.processingImageViews.setVisibility(View.VISIBLE);
        this.countDownViews.setVisibility(View.GONE);
        this.processingText.setTextColor(this.highlightColor);
        this.instructionFirstTV.setTextColor(this.reverseColor);
        this.instructionLineTV.setVisibility(View.GONE);
        this.instructionSecondTV.setVisibility(View.GONE);
        this.instructionBox.setBackgroundResource(R.drawable.rectangle_caboc_highlight);
        this.gifView.setVisibility(View.INVISIBLE);
    }

    /**
     * Like the highlighted error layout, but the second instruction line stays visible to show
     * whether the test continues or is cancelled. errorShown is left to the caller.
     */
    private void showWarningLayout() {
        this.processingImageViews.setVisibility(View.VISIBLE);
        this.countDownViews.setVisibility(View.GONE);
        this.processingText.setTextColor(this.highlightColor);
        this.instructionFirstTV.setTextColor(this.reverseColor);
        this.instructionLineTV.setVisibility(View.GONE);
        this.instructionSecondTV.setVisibility(View.VISIBLE);
        this.instructionBox.setBackgroundResource(R.drawable.rectangle_caboc_highlight);
        this.gifView.setVisibility(View.INVISIBLE);
    }

    /**
     * Laid out like the insert-finger screen. The cancel, terminate and success events use it.
     */
    private void showEndLayout() {
        this.processingImageViews.setVisibility(View.VISIBLE);
        this.countDownViews.setVisibility(View.GONE);
        this.processingText.setTextColor(this.fontColor);
        this.instructionFirstTV.setTextColor(this.reverseColor);
        this.instructionLineTV.setVisibility(View.GONE);
        this.instructionSecondTV.setVisibility(View.GONE);
        this.instructionBox.setBackgroundResource(R.drawable.rectangle_caboc);
        this.gifView.setVisibility(View.INVISIBLE);
        this.errorShown.set(false);
    }

    private void exitActivity() {
        closeScreen();
    }

    /**
     * Saves nothing unless the first five readings are present. In that case it returns quietly,
     * and case 23 has already returned, so the screen stays open. The database call takes the
     * fields in the order fourth, first, third, fifth, second, then sixth to tenth. finish only
     * requests closing and does not end this method, so the last-test time is still stored after
     * the result screen starts.
     */
    private void submitTestResult() {
        if (!this.firstValue.equals("") && !this.secondValue.equals("") && !this.thirdValue.equals("") && !this.fourthValue.equals("") && !this.fifthValue.equals("")) {
            AppDatabase.getInstance(this).addTestResult(AppSettings.getCurrentUserId(), AppSettings.getUserName(), this.fourthValue, this.firstValue, this.thirdValue, this.fifthValue, this.secondValue, this.sixthValue, this.seventhValue, this.eighthValue, this.ninthValue, this.tenthValue, String.valueOf(AppSettings.getUserAge()), Integer.toString(AppSettings.getUserGender()), AppSettings.getUserNote());
            AppSettings.setTestCount(AppSettings.getTestCount() + 1);
            startActivity(new Intent(this, ResultActivity.class));
            closeScreen();
            AppSettings.setLastTestTime(Calendar.getInstance().getTimeInMillis());
        }
    }

    private void closeScreen() {
        finish();
    }

    @Override
    public void onMessage(String message) {
        // Works in two steps: first the event string becomes an integer, then a second switch
        // picks the screen. An unknown string maps to -1, which no case handles, so nothing
        // changes.
        int type;

        switch (message) {
            case "Not_Connected":
                type = 0;
                break;
            case "Env_Start":
                type = 1;
                break;
            case "Battery_Level_Alert":
                type = 2;
                break;
            case "Battery_Level_Low":
                type = 3;
                break;
            case "Env_Temp_Normal":
                type = 4;
                break;
            case "Env_Temp_Low":
                type = 5;
                break;
            case "Env_Temp_High":
                type = 6;
                break;
            case "Env_Temp_Dry":
                type = 7;
                break;
            case "Env_Temp_Humidity":
                type = 8;
                break;
            case "Finger_Temp_Normal":
                type = 9;
                break;
            case "Finger_Temp_Low":
                type = 10;
                break;
            case "Finger_Temp_High":
                type = 11;
                break;
            case "ERBW":
                type = 12;
                break;
            case "ERAD":
                type = 13;
                break;
            case "ERTT":
                type = 14;
                break;
            case "ERRO":
                type = 15;
                break;
            case "CCFRCS":
                type = 16;
                break;
            case "Something_Wrong":
                type = 17;
                break;
            case "Time_Out_Error":
                type = 18;
                break;
            case "Canceling_Test":
                type = 19;
                break;
            case "Power_Offed_Signal_With_Error":
                type = 20;
                break;
            case "End_Process":
                type = 21;
                break;
            case "Success_Process":
                type = 22;
                break;
            case "Power_Offed_Signal":
                type = 23;
                break;
            default:
                type = -1;
                break;
        }

        // Events that cancel the test set errorShown and stop the countdown, so back exits at
        // once. Warnings whose text says the test continues leave both the flag and the timer
        // alone.
        switch (type) {
            case 0:
                processingImageView.setImageResource(R.drawable.device_connection_failure);
                processingText.setText(getResources().getString(R.string.Device_Connection_Failure));
                instructionFirstTV.setText(getResources().getString(R.string.Device_Connection_Failure_instruct));
                alignTextGravity();
                showHighlightedErrorLayout();
                errorShown.set(true);
                stopCountdown();
                // Only this case, the generic failure case and the time-out close the screen by
                // themselves, after 3000 ms. The other error cases leave it open so the user can
                // go back.
                scheduleFinish(3000);
                break;

            case 1:
                processingImageView.setImageResource(R.drawable.environment_testing);
                processingText.setText(getResources().getString(R.string.commplainToEnvironmentalCondition));
                instructionFirstTV.setText(getResources().getString(R.string.waitForInstruction));
                instructionSecondTV.setText(getResources().getString(R.string.recomendedTemp));
                alignTextGravity();
                showEnvironmentLayout();
                break;

            case 2:
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.deviceBatteryLowAlert));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_ChargeBatteryAfterTest));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                alignTextGravity();
                showWarningLayout();
                break;

            case 3:
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.deviceBatteryLow));
                instructionFirstTV.setText(getResources().getString(R.string.deviceBatteryLow_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                alignTextGravity();
                showWarningLayout();
                errorShown.set(true);
                break;

            case 4:
                // Marks the device as prepared, so backClick ignores back from here on. Any
                // confirmation dialog still open is dismissed and cleared for the same reason.
                prepared.set(true);

                if (exitDialog != null) {
                    exitDialog.dismiss();
                    exitDialog = null;
                }

                processingImageView.setImageResource(R.drawable.insert_finger);
                processingText.setText(getResources().getString(R.string.infor_PreparationComplete));
                instructionFirstTV.setText(getResources().getString(R.string.pleaseInsertFinger));
                alignTextGravity();
                showInsertFingerLayout();
                break;

            case 5:
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.temperatureLow));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_MayNotNormalResult));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                alignTextGravity();
                showWarningLayout();
                break;

            case 6:
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.temperatureHigh));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_MayNotNormalResult));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                alignTextGravity();
                showWarningLayout();
                break;

            case 7:
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.environmentDry));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_MayNotNormalResult));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                alignTextGravity();
                showWarningLayout();
                break;

            case 8:
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.humidityHigh));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_MayNotNormalResult));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                alignTextGravity();
                showWarningLayout();
                break;

            case 9:
                // showCountdownLayout already clears errorShown. startCountdown then replaces any
                // running timer and begins the 60-second measurement countdown.
                showCountdownLayout();
                errorShown.set(false);
                startCountdown();
                break;

            case 10:
                // Cases 10 to 15 and 17 and 18 follow one pattern: an image and texts, the warning
                // layout, errorShown set and the countdown stopped.
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.fingerTemperatureLow));
                instructionFirstTV.setText(getResources().getString(R.string.fingerTemperatureLow_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                alignTextGravity();
                showWarningLayout();
                errorShown.set(true);
                stopCountdown();
                break;

            case 11:
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.fingerTemperatureHigh));
                instructionFirstTV.setText(getResources().getString(R.string.fingerTemperatureHigh_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                alignTextGravity();
                showWarningLayout();
                errorShown.set(true);
                stopCountdown();
                break;

            case 12:
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.ERBW));
                instructionFirstTV.setText(getResources().getString(R.string.ERBW_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                alignTextGravity();
                showWarningLayout();
                errorShown.set(true);
                stopCountdown();
                break;

            case 13:
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.ERAD));
                instructionFirstTV.setText(getResources().getString(R.string.ERAD_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                alignTextGravity();
                showWarningLayout();
                errorShown.set(true);
                stopCountdown();
                break;

            case 14:
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.ERTT));
                instructionFirstTV.setText(getResources().getString(R.string.ERTT_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                alignTextGravity();
                showWarningLayout();
                errorShown.set(true);
                stopCountdown();
                break;

            case 15:
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.ERRO));
                instructionFirstTV.setText(getResources().getString(R.string.ERRO_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                alignTextGravity();
                showWarningLayout();
                errorShown.set(true);
                stopCountdown();
                break;

            case 16:
                // Shows a warning but, like the environment warnings, keeps errorShown and the
                // countdown as they are, because the test continues.
                processingImageView.setImageResource(R.drawable.finger_not_inserted);
                processingText.setText(getResources().getString(R.string.CCFRCS));
                instructionFirstTV.setText(getResources().getString(R.string.pleaseInsertFinger));
                instructionSecondTV.setText(getResources().getString(R.string.attention_TestWillBeContinued));
                alignTextGravity();
                showWarningLayout();
                break;

            case 17:
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.somethingWentWrong));
                instructionFirstTV.setText(getResources().getString(R.string.somethingWentWrong_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                alignTextGravity();
                showWarningLayout();
                errorShown.set(true);
                stopCountdown();
                scheduleFinish(3000);
                break;

            case 18:
                processingImageView.setImageResource(R.drawable.something_wrong);
                processingText.setText(getResources().getString(R.string.infor_TimeoutError));
                instructionFirstTV.setText(getResources().getString(R.string.somethingWentWrong_instruct));
                instructionSecondTV.setText(getResources().getString(R.string.attention_AutomaticallyCanceled));
                alignTextGravity();
                showWarningLayout();
                errorShown.set(true);
                stopCountdown();
                scheduleFinish(3000);
                break;

            case 19:
                // Leaves the current image as it is and changes only the texts.
                processingText.setText(getResources().getString(R.string.infor_Cancellation));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_WaitAMoment));
                alignTextGravity();
                showEndLayout();
                break;

            case 20:
                // Stops the countdown and closes the screen at once, whether or not an exit was
                // requested, without saving.
                stopCountdown();
                exitActivity();
                break;

            case 21:
                stopCountdown();
                processingText.setText(getResources().getString(R.string.infor_DeviceTerminate));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_WaitAMoment));
                processingImageView.setImageResource(R.drawable.remove_finger);
                alignTextGravity();
                showEndLayout();
                break;

            case 22:
                stopCountdown();
                processingText.setText(getResources().getString(R.string.infor_EndOfTest));
                instructionFirstTV.setText(getResources().getString(R.string.instruct_removeFingerAndWait));
                processingImageView.setImageResource(R.drawable.remove_finger);
                alignTextGravity();
                showEndLayout();
                // The only place that makes the second processing text visible. Nothing in this
                // class hides it again.
                processingText2.setVisibility(View.VISIBLE);
                break;

            case 23:
                stopCountdown();

                // Without an exit request, the power-off event saves the readings and opens the
                // results screen through submitTestResult. If the readings are incomplete, it
                // returns without closing. After an exit request, it closes without saving.
                if (!exitRequested.get()) {
                    submitTestResult();
                    return;
                }

                finish();
                break;
        }
    }


    /**
     * Expects a status of at least 7 characters. The key is the four characters at index 2 to 5,
     * and the value is everything from index 6 up to, but not including, the last character. For
     * example, "abXYBH0075z" gives key "XYBH" and raw "0075". The parseInt round trip turns that
     * into "75". A raw part that is not an integer throws NumberFormatException before the key is
     * checked.
     */
    @Override
    public void onStatus(String status) {
        String value;
        String rawValue;
        String slot = "";
        String key = status.substring(2, 6);

        rawValue = status.substring(6, status.length() - 1);
        value = Integer.toString(Integer.parseInt(rawValue));

        // The key picks a slot number, and the slot picks the field. An unknown key leaves slot
        // empty, which reaches the default case, so the value is dropped. The slot order fixes
        // which field each key fills, and submitTestResult relies on that.
        switch (key) {
            case "GLUS":
                slot = "0";
                break;
            case "XYBH":
                slot = "1";
                break;
            case "XHDB":
                slot = "2";
                break;
            case "XLSD":
                slot = "3";
                break;
            case "XTMB":
                slot = "4";
                break;
            case "HJWD":
                slot = "5";
                break;
            case "HJSD":
                slot = "6";
                break;
            case "TBWD":
                slot = "7";
                break;
            case "TBSD":
                slot = "8";
                break;
            case "DLZT":
                slot = "9";
                break;
        }


        switch (slot) {
            case "0":
                firstValue = value;
                break;
            case "1":
                secondValue = value;
                break;
            case "2":
                thirdValue = value;
                break;
            case "3":
                fourthValue = value;
                break;
            case "4":
                fifthValue = value;
                break;
            case "5":
                sixthValue = value;
                break;
            case "6":
                seventhValue = value;
                break;
            case "7":
                eighthValue = value;
                break;
            case "8":
                ninthValue = value;
                break;
            case "9":
                tenthValue = value;
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order. After preparation, or once a countdown has started, back does
     * nothing. On a cancel-type error screen, it disconnects and exits without asking. Otherwise
     * it asks for confirmation in a non-cancelable dialog.
     */
    @OnClick({R.id.backIcon})
    public void backClick() {
        if (prepared.get()) {
            return;
        }

        if (timerRunning.get()) {
            return;
        }

        if (errorShown.get()) {
            disconnectAndExit();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.cabocDialogStyle);
        builder.setMessage(getResources().getString(R.string.sureWantToExit)).setCancelable(false).setPositiveButton(getResources().getString(R.string.yesText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                disconnectAndExit();
                exitDialog = null;
            }
        }).setNegativeButton(getResources().getString(R.string.noText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
                exitDialog = null;
            }
        });
        // The dialog is kept in a field so that the environment-normal message can dismiss it.
        // Both buttons, and that dismissal, clear the field.
        exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * Step 1 shows the start text, and steps 2 to 6 clear it. Any other value leaves the text as
     * it is. Every call also sets the calm instruction and reapplies the countdown layout, which
     * clears errorShown as well.
     */
    public void showProcessingStep(int step) {
        switch (step) {
            case 1:
                processingText.setText(getResources().getString(R.string.processing_start));
                break;
            case 2:
                processingText.setText("");
                break;
            case 3:
                processingText.setText("");
                break;
            case 4:
                processingText.setText("");
                break;
            case 5:
                processingText.setText("");
                break;
            case 6:
                processingText.setText("");
                break;
            default:
                break;
        }
        instructionFirstTV.setText(getResources().getString(R.string.stayCalm));
        showCountdownLayout();
    }

    /**
     * Closes any session already stored for this address before creating a new one, so only one is
     * kept per address. The new session is stored only if connect returns true. Exceptions from
     * close or connect are printed, and the screen stays open.
     */
    public void connectDevice(String address) {
        ObreRen.BluetoothSession session = ObreRen.BluetoothSession.get(address);

        if (session != null) {
            try {
                session.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        session = new ObreRen.BluetoothSession(this, this, address);

        try {
            if (session.connect()) {
                ObreRen.BluetoothSession.put(address, session);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns null. With no adapter, or Bluetooth off, it shows the Bluetooth prompt and
     * passes finish as a callback. Otherwise it connects to the saved device address.
     */
    public String connectIfEnabled() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ImageRequestManager.showBluetoothPrompt(this, null, this::finish);
        } else {
            connectDevice(deviceAddress);
        }
        return null;
    }


    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startCountdown() {
        // A countdown that is still running is replaced, not left running beside the new one.
        stopCountdown();
        timerRunning.set(true);
        // A total of 60000 ms with one tick per 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            String text;

            @Override
            public void onTick(long millisUntilFinished) {
                // Advance the processing step once every 10 seconds of the 60-second countdown
                if (!(ProcessingActivity.this.errorShown.get() || ProcessingActivity.this.exitRequested.get()) && lastCountdownStep != 6 - (millisUntilFinished / 10000)) {
                    lastCountdownStep = (int) (6 - (millisUntilFinished / 10000));
                    showProcessingStep(lastCountdownStep);
                }
                // Converts milliseconds to whole seconds by truncation, so 45500 ms shows 45. The
                // format string must take one integer argument.
                text = String.format(getResources().getString(R.string.rest_00_sec), (int) (((double) millisUntilFinished) * 0.001d));
                countDownText.setText(text);
            }

            @Override
            public void onFinish() {
                // Runs only if the full 60 s pass without stopCountdown. It switches back from the
                // countdown to the image panel with the final processing text. timerRunning is
                // left set.
                processingImageViews.setVisibility(View.VISIBLE);
                processingImageView.setImageResource(R.drawable.blood_glucose);
                processingText.setText(getResources().getString(R.string.processing_last));
                countDownViews.setVisibility(View.INVISIBLE);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission helper gets connectDevice and finish as its two callbacks.
        ImageRequestManager.handleActivityResult(this, requestCode, resultCode, data, () -> connectDevice(deviceAddress), this::finish);
    }

    @Override
    public void onBackPressed() {
        // The hardware back button goes through the same checks as the on-screen back icon.
        backClick();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Settings must be initialised before the device address is read. ButterKnife.bind must
        // run before any bound view is touched, and loadColors before the first event reaches a
        // layout helper.
        AppSettings.init(this);
        this.deviceAddress = AppSettings.getDeviceAddress();
        setContentView(R.layout.processing_layout);
        ButterKnife.bind(this);
        this.bluetoothAdapter = BluetoothHelper.getAdapter(getApplicationContext());

        loadColors();
        // Location access is requested first. Only then is Bluetooth access requested, and
        // connectIfEnabled runs after both.
        ImageRequestManager.ensureLocationAccess(this, () -> {
            ImageRequestManager.ensureBluetoothAccess(this, this::connectIfEnabled);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageRequestManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        // Cancels the countdown so its ticks stop once the screen is no longer visible. The
        // Bluetooth session is not closed here.
        stopCountdown();
        super.onStop();
    }
}
