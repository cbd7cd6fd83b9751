/*
 * Checks the result screen with a stored test: the values in the user's units, highlights against
 * the normal ranges, the meal linked to the test and its photo, and sharing a snapshot of the
 * whole result. Its static helpers (the time-zone rule, sign-up, storing a test, writing and
 * recognising the one-colour photo, joining view texts, reading the shared picture) are
 * package-visible for other tests to reuse. The photo loads asynchronously, so tests wait for it
 * with idleUntil. The qualifiers give a small phone, so the snapshot is taller than the screen.
 */
package jp.e3e.caboc;

import static bluetooth.DeviceStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import database.AppDatabase;
import model.MeasurementRecord;
import settings.AppSettings;

/** The result screen on a phone, where the result is taller than the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ResultActivityTest {
    /**
     * The fill colour of the test photo; showsPhoto compares the image's centre pixel with it, so
     * a loaded photo can be told apart from any other picture.
     */
    static final int PHOTO = 0xFF33AA33;
    @Rule
    public final TestRule zone = tokyo();

    /** Times are shown in Tokyo, so that UTC shown as local time is seen. */
    static TestRule tokyo() {
        // The default zone is captured when the rule is built, before before() changes it, and
        // after() restores it so later tests keep their zone.
        return new ExternalResource() {
            private final TimeZone zone = TimeZone.getDefault();

            @Override
            protected void before() {
                TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            }

            @Override
            protected void after() {
                TimeZone.setDefault(zone);
            }
        };
    }

    /** A user who has allowed storage. */
    static String signedUp() throws Exception {
        Screens.storage();
        return Screens.signedUp("ann", "pw");
    }

    /** Stores a test as the measurement screen does, after the meal timing was chosen. */
    static void record(String user, String mealType, String glucose, String hemoglobin, String pulse) {
        // The stored test takes its meal timing from this setting, as the labels shown later bear
        // out, so it must be set before addTestResult. Values are in the stored scales, e.g.
        // glucose "56" is shown as 5.60 mmol/L and "253" as 25.3 °C.
        AppSettings.setMealType(mealType);
        AppDatabase.getInstance(Screens.context()).addTestResult(user, "ann", "120", glucose,
                hemoglobin, pulse, "98", "253", "450", "330", "500", "85", "36", "0", "");
    }

    static void photo(OutputStream out) throws Exception {
        // A 60 by 40 PNG of one colour; the stream is closed here, so callers pass a new stream
        // each time.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static boolean showsPhoto(ImageView view) {
        // Only a BitmapDrawable counts; any other drawable, or none, is treated as no photo.
        Bitmap bitmap = view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return bitmap != null && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == PHOTO;
    }

    /** The texts of the views, joined by spaces. */
    static String texts(View screen, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // A space goes between texts but not before the first, so an empty text still leaves
            // its space.
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) screen.findViewById(id)).getText());
        }
        return texts.toString();
    }

    static String texts(Activity screen, int... ids) {
        // Looks views up from the decor view, so views anywhere in the window are found.
        return texts(screen.getWindow().getDecorView(), ids);
    }

    /** The picture that the screen shares through the chooser. */
    static Bitmap shared(Activity screen) throws Exception {
        // The screen shares through a chooser that wraps a SEND of image/png; the picture is read
        // back through the content resolver from the stream URI.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/png", send.getAction() + " " + send.getType());
        try (InputStream in = screen.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static boolean highlighted(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor()
                == ContextCompat.getColor(screen, R.color.cabocFontHighlight);
    }

    @Test
    public void newTestShowsItsValuesAndTheMealBeforeItAndIsShared() throws Exception {
        String user = signedUp();
        File file = new File(Screens.context().getCacheDir(), "meal.png");
        photo(new FileOutputStream(file));
        // A photographed meal two hours before the test, stored with meal timing "2", which the
        // screen labels as two hours after a meal.
        ZonedDateTime meal = AppDatabase.now().minusHours(2);
        AppDatabase.getInstance(Screens.context()).insertMealSet(user, file.getPath(), meal.toString());
        record(user, "2", "56", "1350", "72");

        // opened as the measurement screen opens it, with the test just stored
        ResultActivity result = Screens.open(ResultActivity.class);
        // Stored scales: glucose 56 becomes 5.60 mmol/L, hemoglobin 1350 becomes 135.00 g/L,
        // temperature 253 becomes 25.3 °C.
        assertEquals("5.60 mmol/L 135.00 g/L 120 25.3 °C 85%", texts(result, R.id.bloodGlucoseText,
                R.id.glucoseUnitText, R.id.hemoglobinText, R.id.hemoglobinUnit, R.id.bloodFlowTextView,
                R.id.envTempTextView, R.id.batteryPowerTextView));
        // blood flow 120 is above the range 20-60, pulse 72 within 60-100
        assertTrue(highlighted(result, R.id.bloodFlowTextView) && !highlighted(result, R.id.pulseTextView));
        ArrayList<MeasurementRecord> stored = new ArrayList<>();
        AppDatabase.getInstance(result).fetchMeasurements(user, stored);
        // The test date drops its year and first dash, and its dashes become slashes; the meal
        // time is shown in the default zone, here Tokyo.
        assertEquals(result.getString(R.string.twoHrsPostPrandialText) + " " + stored.get(0).getDate()
                .substring(5).replace('-', '/') + " " + stored.get(0).getTime() + " " + meal.withZoneSameInstant(
                ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("MM/dd HH:mm")),
                texts(result, R.id.tvAfterMealTime, R.id.tvTestDate, R.id.tvTestTime, R.id.tvMealDate, R.id.tvMealTime));
        idleUntil(() -> showsPhoto(result.findViewById(R.id.ivMealImage)));

        Screens.tap(result.findViewById(R.id.shareImageView));
        // The shared picture is as tall as the whole snapshot layout, not cut to the screen.
        assertEquals(result.findViewById(R.id.snapshotLayout).getHeight(), shared(result).getHeight());
        // a share folder that cannot be made: nothing is shared, and the user is told
        File folder = new File(result.getExternalCacheDir(), "caboc");
        // The PNG is deleted first because a folder cannot be deleted while it holds a file; a
        // plain file then stands where the share folder must be made.
        new File(folder, "result.png").delete();
        assertTrue(folder.delete() && folder.createNewFile());
        Screens.tap(result.findViewById(R.id.shareImageView));
        // When the folder cannot be made, no chooser starts and a toast tells the user.
        assertNull(shadowOf(result).getNextStartedActivity());
        assertEquals(result.getString(R.string.notShared), ShadowToast.getTextOfLatestToast());
        Screens.tap(result.findViewById(R.id.historyLayout));
        Screens.next(result, HistoryActivity.class);
        Screens.tap(result.findViewById(R.id.guideLayout));
        Screens.next(result, GuideActivity.class);
    }

    @Test
    public void shownAgainAfterItsMealLostThePhotoTheResultShowsTheEmptyPhoto() throws Exception {
        String user = signedUp();
        File file = new File(Screens.context().getCacheDir(), "meal.png");
        photo(new FileOutputStream(file));
        String meal = AppDatabase.now().minusHours(2).toString();
        // The meal set's id is kept so the same row can be updated later.
        long id = AppDatabase.getInstance(Screens.context()).insertMealSet(user, file.getPath(), meal);
        record(user, "2", "56", "1350", "72");
        // The controller is kept so a new intent can be delivered to this same activity.
        ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class).setup();
        ImageView image = result.get().findViewById(R.id.ivMealImage);
        idleUntil(() -> showsPhoto(image));

        // The meal loses its photo path; after the new intent the screen must show a bitmap that
        // is not the photo.
        AppDatabase.getInstance(Screens.context()).updateMealSet(id, user, "", meal);
        result.newIntent(new Intent(result.get(), ResultActivity.class));
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null && !showsPhoto(image));
    }

    @Test
    public void glucoseRangeFollowsTheMealTimingInTheUsersUnitsAndFastingHasNoMeal() throws Exception {
        String user = signedUp();
        AppDatabase db = AppDatabase.getInstance(Screens.context());
        // Units are stored both for the user and in the settings.
        db.saveUnits(user, 0, 0, 1, 1);
        AppSettings.saveUnits(0, 0, 1, 1);
        // with no test stored yet there is nothing to show
        assertTrue(Screens.open(ResultActivity.class).isFinishing());
        // A meal 30 minutes old without a photo, followed by one test stored with timing "0" and
        // one with timing "1".
        db.insertMealSet(user, "", AppDatabase.now().minusMinutes(30).toString());
        record(user, "0", "70", "1420", "72");
        record(user, "1", "70", "1420", "72");
        ArrayList<MeasurementRecord> stored = new ArrayList<>();
        db.fetchMeasurements(user, stored);

        // 7.0 mmol/L is 126 mg/dL: within 70-180 an hour after a meal, above 70-110 fasting
        ResultActivity afterMeal = Screens.open(ResultActivity.class);
        // Glucose 70 is 7.0 mmol/L, shown as 126 mg/dL (7.0 × 18); hemoglobin 1420 is shown as
        // 14.20 g/dL.
        assertEquals("126.00 mg/dL 14.20 g/dL", texts(afterMeal, R.id.bloodGlucoseText, R.id.glucoseUnitText,
                R.id.hemoglobinText, R.id.hemoglobinUnit));
        assertTrue(!highlighted(afterMeal, R.id.bloodGlucoseText) && !highlighted(afterMeal, R.id.hemoglobinText));
        assertTrue(texts(afterMeal, R.id.tvMealTime).matches("\\d\\d:\\d\\d"));
        // a record passed in, as the history and the profile pass it, is shown instead
        ResultActivity fasting = Screens.open(ResultActivity.class, new Intent(afterMeal, ResultActivity.class)
                .putExtra(afterMeal.getString(R.string.responseText), stored.get(1)));
        assertTrue(highlighted(fasting, R.id.bloodGlucoseText));
        // onNewIntent replaces the shown record, and the highlight follows the new record's meal
        // timing.
        fasting.onNewIntent(new Intent(fasting, ResultActivity.class).putExtra(fasting.getString(R.string.responseText), stored.get(0)));
        assertTrue(!highlighted(fasting, R.id.bloodGlucoseText));
        fasting.onNewIntent(new Intent(fasting, ResultActivity.class).putExtra(fasting.getString(R.string.responseText), stored.get(1)));
        // A fasting test has no meal, so its meal time shows dashes.
        assertEquals(fasting.getString(R.string.morningFastingText) + " --:--",
                texts(fasting, R.id.tvAfterMealTime, R.id.tvMealTime));
    }
}
