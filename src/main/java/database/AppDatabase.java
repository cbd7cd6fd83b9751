/*
 * Wraps one SQLite file with five tables: users, ranges (one row per user), records of test
 * results, meal_sets, and a key-value state table. getInstance builds the helper and opens the
 * database once, and every other method reads and writes through it. Values go in as text through
 * values. Times pass through parseUtcTime and UTC_KEY, so text order in the date_time columns is
 * time order.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import jp.e3e.caboc.R;
import model.HistoryItem;
import model.MeasurementRecord;
import model.NoticeEntry;
import model.User;
import model.UserProfile;
import model.UserRecord;
import settings.AppSettings;

/**
 * The app's SQLite store: the users with their units and notice, their range settings, test
 * results and meal sets, and the saved login. Times are stored in UTC as "yyyy-MM-ddTHH:mmZ",
 * whichever ISO form a caller passes. The static members use the instance that getInstance made;
 * SplashActivity makes it at start-up.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static final String NAME = "caboc.db";
    /**
     * Raising this runs onUpgrade, which leaves the tables as they are.
     */
    private static final int VERSION = 1;

    /** The range keys in the order saveRangeSettings takes them: each More before its Less. */
    private static final String[] RANGE_KEYS = {
            "spo2_more", "spo2_less", "hgb_more", "hgb_less", "bfv_more", "bfv_less",
            "pulse_more", "pulse_less", "glu_morning_fasting_more", "glu_morning_fasting_less",
            "glu_after_meal1_more", "glu_after_meal1_less", "glu_after_meal2_more",
            "glu_after_meal2_less", "glu_after_meal3_more", "glu_after_meal3_less",
            "email1", "email2", "email3"};
    /** The defaults RangeSettingsFragment shows for those keys; the e-mails have none. */
    private static final int[] RANGE_DEFAULTS = {
            R.string.spo2More, R.string.spo2Less, R.string.hgbMore, R.string.hgbLess,
            R.string.bfvMore, R.string.bfvLess, R.string.pulseMore, R.string.pulseLess,
            R.string.gluMorningMore, R.string.gluMorningLess,
            R.string.gluAfterMeal1More, R.string.gluAfterMeal1Less,
            R.string.gluAfterMeal2More, R.string.gluAfterMeal2Less,
            R.string.gluAfterMeal3More, R.string.gluAfterMeal3Less, 0, 0, 0};
    /**
     * UNIT_KEYS[i] is the map key getUnits gives to column UNIT_COLUMNS[i]. getUnits reads the
     * cursor by that same index, so the two arrays must stay in step.
     */
    private static final String[] UNIT_KEYS = {"heightUnit", "weightUnit", "glucoseUnit", "hemoglobinUnit"};
    private static final String[] UNIT_COLUMNS = {"height_unit", "weight_unit", "glucose_unit", "hemoglobin_unit"};
    /**
     * This is also the cursor order of fetchMeasurements, which passes v[0] to v[14] to
     * MeasurementRecord positionally, so reordering here shifts every field of the records read.
     */
    private static final String[] RECORD_COLUMNS = {"glucose", "pulse", "blood_flow", "hemoglobin",
            "spo2", "battery", "env_temp", "surface_temp", "env_humidity", "surface_humidity",
            "meal_type", "date", "time", "date_time", "notes"};
    /**
     * Fixed-width and zero-padded, so comparing two keys as text gives the same order as their
     * times; ORDER BY and BETWEEN on date_time rely on this. Seconds are not in the pattern, so
     * 10:15:42 is stored as 10:15.
     */
    private static final DateTimeFormatter UTC_KEY = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
    private static final DateTimeFormatter HOURS_MINUTES = DateTimeFormatter.ofPattern("HH:mm", Locale.US);
    /**
     * Accepts "9:05", "09:05" and "09:05:30".
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("H:mm[:ss]", Locale.US);

    /**
     * Replaced whenever getInstance sees another application context, so it always belongs to the
     * last one passed.
     */
    private static AppDatabase instance;

    private final Context context;

    private AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    /**
     * Opens (creates on first use) the store; SplashActivity calls it off the UI thread. The
     * application context is one for the app's life; each test run under Robolectric has its own,
     * and gets its own store.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AppDatabase(application);
            // Opening here runs onCreate on first use, so the tables exist before any other call.
            instance.getWritableDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // listed defaults to 1, so every new user appears on the login picker until deleteUser
        // clears it. The unit columns default to 0, the same value getUnits gives for a missing
        // user.
        db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT,"
                + " password TEXT, name TEXT, gender INTEGER, birthday TEXT, age INTEGER, height TEXT,"
                + " weight TEXT, user_type INTEGER, glucose TEXT, image TEXT, notice_time TEXT,"
                + " notice_flags INTEGER DEFAULT 0, height_unit INTEGER DEFAULT 0,"
                + " weight_unit INTEGER DEFAULT 0, glucose_unit INTEGER DEFAULT 0,"
                + " hemoglobin_unit INTEGER DEFAULT 0, listed INTEGER DEFAULT 1)");
        // The ranges columns are generated from RANGE_KEYS, so the same names serve as columns and
        // as getRangeSettings keys; with user_id as primary key there is one row per user.
        StringBuilder ranges = new StringBuilder("CREATE TABLE ranges (user_id INTEGER PRIMARY KEY");
        for (String key : RANGE_KEYS) {
            ranges.append(", ").append(key).append(" TEXT");
        }
        db.execSQL(ranges.append(")").toString());
        // Each record also keeps the user's name, age and gender as they were at the test, next to
        // the RECORD_COLUMNS.
        StringBuilder records = new StringBuilder("CREATE TABLE records (_id INTEGER PRIMARY KEY"
                + " AUTOINCREMENT, user_id INTEGER, user_name TEXT, age TEXT, gender TEXT");
        for (String column : RECORD_COLUMNS) {
            records.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(records.append(")").toString());
        db.execSQL("CREATE TABLE meal_sets (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
                + " image TEXT, date_time TEXT)");
        // Holds one row per key, for the saved login and the current user id.
        db.execSQL("CREATE TABLE state (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only one
    }

    // users

    /**
     * Stores an account: a new one (listed on the login picker) when userId is null or empty,
     * else the changes to that user. Height is in cm and weight in kg. Returns the user's id.
     */
    public String saveUser(String userId, String username, String password, String name, int gender,
                           String birthday, int age, String height, String weight, int userType,
                           String glucose, String image) {
        // Column names and values pair by position; the ints go in as their text.
        ContentValues values = values(new String[]{"username", "password", "name", "gender",
                "birthday", "age", "height", "weight", "user_type", "glucose", "image"},
                username, password, name, gender, birthday, age, height, weight, userType, glucose, image);
        if (userId == null || userId.isEmpty()) {
            // insert gives the new row id, or -1 when it fails, returned here as text.
            return String.valueOf(getWritableDatabase().insert("users", null, values));
        }
        // An id with no matching row changes nothing and is still returned.
        getWritableDatabase().update("users", values, "_id = ?", new String[]{userId});
        return userId;
    }

    /** The login check: the id of the user with this name and password, or null. */
    public String checkLogin(String username, String password) {
        // Both name and password must match exactly; with no match, queryText gives null.
        return queryText("SELECT _id FROM users WHERE username = ? AND password = ?", username, password);
    }

    /** The users listed on the login picker (listed true), or those removed from it. */
    public ArrayList<UserProfile> getUsers(boolean listed) {
        ArrayList<UserProfile> users = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _id, username, password FROM users WHERE listed = ? ORDER BY _id",
                new String[]{listed ? "1" : "0"});
        while (cursor.moveToNext()) {
            users.add(new UserProfile(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return users;
    }

    /** Every user, for switching, by name (the user name when no name is given). */
    public ArrayList<User> getUsers() {
        ArrayList<User> users = new ArrayList<>();
        // NULLIF turns an empty name into null before COALESCE falls back, so both null and ""
        // names show the username.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _id, COALESCE(NULLIF(name, ''), username) FROM users ORDER BY _id", null);
        while (cursor.moveToNext()) {
            users.add(new User(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return users;
    }

    /**
     * Removes the user from the login picker (listed false) or puts it back (true). The account
     * stays, so the user can still log in by name.
     */
    public void deleteUser(String userId, boolean listed) {
        getWritableDatabase().update("users", values(new String[]{"listed"}, listed ? 1 : 0),
                "_id = ?", new String[]{userId});
    }

    /**
     * The profile of the user under the keys name, weight (kg), height (cm), age, image (a file
     * path or ""), and for editing username, password, gender, birthday, userType and glucose.
     * Empty when there is no such user.
     */
    public HashMap<String, String> getProfile(String userId) {
        HashMap<String, String> profile = new HashMap<>();
        // user_type is aliased to userType because the map key is taken from the column name.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT name, weight, height, age, image,"
                + " username, password, gender, birthday, user_type AS userType, glucose FROM users"
                + " WHERE _id = ?", new String[]{userId});
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String value = cursor.getString(i);
                // Null columns become "", so callers meet no null values, only an empty map when
                // the user is absent.
                profile.put(cursor.getColumnName(i), value == null ? "" : value);
            }
        }
        cursor.close();
        return profile;
    }

    /** The user's units under heightUnit, weightUnit, glucoseUnit and hemoglobinUnit, 0 if unset. */
    public HashMap<String, Integer> getUnits(String userId) {
        HashMap<String, Integer> units = new HashMap<>();
        Cursor cursor = getReadableDatabase().query("users", UNIT_COLUMNS, "_id = ?",
                new String[]{userId}, null, null, null);
        boolean found = cursor.moveToFirst();
        for (int i = 0; i < UNIT_KEYS.length; i++) {
            // getInt reads the stored unit text back as a number.
            units.put(UNIT_KEYS[i], found ? cursor.getInt(i) : 0);
        }
        cursor.close();
        return units;
    }

    public void saveUnits(String userId, int heightUnit, int weightUnit, int glucoseUnit, int hemoglobinUnit) {
        // Replaces all four units at once; no single unit can be updated alone.
        getWritableDatabase().update("users", values(UNIT_COLUMNS, heightUnit, weightUnit, glucoseUnit,
                hemoglobinUnit), "_id = ?", new String[]{userId});
    }

    /** The user's stored row as the profile reads it (the notice time), or null. */
    public static UserRecord getUser(String userId) {
        Cursor cursor = instance.getReadableDatabase().rawQuery(
                "SELECT notice_time FROM users WHERE _id = ?", new String[]{userId});
        UserRecord user = cursor.moveToFirst() ? new UserRecord(cursor.getString(0)) : null;
        cursor.close();
        return user;
    }

    /** The login remembered for the login screen; "" forgets it. */
    public void setSavedLogin(String login) {
        // Stored in the state table, replacing the earlier value under the same key.
        putState("saved_login", login);
    }

    public String getSavedLogin() {
        String login = queryText("SELECT value FROM state WHERE key = ?", "saved_login");
        // With nothing saved yet this returns "", the same as after the login is forgotten.
        return login == null ? "" : login;
    }

    public void setCurrentUserId(String userId) {
        putState("current_user_id", userId);
    }

    // range settings

    /** The twenty values in the order RangeSettingsFragment passes them: each More before its Less. */
    public void saveRangeSettings(String userId, String spo2More, String spo2Less, String hgbMore,
                                  String hgbLess, String bfvMore, String bfvLess, String pulseMore,
                                  String pulseLess, String gluMorningMore, String gluMorningLess,
                                  String gluAfterMeal1More, String gluAfterMeal1Less,
                                  String gluAfterMeal2More, String gluAfterMeal2Less,
                                  String gluAfterMeal3More, String gluAfterMeal3Less,
                                  String email1, String email2, String email3) {
        // values pairs these with RANGE_KEYS by position, so the parameter order must follow that
        // array.
        ContentValues values = values(RANGE_KEYS, spo2More, spo2Less, hgbMore, hgbLess, bfvMore,
                bfvLess, pulseMore, pulseLess, gluMorningMore, gluMorningLess, gluAfterMeal1More,
                gluAfterMeal1Less, gluAfterMeal2More, gluAfterMeal2Less, gluAfterMeal3More,
                gluAfterMeal3Less, email1, email2, email3);
        values.put("user_id", userId);
        // user_id is the primary key, so a second save for the same user replaces the whole row,
        // every field included.
        getWritableDatabase().insertWithOnConflict("ranges", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every range key with the user's saved value; a value not saved (or saved empty) is the
     * default RangeSettingsFragment shows, "" for the e-mails. Glucose limits are in mg/dL.
     */
    public HashMap<String, String> getRangeSettings(String userId) {
        HashMap<String, String> settings = new HashMap<>();
        Cursor cursor = getReadableDatabase().query("ranges", RANGE_KEYS, "user_id = ?",
                new String[]{userId}, null, null, null);
        boolean found = cursor.moveToFirst();
        for (int i = 0; i < RANGE_KEYS.length; i++) {
            String value = found ? cursor.getString(i) : null;
            if (value == null || value.isEmpty()) {
                // For example, a saved empty hgb_more reads back as the hgbMore resource text,
                // while an empty email1 stays "" because its default entry is 0.
                value = RANGE_DEFAULTS[i] == 0 ? "" : context.getString(RANGE_DEFAULTS[i]);
            }
            settings.put(RANGE_KEYS[i], value);
        }
        cursor.close();
        return settings;
    }

    // test results

    /**
     * A result of the classic Bluetooth device; ProcessingActivity passes the device's values in
     * this order. The meal timing and the time of the test are added here.
     */
    public void addTestResult(String userId, String userName, String bloodFlow, String glucose,
                              String hemoglobin, String pulse, String spo2, String envTemp,
                              String envHumidity, String surfaceTemp, String surfaceHumidity,
                              String battery, String age, String gender, String note) {
        // Column names and parameters pair by position, so the parameter order decides which
        // column each device value lands in.
        insertRecord(values(new String[]{"blood_flow", "glucose", "hemoglobin", "pulse", "spo2",
                "env_temp", "env_humidity", "surface_temp", "surface_humidity", "battery", "notes"},
                bloodFlow, glucose, hemoglobin, pulse, spo2, envTemp, envHumidity, surfaceTemp,
                surfaceHumidity, battery, note), userId, userName, age, gender);
    }

    /**
     * A result of the Bluetooth LE device: its values come in the places addTestResult takes them.
     */
    public void insertResult(String userId, String userName, String bloodFlow, String glucose,
                             String hemoglobin, String pulse, String spo2,
                             String envTemp, String envHumidity, String surfaceTemp, String surfaceHumidity,
                             String battery, String age, String gender, String birthday) {
        // The note is not passed in; it is read from AppSettings.getUserNote at save time.
        addTestResult(userId, userName, bloodFlow, glucose, hemoglobin, pulse,
                spo2, envTemp, envHumidity, surfaceTemp, surfaceHumidity, battery, age, gender,
                AppSettings.getUserNote());
    }

    private void insertRecord(ContentValues values, String userId, String userName, String age, String gender) {
        // One clock read serves all three time columns, so the local date and time describe the
        // same instant as date_time.
        ZonedDateTime now = now();
        ZonedDateTime local = now.withZoneSameInstant(ZoneId.systemDefault());
        // date is the local date as yyyy-MM-dd and time is HH:mm, both in the phone's zone at
        // saving; date_time is the UTC key used for sorting.
        values.putAll(values(new String[]{"user_id", "user_name", "age", "gender", "meal_type", "date",
                "time", "date_time"}, userId, userName, age, gender, AppSettings.getMealType(),
                local.toLocalDate(), local.toLocalTime().format(HOURS_MINUTES), now.format(UTC_KEY)));
        getWritableDatabase().insert("records", null, values);
    }

    /** Adds the user's results to out, newest first. */
    public void fetchMeasurements(String userId, ArrayList<MeasurementRecord> out) {
        // date_time keeps only minutes, so _id DESC breaks ties, and two tests in the same minute
        // still come out newest first.
        Cursor cursor = getReadableDatabase().query("records", RECORD_COLUMNS, "user_id = ?",
                new String[]{userId}, null, null, "date_time DESC, _id DESC");
        while (cursor.moveToNext()) {
            String[] v = new String[RECORD_COLUMNS.length];
            for (int i = 0; i < v.length; i++) {
                v[i] = cursor.getString(i);
            }
            // The sixteenth argument is always "" here.
            out.add(new MeasurementRecord(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8],
                    v[9], v[10], v[11], v[12], v[13], v[14], ""));
        }
        cursor.close();
    }

    // meal sets

    public long insertMealSet(String userId, String imagePath, String utcTime) {
        // Returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert("meal_sets", null, mealSetValues(userId, imagePath, utcTime));
    }

    public void updateMealSet(long id, String userId, String imagePath, String utcTime) {
        // The user_id condition means an id belonging to another user matches nothing, so that row
        // is left alone.
        getWritableDatabase().update("meal_sets", mealSetValues(userId, imagePath, utcTime),
                "_id = ? AND user_id = ?", new String[]{String.valueOf(id), userId});
    }

    public void deleteMealSet(long id, String userId) {
        // The same user_id condition applies as in updateMealSet.
        getWritableDatabase().delete("meal_sets", "_id = ? AND user_id = ?",
                new String[]{String.valueOf(id), userId});
    }

    /** Adds the user's meal set with this id to out, if there is one. */
    public void getMealSet(String userId, long id, ArrayList<HistoryItem> out) {
        readMealSets("_id = ? AND user_id = ?", new String[]{String.valueOf(id), userId}, out);
    }

    /** Adds all the user's meal sets to out, newest first. */
    public void loadMealSets(String userId, ArrayList<HistoryItem> out) {
        // The ORDER BY travels inside the where text, which readMealSets appends after WHERE.
        readMealSets("user_id = ? ORDER BY date_time DESC, _id DESC", new String[]{userId}, out);
    }

    /**
     * Adds to out the user's meal sets within the given minutes of the UTC time: the nearest
     * first when nearestFirst is set, else in time order.
     */
    public void getMealSetsAround(String userId, String utcTime, ArrayList<HistoryItem> out,
                                  int minutes, boolean nearestFirst) {
        ZonedDateTime time = parseUtcTime(utcTime);
        ArrayList<HistoryItem> found = new ArrayList<>();
        // For example, 10:15Z and 30 minutes select 09:45Z to 10:45Z, both ends included. The text
        // comparison holds because every stored key has the UTC_KEY form, and empty times sort
        // below any range.
        readMealSets("user_id = ? AND date_time BETWEEN ? AND ? ORDER BY date_time, _id",
                new String[]{userId, time.minusMinutes(minutes).format(UTC_KEY),
                        time.plusMinutes(minutes).format(UTC_KEY)}, found);
        if (nearestFirst) {
            // Collections.sort is stable, so sets equally far before and after the time keep their
            // time order.
            Collections.sort(found, (a, b) -> Duration.between(time, parseUtcTime(a.getDateTime())).abs()
                    .compareTo(Duration.between(time, parseUtcTime(b.getDateTime())).abs()));
        }
        out.addAll(found);
    }

    private ContentValues mealSetValues(String userId, String imagePath, String utcTime) {
        // Any ISO time is rewritten as a UTC key, so 09:30+09:00 is stored as 00:30Z. A null or
        // empty time is stored as "" and is never found by getMealSetsAround.
        return values(new String[]{"user_id", "image", "date_time"}, userId, imagePath,
                utcTime == null || utcTime.isEmpty() ? "" : parseUtcTime(utcTime).format(UTC_KEY));
    }

    private void readMealSets(String where, String[] args, ArrayList<HistoryItem> out) {
        // Only the where text is joined into the SQL; the values always go in as bound args.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _id, date_time, image FROM meal_sets WHERE " + where, args);
        while (cursor.moveToNext()) {
            out.add(new HistoryItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
    }

    // notices

    /**
     * Stores the user's notice: the UTC time of slot 0, which is also the user's notice time, and
     * the checked slots as bit i for slot i.
     */
    public static void saveNotice(String userId, String[] utcTimes, boolean[] checked) {
        int flags = 0;
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                // For example, checked {true, false, true} gives 1 | 4 = 5.
                flags |= 1 << i;
            }
        }
        // Only slot 0 has a stored time; the other slots keep just their checked bit. A null or
        // empty time stores null.
        String time = utcTimes[0] == null || utcTimes[0].isEmpty() ? null : parseUtcTime(utcTimes[0]).format(UTC_KEY);
        instance.getWritableDatabase().update("users", values(new String[]{"notice_time", "notice_flags"},
                time, flags), "_id = ?", new String[]{userId});
    }

    /** The user's stored notice, or null when there is none. */
    public static NoticeEntry findNotice(String userId) {
        Cursor cursor = instance.getReadableDatabase().rawQuery(
                "SELECT notice_time, notice_flags FROM users WHERE _id = ?", new String[]{userId});
        NoticeEntry notice = null;
        // A user row with a null time and no flags, which is what deleteNotice leaves, counts as
        // no notice.
        if (cursor.moveToFirst() && (!cursor.isNull(0) || cursor.getInt(1) != 0)) {
            notice = new NoticeEntry(cursor.getString(0), cursor.getInt(1));
        }
        cursor.close();
        return notice;
    }

    /** Removes the user's notice and with it the notice time. */
    public static void deleteNotice(String userId) {
        // The single null time and the empty checked array store notice_time null and flags 0.
        saveNotice(userId, new String[]{null}, new boolean[0]);
    }

    // date and time

    /** ISO date-time text, in UTC when it names no offset, as a UTC date-time. */
    public static ZonedDateTime parseUtcTime(String text) {
        // ISO_DATE_TIME accepts text with or without an offset or zone. parseBest tries the zoned
        // form first and falls back to a local one, read as UTC; text matching neither throws.
        TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(text, ZonedDateTime.FROM, LocalDateTime.FROM);
        ZonedDateTime time = parsed instanceof ZonedDateTime
                ? (ZonedDateTime) parsed : ((LocalDateTime) parsed).atZone(ZoneOffset.UTC);
        // For example, 09:30+09:00 comes out as 00:30Z, and a zone id gives way to the plain UTC
        // offset.
        return time.withZoneSameInstant(ZoneOffset.UTC);
    }

    /** The same text as a date-time in the device's zone, for showing. */
    public static ZonedDateTime parseDateTime(String text) {
        // The result follows the phone's zone at the moment of the call.
        return parseUtcTime(text).withZoneSameInstant(ZoneId.systemDefault());
    }

    /** A local date "yyyy-MM-dd" and time "H:mm" (seconds optional) in the device's zone. */
    public static ZonedDateTime combineDateTime(String date, String time) {
        return LocalDate.parse(date).atTime(LocalTime.parse(time, TIME)).atZone(ZoneId.systemDefault());
    }

    /** A local date and time as combineDateTime takes them, in UTC. */
    public static ZonedDateTime localToUtc(String date, String time) {
        // For example, 09:00 on a phone set to UTC+9 becomes 00:00 UTC.
        return combineDateTime(date, time).withZoneSameInstant(ZoneOffset.UTC);
    }

    public static ZonedDateTime now() {
        return ZonedDateTime.now(ZoneOffset.UTC);
    }

    // helpers

    private String queryText(String sql, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        // Takes only the first column of the first row; with no row it returns null.
        String text = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return text;
    }

    private void putState(String key, String value) {
        // CONFLICT_REPLACE on the key column makes this an insert-or-replace, keeping one row per
        // key.
        getWritableDatabase().insertWithOnConflict("state", null, values(new String[]{"key", "value"},
                key, value), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The columns with the values given in the same order, as text (null stays null). */
    private static ContentValues values(String[] columns, Object... values) {
        ContentValues content = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // String.valueOf uses each object's text form, so the int 1 becomes "1" and a
            // LocalDate its ISO text. values needs at least as many entries as there are columns.
            content.put(columns[i], values[i] == null ? null : String.valueOf(values[i]));
        }
        return content;
    }
}
