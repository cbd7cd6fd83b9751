/*
 * Runs a battery-level check for the stored device and moves the screen between a start layout, a
 * busy layout and a result layout. A check click runs startCheck, which passes beginCheck as the
 * innermost callback of ImageRequestManager's location and Bluetooth access steps. beginCheck
 * picks a path by connection type: type 1 opens an ObreRen.BluetoothSession, and type 2 starts a
 * BleConnection under a ten-second timeout. onMessage and onCheckFinished update the UI and the
 * ready and finished flags, while onStatus only stores the percentage, which is static and so
 * shared by every instance.
 */
package jp.e3e.caboc;

import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;

import app.permission.ImageRequestManager;
import settings.AppSettings;
import bluetooth.BleConnection;
import bluetooth.BluetoothHelper;
import bluetooth.BluetoothStatusListener;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class BatteryLevelFragment extends Fragment implements ObreRen.MessageListener, BluetoothStatusListener {
    /**
     * These are static, so they are shared by all instances. Each check starts with no percentage.
     */
    private static final Handler handler = new Handler();
    private static String deviceId = "";
    private static String batteryPercent = "";

    @BindView(R.id.btn_check_battery)
    Button btnCheckBattery;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_ok)
    Button btnOk;

    @BindView(R.id.tvState)
    TextViewGothamBook tvState;

    @BindView(R.id.tvNote)
    TextViewGothamBook tvNote;

    @BindView(R.id.tvPercent)
    TextViewGothamMedium tvPercent;

    @BindView(R.id.manipulate_information)
    LinearLayoutCompat manipulateInformation;

    @BindView(R.id.manipulate_buttons)
    LinearLayoutCompat manipulateButtons;

    @BindView(R.id.battery_information)
    LinearLayoutCompat batteryInformation;

    @BindView(R.id.battery_buttons)
    LinearLayoutCompat batteryButtons;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Read from AppSettings in beginCheck. The value 1 picks the session path and 2 picks the
     * BleConnection path, and stopChecker only acts on 2.
     */
    private int connectionType;
    /**
     * True while the screen is idle or showing a result. Only setUiState(1) sets it false, and the
     * result, failure and error branches set it back; isReady exposes it.
     */
    private AtomicBoolean ready = new AtomicBoolean (true);
    /**
     * Non-null only between startBatteryChecker and stopChecker; onCheckFinished reads its
     * batteryValue in between.
     */
    private BleConnection batteryChecker;
    private boolean gpsEnabled = false;
    /**
     * Once true, onMessage ignores every message, including the one the timeout sends. onMessage
     * case 5 and onCheckFinished set it, and only checkBatteryClick clears it before a new check.
     */
    private boolean finished = false;

    /**
     * Fires ten seconds after a type-2 check starts unless onCheckFinished or onDestroyView
     * removes it first. It resets to the start layout, then reuses the Not_Connected branch of
     * onMessage, which writes the failure text over that layout and closes the checker.
     */
    private final Runnable timeoutTask = () -> {
        setUiState(0);
        onMessage("Not_Connected");
    };

    /**
     * Leaves the screen through the activity's back handling, and only when the host is a
     * NavigationActivity.
     */
    private void goBack() {
        if (getActivity() instanceof NavigationActivity) {
            getActivity().onBackPressed();
        }
    }

    private void startCheck() {
        // Posting to a new Handler defers the access steps to a later turn of the current thread's
        // message loop, so the click handler returns first. The activity is looked up inside the
        // task because the fragment may have detached by then.
        new Handler().post(
            () -> {
                final Activity activity = getActivity();

                if (activity != null) {
                    ImageRequestManager.ensureLocationAccess(activity,
                        () -> ImageRequestManager.ensureBluetoothAccess(activity,
                            () -> {
                                BluetoothAdapter adapter = BluetoothHelper.getAdapter(activity);

                                // A null adapter falls through to the check. A disabled one shows
                                // the prompt instead: its second callback restores the start
                                // layout and its first does nothing here, so the check is not
                                // started from this path.
                                if (adapter != null && !adapter.isEnabled()) {
                                    ImageRequestManager.showBluetoothPrompt(activity, () -> {}, () -> setUiState(0));
                                    return;
                                }

                                final LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

                                // A missing LocationManager counts as GPS enabled. The flag is
                                // handed to the BleConnection in startBatteryChecker.
                                gpsEnabled = locationManager == null
                                        || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                                beginCheck();
                            }
                        )
                    );
                }
            }
        );
    }

    private void beginCheck() {
        // 電池残量検出開始
        setUiState(1);
        // Clearing the shared percentage first means a check that never reports one ends on the
        // fallback text of setUiState(2), not on the previous check's number.
        batteryPercent = "";
        // 設定からデバイスIDを取得
        deviceId = AppSettings.getDeviceAddress();
        // 現在の接続状態を取得
        connectionType = AppSettings.getConnectionType();
        // 接続状態に応じて処理
        if (connectionType == 1) {
            connect(deviceId);
        }
        else if (connectionType == 2) {
            // Removing the callback before posting keeps at most one timeout pending when checks
            // are restarted.
            handler.removeCallbacks (timeoutTask);
            // デバイスからの返信を 10 秒間待つ：無言の場合は未接続として扱う
            handler.postDelayed(timeoutTask, 10000);

            startBatteryChecker(deviceId);
        }
    }

    /**
     * Only the type-2 BleConnection is closed here. A type-1 session stays in the
     * ObreRen.BluetoothSession registry until connect closes it for the same device.
     */
    private void stopChecker() {
        if (connectionType == 2) {
            if (batteryChecker != null) {
                batteryChecker.close();
                batteryChecker = null;
            }
        }
    }


    /**
     * Text spanning several lines is centred, and single-line text is aligned to the start and
     * centred vertically. It runs after each state or message change so both views follow their
     * new content.
     */
    private void updateTextGravity() {
        if (((String) tvState.getText ()).contains("\n")) {
            tvState.setGravity(Gravity.CENTER);
        } else {
            tvState.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        }

        if (((String) tvNote.getText ()).contains("\n")) {
            tvNote.setGravity(Gravity.CENTER);
        } else {
            tvNote.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        }
    }

    // UI更新 (1: 検出中, 2: 結果表示, その他: 初期状態)
    private void setUiState(int state) {
        switch (state) {
            case 1:
                ready.set(false);
                manipulateButtons.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tvState.setText(R.string.battery_check_state1);
                tvNote.setText(R.string.battery_check_note0);
                break;
            case 2:
                // Runs the busy layout first, which hides the manipulation buttons and clears
                // ready, then lays the result views over it. Both branches below set ready back to
                // true.
                setUiState(1);
                progressBar.setVisibility(View.GONE);
                manipulateInformation.setVisibility(View.GONE);
                batteryInformation.setVisibility(View.VISIBLE);
                batteryButtons.setVisibility(View.VISIBLE);
                tvState.setText(R.string.battery_check_state2);
                tvNote.setText(R.string.battery_check_note2);

                // The percentage comes from onStatus or from the checker's batteryValue in
                // onCheckFinished. An empty value shows the no-result state text and three dashes
                // instead.
                if (!batteryPercent.isEmpty()) {
                    if (getActivity() != null) {
                        Resources resources = getActivity().getResources();
                        // Integer.parseInt turns the stored text into the number the format string
                        // expects, and Locale.US keeps the digits ASCII. Without an activity the
                        // percent view keeps its old text.
                        tvPercent.setText(String.format(Locale.US, resources.getString(R.string.battery_check_percent), Integer.parseInt(batteryPercent)));
                    }

                    ready.set(true);
                } else {
                    tvState.setText(R.string.battery_check_state_x);
                    tvPercent.setText("---");
                    ready.set(true);
                }
                break;
            default:
                progressBar.setVisibility(View.GONE);
                manipulateInformation.setVisibility(View.VISIBLE);
                manipulateButtons.setVisibility(View.VISIBLE);
                batteryInformation.setVisibility(View.GONE);
                batteryButtons.setVisibility(View.GONE);
                tvState.setText(R.string.battery_check_state0);
                tvNote.setText(R.string.battery_check_note0);
                ready.set(true);
                break;
        }

        updateTextGravity();
    }

    private void connect(final String targetDeviceId) {

        // 前回のセッションが残っていたら破棄
        ObreRen.BluetoothSession previousSession =
                ObreRen.BluetoothSession.get(targetDeviceId);
        // Any session already registered for this device is closed first, with failures ignored,
        // so the older session is shut down before the new one starts.
        if (previousSession != null) {
            try {
                previousSession.close();
            } catch (Exception e) {
                // 例外は無視
            }
        }

        // セッション生成
        ObreRen.BluetoothSession session =
                new ObreRen.BluetoothSession(getActivity(), this, targetDeviceId);
        session.setRetry(true);

        // セッション登録
        try {
            // The session enters the registry only when start returns true. A false result or an
            // exception leaves no entry, and no UI change follows from here.
            if (session.start()) {
                ObreRen.BluetoothSession.put(targetDeviceId, session);
            }
        } catch (Exception e) {
            // 例外は無視
        }
    }

    private void startBatteryChecker(String targetDeviceId) {
        FragmentActivity activity = getActivity();
        // The null check allows one checker at a time; stopChecker nulls the field so the next
        // check can build a new one.
        if (activity != null && batteryChecker == null) {
            batteryChecker = new BleConnection(AppSettings.getDeviceAddress());
            batteryChecker.setGpsEnabled(gpsEnabled);
            batteryChecker.setStatusListener(true, this);
            batteryChecker.start(activity);
        }
    }

    // デバイスからのメッセージ受信
    @Override
    public void onMessage(String message) {
        if (finished) {
            return;
        }

        // Each known message string maps to an id, and the second switch acts on that id. An
        // unknown string keeps -1, changes no text and only reruns the gravity update.
        int messageId = -1;
        switch (message) {
            case "Power_Offed_Signal":
                messageId = 8;
                break;
            case "Time_Out_Error":
                messageId = 3;
                break;
            case "Env_Start":
                messageId = 1;
                break;
            case "Canceling_Test":
                messageId = 4;
                break;
            case "End_Process":
                messageId = 6;
                break;
            case "Success_Process":
                messageId = 7;
                break;
            case "Not_Connected":
                messageId = 0;
                break;
            case "Power_Offed_Signal_With_Error":
                messageId = 5;
                break;
            case "Something_Wrong":
                messageId = 2;
                break;
            default:
                break;
        }

        switch (messageId) {
            // 未接続
            case 0:
                tvState.setText(getResources().getString(R.string.Device_Connection_Failure));
                tvNote.setText(getResources().getString(R.string.Device_Connection_Failure_instruct));
                manipulateButtons.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                ready.set (true);
                stopChecker();
                break;
            // The power-off signal only marks the screen ready and leaves its text as it is.
            case 8:
                ready.set(true);
                break;
            // アプリタイムアウトエラー
            case 3:
                tvState.setText (getResources().getString (R.string.infor_TimeoutError));
                ready.set (true);
                break;
            // 測定開始
            case 1:
                tvState.setText(R.string.battery_checking);
                break;
            // 測定キャンセル中
            case 4:
                tvState.setText(getResources().getString(R.string.infor_Cancellation));
                tvNote.setText(getResources().getString(R.string.instruct_WaitAMoment));
                break;
            // デバイス終了中
            case 6:
                tvState.setText(getResources().getString(R.string.infor_DeviceTerminate));
                tvNote.setText(getResources().getString(R.string.instruct_WaitAMoment));
                break;
            // 終了
            case 7:
                tvState.setText(getResources().getString(R.string.infor_EndOfTest2));
                break;
            case 2:
                tvState.setText(R.string.trouble_device_connection);
                ready.set (true);
                break;
            // Power-off with error is the only message that ends a check. It shows the result
            // layout with whatever percentage was stored and blocks later messages.
            case 5:
                setUiState(2);
                finished = true;
                ready.set(true);
                break;

            default:
        }

        updateTextGravity();
    }

    @Override
    public void onStatus(String message) {
        // The status string is sliced by position: characters 2 to 5 are the id, and the span from
        // 6 up to but not including the last character is parsed as an integer. For example, two
        // leading characters, DLZT, 085 and one trailing character give id DLZT and value 85. A
        // string shorter than 7 characters or a non-numeric span throws.
        String id = message.substring (2, 6);
        String value = Integer.toString (Integer.parseInt (message.substring (6, message.length () - 1)));

        switch (id) {
            case "DLZT":
                // バッテリ残量
                batteryPercent = value;
                break;
            default:
                break;
        }
    }

    public boolean isReady() {
        return ready.get();
    }

    @Override
    public void onCheckFinished () {
        // batteryValue is read before stopChecker nulls the field. A non-empty value from the
        // checker replaces any percentage onStatus stored.
        if (batteryChecker != null && !batteryChecker.batteryValue.isEmpty()) {
            batteryPercent = batteryChecker.batteryValue;
        }

        stopChecker();
        // Cancelling the timeout keeps it from sending Not_Connected after the result is shown.
        handler.removeCallbacks (timeoutTask);
        setUiState(2);
        finished = true;
        ready.set(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.battery_level_fragment, container, false);

        ButterKnife.bind (this, rootView);
        // AppSettings is initialised here, before any click can reach beginCheck, which reads the
        // device address and connection type from it.
        AppSettings.init(getActivity());
        setUiState(0);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands activity results to ImageRequestManager with two callbacks: one restarts the whole
        // check, and the other restores the start layout.
        ImageRequestManager.handleActivityResult(
            getActivity(),
            requestCode,
            resultCode,
            data,
            () -> startCheck(),
            () -> setUiState(0)
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        FragmentActivity activity = getActivity();

        if (activity != null) {
            ImageRequestManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a state-2 checker, and its time-out, whenever this override runs.
        stopChecker();
        handler.removeCallbacks(timeoutTask);
    }

    @OnClick(R.id.btn_cancel)
    public void cancelClick () {
        btnCheckBattery.setEnabled (false);
        goBack();
        btnCheckBattery.setEnabled (true);
    }

    @OnClick(R.id.btn_check_battery)
    public void checkBatteryClick () {
        // finished is cleared so the new check's messages are handled. startCheck only posts its
        // work, so the button is enabled again before the access steps run.
        btnCheckBattery.setEnabled(false);
        finished = false;
        startCheck();
        btnCheckBattery.setEnabled (true);
    }

    @OnClick(R.id.btn_ok)
    public void okClick () {
        btnCheckBattery.setEnabled(false);
        goBack();
        btnCheckBattery.setEnabled (true);
    }
}
