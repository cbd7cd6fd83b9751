/*
 * Wraps one private SharedPreferences file behind static getters and setters, each reading or
 * writing one key with a fixed default when the key is absent. The preferences field is static and
 * shared by every caller, and every static method dereferences it, so calling one before any
 * Context has been passed in fails with a NullPointerException. Writes go through apply, so a
 * later getter sees the value at once while the disk write finishes in the background. The unit
 * helpers are plain arithmetic on the constants, and the singleton instance adds the camera path
 * and a Uri lookup that need a Context.
 */
package settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The app's settings, kept in SharedPreferences: the start-up flags, the current user, the units
 * and their conversions, the paired device and the test counters. The static part needs init (or
 * initialize) first; getInstance does that itself.
 */
public class AppSettings {

    // Same texts as SLAActivity.displayKey and WarningActivity.WARNING_DISPLAY_KEY.
    private static final String SLA_KEY = "sla_display";
    /**
     * These texts are the stored key names; renaming one makes values already saved under the old
     * name unreachable, so that key falls back to its default.
     */
    private static final String WARNING_KEY = "startup_warning_display";
    private static final String LOGGED_IN_KEY = "logged_in";
    private static final String USER_ID_KEY = "user_id";
    private static final String USER_NAME_KEY = "user_name";
    private static final String USER_AGE_KEY = "user_age";
    private static final String USER_GENDER_KEY = "user_gender";
    private static final String USER_BIRTHDAY_KEY = "user_birthday";
    private static final String USER_NOTE_KEY = "user_note";
    private static final String MEAL_TYPE_KEY = "meal_type";
    private static final String HEIGHT_UNIT_KEY = "height_unit";
    private static final String WEIGHT_UNIT_KEY = "weight_unit";
    private static final String GLUCOSE_UNIT_KEY = "glucose_unit";
    private static final String HEMOGLOBIN_UNIT_KEY = "hemoglobin_unit";
    private static final String DEVICE_ADDRESS_KEY = "device_address";
    private static final String CONNECTION_TYPE_KEY = "connection_type";
    private static final String TEST_COUNT_KEY = "test_count";
    private static final String LAST_TEST_TIME_KEY = "last_test_time";
    private static final String CAMERA_IMAGE_PATH_KEY = "camera_image_path";

    /** mg/dL per mmol/L of glucose. */
    private static final double MGDL_PER_MMOL = 18.0;
    /**
     * Both are exact definitions, so a round trip differs only by floating-point rounding.
     */
    private static final double CM_PER_INCH = 2.54;
    private static final double KG_PER_POUND = 0.45359237;

    /**
     * Shared by all callers and null until init runs; each static accessor reads it without a
     * check.
     */
    private static SharedPreferences preferences;
    /**
     * Created on the first getInstance call and reused for every later one.
     */
    private static AppSettings instance;

    /**
     * Always the application context, since getInstance is the only caller of the constructor;
     * getPathFromUri uses it for its content-resolver query.
     */
    private final Context context;

    private AppSettings(Context context) {
        this.context = context;
    }

    /**
     * Takes the application context so the preferences never hold on to the screen passed in;
     * calling it again just reassigns the same named file.
     */
    public static void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot create two instances; init runs on every call, so the
     * static methods work after this even if init was never called directly, while the stored
     * context stays the one from the first call.
     */
    public static synchronized AppSettings getInstance(Context context) {
        init(context);
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    // start-up flags

    public static void setSlaAgreed(boolean agreed) {
        // apply updates the in-memory values at once and writes to disk later, so isSlaAccepted
        // returns the new value right after this call.
        preferences.edit().putBoolean(SLA_KEY, agreed).apply();
    }

    public static boolean isSlaAccepted() {
        return preferences.getBoolean(SLA_KEY, false);
    }

    /** Checked "do not show again" on the warning screen: the warning is confirmed and skipped. */
    public static void setWarningConfirmed(boolean confirmed) {
        preferences.edit().putBoolean(WARNING_KEY, confirmed).apply();
    }

    public static boolean isWarningConfirmed() {
        return preferences.getBoolean(WARNING_KEY, false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(LOGGED_IN_KEY, loggedIn).apply();
    }

    public static boolean isLoggedIn() {
        return preferences.getBoolean(LOGGED_IN_KEY, false);
    }

    // current user

    public static void setCurrentUserId(String userId) {
        preferences.edit().putString(USER_ID_KEY, userId).apply();
    }

    public static String getCurrentUserId() {
        // An empty string, not null, means no user has been set.
        return preferences.getString(USER_ID_KEY, "");
    }

    /** The current user's fields that test results carry; login, sign-up and edit-user set them. */
    public static void setUser(String name, int age, int gender, String birthday) {
        // One editor and one apply, so all four values change together.
        preferences.edit()
                .putString(USER_NAME_KEY, name)
                .putInt(USER_AGE_KEY, age)
                .putInt(USER_GENDER_KEY, gender)
                .putString(USER_BIRTHDAY_KEY, birthday)
                .apply();
    }

    public static String getUserName() {
        return preferences.getString(USER_NAME_KEY, "");
    }

    public static int getUserAge() {
        return preferences.getInt(USER_AGE_KEY, 0);
    }

    public static int getUserGender() {
        return preferences.getInt(USER_GENDER_KEY, 0);
    }

    public static String getUserBirthday() {
        return preferences.getString(USER_BIRTHDAY_KEY, "");
    }

    public static String getUserNote() {
        return preferences.getString(USER_NOTE_KEY, "");
    }

    /** The meal timing chosen before a test: "0" fasting, "1" to "3" hours after a meal. */
    public static void setMealType(String mealType) {
        preferences.edit().putString(MEAL_TYPE_KEY, mealType).apply();
    }

    public static String getMealType() {
        // Defaults to "0", fasting, until a meal type is chosen.
        return preferences.getString(MEAL_TYPE_KEY, "0");
    }

    // units: 0 is cm, kg, mmol/L and g/L; 1 is in, lb, mg/dL and g/dL

    public static void saveUnits(int heightUnit, int weightUnit, int glucoseUnit, int hemoglobinUnit) {
        preferences.edit()
                .putInt(HEIGHT_UNIT_KEY, heightUnit)
                .putInt(WEIGHT_UNIT_KEY, weightUnit)
                .putInt(GLUCOSE_UNIT_KEY, glucoseUnit)
                .putInt(HEMOGLOBIN_UNIT_KEY, hemoglobinUnit)
                .apply();
    }

    public static int getHeightUnit() {
        // Every unit getter defaults to 0, the metric side, when nothing has been saved.
        return preferences.getInt(HEIGHT_UNIT_KEY, 0);
    }

    public static int getWeightUnit() {
        return preferences.getInt(WEIGHT_UNIT_KEY, 0);
    }

    public static int getGlucoseUnit() {
        return preferences.getInt(GLUCOSE_UNIT_KEY, 0);
    }

    public static int getHemoglobinUnit() {
        return preferences.getInt(HEMOGLOBIN_UNIT_KEY, 0);
    }

    /** Glucose in mg/dL (as the limits are stored) to mmol/L. */
    public static double toMmol(double mgdl) {
        // Example: 99 mg/dL divided by 18 gives 5.5 mmol/L.
        return mgdl / MGDL_PER_MMOL;
    }

    /** Glucose in mmol/L to mg/dL. */
    public static double toMgdl(double mmol) {
        // Example: 5.5 mmol/L times 18 gives 99 mg/dL, the form in which a typed 5.5 ends up in
        // the stored profile.
        return mmol * MGDL_PER_MMOL;
    }

    /** Centimetres to inches. */
    public static double convertHeight(double cm) {
        // Example: 177.8 cm divided by 2.54 gives 70 inches.
        return cm / CM_PER_INCH;
    }

    /** Kilograms to pounds. */
    public static double convertWeight(double kg) {
        // Divides by kilograms per pound, so 69.85 kg gives about 154 lb.
        return kg / KG_PER_POUND;
    }

    // paired device

    /** type is the connection type of the device: 1 classic Bluetooth (SPP), 2 Bluetooth LE. */
    public static void saveDevice(String address, int type) {
        preferences.edit()
                .putString(DEVICE_ADDRESS_KEY, address)
                .putInt(CONNECTION_TYPE_KEY, type)
                .apply();
    }

    public static String getDeviceAddress() {
        // An empty address means no device has been saved.
        return preferences.getString(DEVICE_ADDRESS_KEY, "");
    }

    public static int getConnectionType() {
        // Defaults to 0, which is neither connection type, when no device has been saved.
        return preferences.getInt(CONNECTION_TYPE_KEY, 0);
    }

    // tests

    public static int getTestCount() {
        return preferences.getInt(TEST_COUNT_KEY, 0);
    }

    public static void setTestCount(int count) {
        preferences.edit().putInt(TEST_COUNT_KEY, count).apply();
    }

    public static void setLastTestTime(long millis) {
        preferences.edit().putLong(LAST_TEST_TIME_KEY, millis).apply();
    }

    // helpers

    /** Reads date by pattern and gives it back as "dd-MM-yyyy". */
    public static String formatDate(String date, String pattern) throws ParseException {
        // Parses with pattern, then reformats; for example "1990-04-01" with "yyyy-MM-dd" gives
        // "01-04-1990". A date that does not match the pattern throws ParseException, and
        // Locale.US keeps digits and month names independent of the device language.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                .format(new SimpleDateFormat(pattern, Locale.US).parse(date));
    }

    public static void showMessage(Context context, String message) {
        // Toasts must be made on a thread with a Looper, such as the main thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // instance part

    public String getCameraImagePath() {
        // The instance methods read the same static preferences as the static ones, which
        // getInstance has filled by the time an instance exists.
        return preferences.getString(CAMERA_IMAGE_PATH_KEY, "");
    }

    public void setCameraImagePath(String path) {
        preferences.edit().putString(CAMERA_IMAGE_PATH_KEY, path).apply();
    }

    /** The file path of a picked image: a file: Uri's own path, else the media store's DATA column, else null. */
    public String getPathFromUri(Uri uri) {
        // A file: Uri already carries the path, so no query is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // The query can return null, in which case the result stays null; a cursor with no rows
        // also leaves it null.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Index 0 is the DATA column, the only one in the projection.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
