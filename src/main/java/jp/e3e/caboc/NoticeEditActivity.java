/*
 * Lets the current user turn on up to three reminder slots, 1, 2 and 3 hours after a base UTC
 * time, then saves them and sets or cancels exact alarms for them. setUp first reads the intent
 * extras. In create mode it builds four fresh times from now; otherwise loadTimes fills them from
 * the stored notice. The arrays checked and utcTimes are shared by every method and indexed alike:
 * slot 0 is the base time and slots 1-3 belong to the three switches. OK saves the slots and
 * schedules alarms. Release and the "create new" menu item delete the notice and cancel alarms,
 * and leaving with unsaved changes asks for confirmation.
 */
package jp.e3e.caboc;

import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PersistableBundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import database.AppDatabase;
import settings.AppSettings;

import model.NoticeEntry;

import java.util.Calendar;
import java.util.TimeZone;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class NoticeEditActivity extends AppCompatActivity {
    @BindView(R.id.btnOk) Button btnOk;
    @BindView(R.id.btnRelease) Button btnRelease;
    @BindView(R.id.tv1hrsTime) TextViewGothamMedium tv1hrsTime;
    @BindView(R.id.tv2hrsTime) TextViewGothamMedium tv2hrsTime;
    @BindView(R.id.tv3hrsTime) TextViewGothamMedium tv3hrsTime;
    @BindView(R.id.sw1hrs) SwitchCompat sw1hrs;
    @BindView(R.id.sw2hrs) SwitchCompat sw2hrs;
    @BindView(R.id.sw3hrs) SwitchCompat sw3hrs;
    @BindView(R.id.backIcon) TextViewIconStyle backIcon;
    @BindView(R.id.recycleIcon) TextViewIconStyle recycleIcon;
    @BindView(R.id.tvCaption1) TextViewGothamBook tvCaption1;
    @BindView(R.id.tvCaption2) TextViewGothamBook tvCaption2;

    /**
     * Image path taken from the intent's "path" extra; okClick passes it to insertMealSet in
     * create mode, and it stays empty when no such extra arrives.
     */
    String path = "";

    /**
     * Index 0 is the base slot and 1-3 are the switches; slots 1-3 start on, and loadTimes
     * replaces all four from stored bit flags.
     */
    private boolean[] checked = new boolean[]{false, true, true, true};
    /**
     * Same indexing as checked; a null or empty entry means the slot has no time, so refreshTimes
     * leaves its switch enabled and scheduleAlarms cancels its alarm.
     */
    String[] utcTimes = new String[4];
    /**
     * True when opened from NotificationStartActivity to make a new set; it decides between fresh
     * times and the stored notice and changes which buttons show.
     */
    private boolean create = false;
    /**
     * Set by any switch click; together with create it makes leaving ask for confirmation.
     */
    private boolean edited = false;
    /**
     * Assigned in setUp; the menu listener uses it to build its dialog and to start and finish
     * from the background thread.
     */
    AppCompatActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.init(this);
        setContentView(R.layout.activity_notice_edit);
        // Binding must come before setUp, which sets visibility on the bound views.
        ButterKnife.bind(this);
        setUp();

    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onBackPressed() {
        backIconClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTimes();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The keys written here are the ones onRestoreInstanceState reads back.
        savedInstanceState.putString("mPath", path);
        savedInstanceState.putBooleanArray("mChecked", checked);
        savedInstanceState.putStringArray("mUtcTimes", utcTimes);
        savedInstanceState.putBoolean("isCreate", create);
        savedInstanceState.putBoolean("isEdited", edited);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These values replace what setUp built in onCreate; the views catch up at the
        // refreshTimes call in onResume.
        this.path = savedInstanceState.getString("mPath");
        this.checked = savedInstanceState.getBooleanArray("mChecked");
        this.utcTimes = savedInstanceState.getStringArray("mUtcTimes");
        this.create = savedInstanceState.getBoolean("isCreate", false);
        this.edited = savedInstanceState.getBoolean("isEdited", false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    private void showMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.setOnMenuItemClickListener(menuListener);
        popupMenu.getMenuInflater().inflate(R.menu.activity_create_new_action, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Handles only the createNew item and returns false for anything else. After confirmation the
     * deletion and alarm cancelling run on a new HandlerThread; the same runnable then opens
     * NotificationStartActivity and finishes this screen.
     */
    private PopupMenu.OnMenuItemClickListener menuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if (id != R.id.createNew) return false;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.cabocDialogStyle);
            alertDialogBuilder.setMessage(getResources().getString(R.string.confirmation_for_create_new))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yesText), (dialog, which) -> {
                        HandlerThread thread = new HandlerThread("SQLiteHandler");
                        thread.setDaemon(true);
                        thread.start();
                        Handler dbHandler = new Handler(thread.getLooper());
                        dbHandler.post(() -> {
                            clearAlarms();
                            startActivity(new Intent(context, NotificationStartActivity.class));
                            // quitSafely lets the looper end once its queued work is done, so the
                            // thread does not outlive this single task.
                            thread.quitSafely();
                            context.finish();
                        });
                    })
                    .setNegativeButton(getResources().getString(R.string.noText), (dialog, which) -> dialog.cancel());
            // Create an alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Display the alert dialog
            alertDialog.show();
            return true;
        }
    };

    /**
     * Maps a switch id to its slot. The switch has already toggled when its click arrives, so
     * isChecked gives the new state; an unknown id only marks the screen edited.
     */
    private void updateSwitch(int id) {
        edited = true;
        if (id == R.id.sw1hrs) {
            checked[1] = sw1hrs.isChecked();
        } else if (id == R.id.sw2hrs) {
            checked[2] = sw2hrs.isChecked();
        } else if (id == R.id.sw3hrs) {
            checked[3] = sw3hrs.isChecked();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        Log.d("caboc_test", getClass().getSimpleName() + ":intent(" + intent + ")");
        if (intent != null) {
            Log.d("caboc_test", getClass().getSimpleName() + ":treatmentIntent check(" + intent.getBooleanExtra("create", false) + ")");
            Bundle intentBundle = intent.getExtras();
            // Both fields are set only when extras exist, so an intent with no extras keeps path
            // "" and create false.
            if (intentBundle != null && !intentBundle.isEmpty()) {
                this.path = intentBundle.getString("path", "");
                this.create = intentBundle.getBoolean("create", false);
            }
        }
    }

    /**
     * Reads the current user's notice; if there is none, checked keeps its defaults and utcTimes
     * stays as it was. Example: flags 0b1011 turn on slots 0, 1 and 3 and turn off slot 2.
     */
    private void loadTimes() {
        NoticeEntry notice = AppDatabase.findNotice(AppSettings.getCurrentUserId());
        if (notice == null) return;
        int checks = notice.getCheckedFlags();
        ZonedDateTime baseTime = null;
        for (int i = 0; i < checked.length; i++) {
            // bit i of the stored flags enables slot i
            checked[i] = ((checks >> i) & 0x01) == 1;
            if (i == 0) {
                String utcTime = notice.getUtcTime();
                // If slot 0's stored time is missing or shorter than 16 characters, baseTime
                // stays null and slots 1-3 become null.
                if (utcTime != null && utcTime.length() >= 16) {
                    // Keeps the first 16 characters, date plus hours and minutes, and adds "Z",
                    // which drops any seconds and fraction.
                    utcTime = utcTime.substring(0, 16) + "Z";
                    utcTimes[i] = utcTime;
                    baseTime = AppDatabase.parseUtcTime(utcTime);
                }
            } else if (baseTime != null) {
                // Slot i is the base plus i hours, cut to minutes the same way: a base ending in
                // T10:30 gives slot 2 a time ending in T12:30Z.
                utcTimes[i] = baseTime.plusHours(i).toString().substring(0, 16) + "Z";
            } else {
                utcTimes[i] = null;
            }
        }
    }

    private void setUp() {
        context = this;
        // readIntent must run first, because create picks the branch below.
        readIntent();
        if (!create) loadTimes();
        if (create) {
            recycleIcon.setVisibility(View.GONE);
            tvCaption1.setVisibility(View.VISIBLE);
            tvCaption2.setVisibility(View.GONE);
            btnRelease.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
            // Converting now to UTC makes the literal 'Z' in the pattern match the real offset.
            ZonedDateTime baseTime = ZonedDateTime.now().withZoneSameInstant(ZoneId.of("UTC"));
            for (int i = 0; i < utcTimes.length; i++) {
                // Slot 0 is now and slots 1-3 are 1-3 hours later, with seconds and milliseconds:
                // 09:15:42.123Z gives 10:15:42.123Z for slot 1. checked keeps its default of slots
                // 1-3 on.
                utcTimes[i] = baseTime.plusHours(i).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            }
        } else {
            recycleIcon.setVisibility(View.VISIBLE);
            tvCaption1.setVisibility(View.GONE);
            tvCaption2.setVisibility(View.VISIBLE);
            btnRelease.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);
        }
        refreshTimes();
    }

    /**
     * The null entries at index 0 keep both arrays aligned with checked and utcTimes; only slots
     * 1-3 have views.
     */
    private void refreshTimes() {
        TextViewGothamMedium[] tvTimes = new TextViewGothamMedium[]{null, tv1hrsTime, tv2hrsTime, tv3hrsTime};
        SwitchCompat[] swTimes = new SwitchCompat[]{null, sw1hrs, sw2hrs, sw3hrs};
        for (int i = 1; i < tvTimes.length; i++) {
            boolean passed = false;
            // With no time, the label keeps its old text and the switch stays enabled.
            if (utcTimes[i] == null || utcTimes[i].isEmpty()) {
                passed = false;
            } else {
                // Takes characters 11 to 15 of the parsed value's text, which in an ISO date-time
                // of the form yyyy-MM-ddTHH:mm is the hour and minute.
                tvTimes[i].setText(AppDatabase.parseDateTime(utcTimes[i]).toString().substring(11, 16));
                ZonedDateTime alarmTime = AppDatabase.parseUtcTime(utcTimes[i]);
                passed = AppDatabase.now().isAfter(alarmTime);
            }
            // The switch shows its saved state even when it is disabled because its time has
            // passed.
            swTimes[i].setChecked(checked[i]);
            swTimes[i].setEnabled(!passed);
        }
    }

    private void clearAlarms() {
        // Deletes the stored notice and unchecks every slot, so the scheduleAlarms call below
        // takes the cancel path for slots 1-3.
        AppDatabase.deleteNotice(AppSettings.getCurrentUserId());
        for(int i =0; i<checked.length; i++) {
            checked[i] = false;
            utcTimes[0] = null;
        }
        scheduleAlarms();
    }

    /**
     * For slots 1-3, an alarm is set only when the slot is checked, has a time, and that time is
     * still ahead; every other slot has any alarm under its request code cancelled. One Intent is
     * reused for all slots; since matching a PendingIntent ignores extras, the request code alone
     * tells the slots apart.
     */
    private void scheduleAlarms(){
        Context context = getApplicationContext();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        if(alarmMgr != null) {
            Intent intent = new Intent(context, CabocAlarmReceiver.class);
            ZonedDateTime now = ZonedDateTime.now(ZoneId.of("UTC"));
            for(int i =1; i<checked.length; i++){
                boolean toCancel = true;
                // one request code per user and slot
                int requestCode = (Integer.parseInt(AppSettings.getCurrentUserId()) * 10) + i;
                if(checked[i] == true && utcTimes[i] != null && !utcTimes[i].isEmpty()){
                    ZonedDateTime alarmTime = AppDatabase.parseUtcTime(utcTimes[i]);
                    // A time already past leaves toCancel true, so a passed slot loses its alarm.
                    if(now.isBefore(alarmTime)) {
                        toCancel = false;
                        Calendar cal = Calendar.getInstance();
                        // Seconds and milliseconds of now would otherwise stay in the alarm time.
                        cal.clear();
                        // The fields below are read as UTC wall-clock values. getMonthValue runs
                        // from 1 to 12 while Calendar months run from 0, hence the -1.
                        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                        cal.set(alarmTime.getYear(), alarmTime.getMonthValue()-1, alarmTime.getDayOfMonth(), alarmTime.getHour(), alarmTime.getMinute());

                        // Epoch milliseconds of that minute, with seconds zero.
                        long triggerAtMillis = cal.getTimeInMillis();

                        Bundle bundle = new Bundle();
                        bundle.putString("userName", AppSettings.getUserName());
                        bundle.putString("userId", AppSettings.getCurrentUserId());
                        bundle.putInt("testHrs", i);
                        intent.putExtras(bundle);
                        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
                        // with this request code, so the receiver gets this slot's testHrs.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // M and later fire exactly even when idle, KitKat and later fire exactly,
                        // and older releases use plain set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Wakes up the device in Doze Mode
                            alarmMgr.setExactAndAllowWhileIdle(
                                    AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                        }
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmMgr.setExact(
                                    AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                        }
                        else {
                            // Old APIs
                            alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                        }
                    }
                }
                if(toCancel) {
                    // Builds a PendingIntent equal to the one scheduled for this slot, which is
                    // what cancel needs in order to find it.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmMgr.cancel(pendingIntent);
                }
            }
        }
    }

    /**
     * Each switch handler passes its own id so that updateSwitch can find the slot.
     */
    @OnClick(R.id.sw1hrs)
    public void onSwitch1hrsClick() {
        updateSwitch(R.id.sw1hrs);
    }

    @OnClick(R.id.sw2hrs)
    public void onSwitch2hrsClick() {
        updateSwitch(R.id.sw2hrs);
    }

    @OnClick(R.id.sw3hrs)
    public void onSwitch3hrsClick() {
        updateSwitch(R.id.sw3hrs);
    }

    @OnClick(R.id.backIcon)
    public void backIconClick() {
        // Asks only in create mode or after a switch change. Answering yes finishes without saving
        // or scheduling anything.
        if (create || edited) {
            String message = getResources().getString(R.string.returnHomeWithoutSave) + "\n" + getResources().getString(R.string.sureWantToExit);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.cabocDialogStyle);
            alertDialogBuilder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yesText), (dialog, which) -> NoticeEditActivity.this.finish())
                    .setNegativeButton(getResources().getString(R.string.noText), (dialog, which) -> dialog.cancel());
            // Create an alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Display the alert dialog
            alertDialog.show();
        }else{
            finish();
        }
    }

    @OnClick(R.id.recycleIcon)
    public void recycleIconClick() {
        // PopupMenu.show returns at once, so the icon is enabled again right after the menu opens.
        recycleIcon.setEnabled(false);
        showMenu(recycleIcon);
        recycleIcon.setEnabled(true);
    }

    @OnClick(R.id.btnRelease)
    public void releaseClick() {
        String message = getResources().getString(R.string.returnHomeWithReleaseAlarm);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.cabocDialogStyle);
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yesText), (dialog, which) -> {
                    // Here the deletion and cancelling run on the main thread, unlike the menu
                    // path, and the screen closes straight after.
                    clearAlarms();
                    NoticeEditActivity.this.finish();
                })
                .setNegativeButton(getResources().getString(R.string.noText), (dialog, which) -> dialog.cancel());
        // Create an alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Display the alert dialog
        alertDialog.show();
    }

    @OnClick(R.id.btnOk)
    public void okClick() {
        // In create mode the meal set is inserted with the image path and base time only when slot
        // 0 has a time; otherwise a toast is shown, and the notice is still saved below.
        if(create) {
            if(utcTimes != null && utcTimes[0] != null && !utcTimes[0].isEmpty()) {
                AppDatabase.getInstance(this).insertMealSet(AppSettings.getCurrentUserId(), this.path, utcTimes[0]);
            }else{
                Toast.makeText(getApplicationContext(), "Failed to create MealSet", Toast.LENGTH_LONG).show();
            }
        }
        // Saving comes before scheduling and closing; scheduleAlarms reads the same arrays and
        // does not reread storage.
        AppDatabase.saveNotice(AppSettings.getCurrentUserId(), utcTimes, checked);
        scheduleAlarms();
        finish();
    }
}
