package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import jp.e3e.caboc.R;
import model.HistoryItem;
import model.MeasurementRecord;
import model.NoticeEntry;
import model.UserProfile;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Context context;
    private AppDatabase db;
    private String ann;

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        context = RuntimeEnvironment.getApplication();
        AppSettings.init(context);
        db = AppDatabase.getInstance(context);
        ann = db.saveUser(null, "ann", "pw1", "Ann", 1, "1980-01-02", 38, "160", "50", 0, "", "");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void loginChecksPasswordAndTrashRemovesOnlyTheChosenUsers() {
        String bob = db.saveUser(null, "bob", "pw2", "Bob", 0, "1970-03-04", 48, "180", "80", 1, "120", "");
        String cy = db.saveUser(null, "cy", "pw3", "", 0, "1990-05-06", 28, "170", "60", 0, "", "");
        assertEquals(bob, db.checkLogin("bob", "pw2"));
        assertNull(db.checkLogin("bob", "pw1"));

        // as SelectUserActivity: a ticked row is no longer selected, and the unselected are removed
        ArrayList<UserProfile> users = db.getUsers(true);
        users.get(0).setSelected(false);
        users.get(2).setSelected(false);
        for (UserProfile user : users) {
            if (!user.isSelected()) {
                db.deleteUser(user.getId(), false);
            }
        }
        users = db.getUsers(true);
        assertEquals(1, users.size());
        assertEquals(bob, users.get(0).getId());
        assertEquals("pw2", users.get(0).getPassword());
        // the account stays: it can still log in, and the switch list names it by user name
        assertEquals(cy, db.checkLogin("cy", "pw3"));
        assertEquals("cy", db.getUsers().get(2).getDisplayName());
    }

    @Test
    public void rangesComeBackUnderTheirKeysWithDefaultsForWhatIsNotSaved() {
        HashMap<String, String> ranges = db.getRangeSettings(ann);
        assertEquals(19, ranges.size());
        assertEquals(context.getString(R.string.gluAfterMeal2More), ranges.get("glu_after_meal2_more"));
        assertEquals("", ranges.get("email1"));

        db.saveRangeSettings(ann, "99", "90", "16", "11.5", "70", "30", "90", "50", "100", "60",
                "170", "61", "150", "62", "130", "63", "a@b.c", "", "");
        ranges = db.getRangeSettings(ann);
        assertEquals("99", ranges.get("spo2_more"));
        assertEquals("90", ranges.get("spo2_less"));
        assertEquals("11.5", ranges.get("hgb_less"));
        assertEquals("100", ranges.get("glu_morning_fasting_more"));
        assertEquals("63", ranges.get("glu_after_meal3_less"));
        assertEquals("a@b.c", ranges.get("email1"));
        assertEquals(19, ranges.size());
    }

    @Test
    public void resultsComeNewestFirstWithTheMealTimingChosenBeforeTheTest() {
        AppSettings.setMealType("2");
        // ProcessingActivity's order: blood flow, glucose, hemoglobin, pulse, SpO2, then the rest
        db.addTestResult(ann, "Ann", "45", "56", "1350", "72", "98", "250", "400", "330", "500", "80",
                "38", "1", "note");
        AppSettings.setMealType("0");
        db.insertResult(ann, "Ann", "46", "61", "1340", "71", "97", "251", "401", "331", "360",
                "90", "38", "1", "1980-01-02");
        db.addTestResult("other", "Ed", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "1", "0", "");

        ArrayList<MeasurementRecord> records = new ArrayList<>();
        db.fetchMeasurements(ann, records);
        assertEquals(2, records.size());
        assertEquals("61", records.get(0).getGlucose());
        assertEquals("97", records.get(0).getSpo2());
        assertEquals("0", records.get(0).getMealState());
        MeasurementRecord spp = records.get(1);
        assertEquals("45", spp.getBloodFlow());
        assertEquals("56", spp.getGlucose());
        assertEquals("1350", spp.getHemoglobin());
        assertEquals("72", spp.getPulse());
        assertEquals("98", spp.getSpo2());
        assertEquals("500", spp.getSurfaceHumidity());
        assertEquals("2", spp.getMealType());
        // the UTC time and the local date and time name the same moment
        assertEquals(AppDatabase.combineDateTime(spp.getDate(), spp.getTime()).toInstant(),
                AppDatabase.parseUtcTime(spp.getDateTime()).toInstant());
    }

    @Test
    public void mealSetsAreStoredInOneUtcFormAndFoundAroundATime() {
        long fromNotice = db.insertMealSet(ann, "", "2018-05-01T03:04:05.678Z");
        long near = db.insertMealSet(ann, "/a.jpg", "2018-05-01T03:40Z");
        db.insertMealSet(ann, "", "2018-05-01T02:45Z");
        db.insertMealSet("other", "", "2018-05-01T03:30Z");

        ArrayList<HistoryItem> found = new ArrayList<>();
        db.getMealSetsAround(ann, "2018-05-01T03:30Z", found, 30, false);
        assertEquals(2, found.size());
        assertEquals("2018-05-01T03:04Z", found.get(0).getDateTimeUtc());
        found.clear();
        // as ResultActivity: 60 minutes either side, the nearest first
        db.getMealSetsAround(ann, "2018-05-01T03:30Z", found, 60, true);
        assertEquals(3, found.size());
        assertEquals(near, found.get(0).getId());

        db.updateMealSet(fromNotice, ann, "/b.jpg", "2018-05-01T12:00Z");
        db.deleteMealSet(near, ann);
        found.clear();
        db.loadMealSets(ann, found);
        assertEquals(2, found.size());
        assertEquals("/b.jpg", found.get(0).getImagePath());
    }

    @Test
    public void noticeSavedIsReadBackAsTheProfilesNoticeTime() {
        assertNull(AppDatabase.findNotice(ann));
        String[] utcTimes = {"2018-05-01T03:04:05.678Z", "2018-05-01T04:04:05.678Z", null, null};
        AppDatabase.saveNotice(ann, utcTimes, new boolean[]{false, true, false, true});

        NoticeEntry notice = AppDatabase.findNotice(ann);
        assertEquals(10, notice.getCheckedFlags());
        assertEquals("2018-05-01T03:04Z", notice.getUtcTime());
        String noticeTime = AppDatabase.getUser(ann).getNoticeTime();
        assertEquals(notice.getUtcTime(), noticeTime);
        // shown in the device's zone, compared by instant
        assertEquals(12, AppDatabase.parseDateTime(noticeTime).getHour());
        assertEquals("2018-05-01T03:04", AppDatabase.localToUtc("2018-05-01", "12:04").toString().substring(0, 16));

        AppDatabase.deleteNotice(ann);
        assertNull(AppDatabase.findNotice(ann));
        assertNull(AppDatabase.getUser(ann).getNoticeTime());
    }
}
