/*
 * Shows one measurement on a result screen and lets the user share a picture of it. onCreate binds
 * the views and calls populateResult, which takes a record from the launching intent or else the
 * first entry of the stored history. It reads the user's range settings from AppDatabase, colours
 * readings outside those ranges, converts glucose and hemoglobin to the chosen units, and fills in
 * the test time, the meal time and the meal image. onNewIntent swaps the intent and runs
 * populateResult again, so the open screen can show a new record. Sharing goes through
 * ImageRequestManager to captureSnapshot, which draws snapshotLayout into a bitmap and hands it to
 * saveSnapshot.
 */
package jp.e3e.caboc;

import CustomControl.ImageProcessor;
import CustomControl.SpecifySizeImageView;
import CustomControl.TextViewGothamBook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.permission.ImageRequestManager;

import database.AppDatabase;
import settings.AppSettings;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import model.MeasurementRecord;
import model.HistoryItem;

import org.threeten.bp.ZonedDateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ResultActivity extends AppCompatActivity
{

    @BindView(R.id.bloodGlucoseText)
    TextViewGothamBook bloodGlucoseText;
    @BindView(R.id.hemoglobinText)
    TextViewGothamBook hemoglobinText;
    @BindView(R.id.oxygenSaturationTextView)
    TextViewGothamBook oxygenSaturationTextView;
    @BindView(R.id.pulseTextView)
    TextViewGothamBook pulseTextView;
    @BindView(R.id.bloodFlowTextView)
    TextViewGothamBook bloodFlowTextView;

    @BindView(R.id.batteryPowerTextView)
    TextViewGothamBook batteryPowerTextView;

    @BindView(R.id.envTempTextView)
    TextViewGothamBook envTempTextView;

    @BindView(R.id.surfaceTempTextView)
    TextViewGothamBook surfaceTempTextView;

    @BindView(R.id.envHumidityTextView)
    TextViewGothamBook envHumidityTextView;

    @BindView(R.id.surfaceHumidityTextView)
    TextViewGothamBook surfaceHumidityTextView;
    @BindView(R.id.glucoseUnitText)
    TextViewGothamBook mGlucoseUnitText;
    @BindView(R.id.hemoglobinUnit)
    TextViewGothamBook mHemoglobinUnitText;

    @BindView(R.id.ivMealImage)
    SpecifySizeImageView ivMealImage;
    @BindView(R.id.ivAfterMealTime)
    AppCompatImageView ivAfterMealTime;
    @BindView(R.id.tvAfterMealTime)
    TextViewGothamBook tvAfterMealTime;
    @BindView(R.id.tvTestYear)
    TextViewGothamBook tvTestYear;
    @BindView(R.id.tvTestDate)
    TextViewGothamBook tvTestDate;
    @BindView(R.id.tvTestTime)
    TextViewGothamBook tvTestTime;
    @BindView(R.id.tvMealYear)
    TextViewGothamBook tvMealYear;
    @BindView(R.id.tvMealDate)
    TextViewGothamBook tvMealDate;
    @BindView(R.id.tvMealTime)
    TextViewGothamBook tvMealTime;
    @BindView(R.id.viewMealDate)
    AppCompatImageView viewMealDate;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rlMealDate)
    RelativeLayout rlMealDate;

    /**
     * Set to this in populateResult so the Runnable posted for the meal image can pass the
     * activity to ImageProcessor.loadImage.
     */
    private AppCompatActivity activity;
    /**
     * Holds the bitmap from the latest captureSnapshot call; each share replaces it.
     */
    Bitmap snapshotBitmap;
    @BindView(R.id.snapshotLayout)
    LinearLayout snapshotLayout;
    /**
     * Reset to "" at the start of each populateResult. It is then set from the intent record, and
     * may be replaced by the image path of a matched meal.
     */
    private String imagePath;

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppSettings.init(this);
        setContentView(R.layout.result_layout);
        // Must run before populateResult, which writes to every bound view field; before binding
        // those fields are null.
        ButterKnife.bind(this);
        populateResult();
    }

    /**
     * Fills every view from one record in a fixed order: readings, range colouring, unit
     * conversion, test time, meal lookup, meal image, then device and environment values. Called
     * from onCreate and again from onNewIntent.
     */
    private void populateResult()
    {
        activity = this;

        // Every field starts as an empty string. In the history branch imagePath is never read
        // from the record, so it stays "" unless a meal match supplies one.
        String bloodGlucoseString = "", pulseRateString = "", bFlowString = "", hemoglobinString = "", oxygenSaturationString = "";
        String glucoseMeasureTime = "", recordDate = "", recordTime = "";
        String envTempString = "", surTempString = "", envHumString = "", surfHumString = "", battString = "";

        String utcDateTime = "";
        imagePath = "";

        // A record passed in the intent takes precedence. Without one, the first entry of the
        // user's fetched history is shown. If that history is empty, there is nothing to show and
        // the screen closes.
        if (getIntent().getSerializableExtra(getResources().getString(R.string.responseText)) != null)
        {
            MeasurementRecord measurementRecord = (MeasurementRecord) getIntent().getSerializableExtra(getResources().getString(R.string.responseText));

            bloodGlucoseString = measurementRecord.getGlucose();
            pulseRateString = measurementRecord.getPulse();
            bFlowString = measurementRecord.getBloodFlow();
            hemoglobinString = measurementRecord.getHemoglobin();
            oxygenSaturationString = measurementRecord.getSpo2();

            battString = measurementRecord.getBattery();
            envTempString = measurementRecord.getEnvTemp();
            surTempString = measurementRecord.getSurfaceTemp();
            envHumString = measurementRecord.getEnvHumidity();
            surfHumString = measurementRecord.getSurfaceHumidity();

            glucoseMeasureTime = measurementRecord.getMealType();
            recordDate = measurementRecord.getDate();
            recordTime = measurementRecord.getTime();
            utcDateTime = measurementRecord.getDateTime();
            measurementRecord.getNotes();
            imagePath = measurementRecord.getImagePath();
        } else
        {
            ArrayList<MeasurementRecord> history = new ArrayList<>();
            // fetchMeasurements fills the passed list in place rather than returning one; only the
            // entry at index 0 is used.
            AppDatabase.getInstance(this).fetchMeasurements(AppSettings.getCurrentUserId(), history);

            if (history.size() > 0)
            {
                bloodGlucoseString = history.get(0).getGlucose();
                pulseRateString = history.get(0).getPulse();
                bFlowString = history.get(0).getBloodFlow();
                hemoglobinString = history.get(0).getHemoglobin();
                oxygenSaturationString = history.get(0).getSpo2();

                battString = history.get(0).getBattery();
                envTempString = history.get(0).getEnvTemp();
                surTempString = history.get(0).getSurfaceTemp();
                envHumString = history.get(0).getEnvHumidity();
                surfHumString = history.get(0).getSurfaceHumidity();

                glucoseMeasureTime = history.get(0).getMealType();
                recordDate = history.get(0).getDate();
                recordTime = history.get(0).getTime();
                utcDateTime = history.get(0).getDateTime();
            } else
            {
                // Return right after finish so nothing below runs with the empty strings.
                finish();
                return;
            }
        }

        // These stay null when the user has no range settings; the glucose pair is chosen below by
        // meal code.
        String bMore = null, bLess = null, hgbMore = null, hgbLess = null, bfvLess = null,
                bfvMore = null, pulseLess = null, pulseMore = null,
                spo2Less = null, spo2More = null;

        HashMap<String, String> rangeSettings = AppDatabase.getInstance(this).getRangeSettings(AppSettings.getCurrentUserId());
        if (rangeSettings.size() > 0)
        {
            spo2Less = rangeSettings.get("spo2_less");
            spo2More = rangeSettings.get("spo2_more");

            hgbLess = rangeSettings.get("hgb_less");
            hgbMore = rangeSettings.get("hgb_more");

            bfvLess = rangeSettings.get("bfv_less");
            bfvMore = rangeSettings.get("bfv_more");

            pulseLess = rangeSettings.get("pulse_less");
            pulseMore = rangeSettings.get("pulse_more");

            // The meal code picks the glucose bounds. For example, "2" reads glu_after_meal2_less
            // and glu_after_meal2_more. "0" and any code not listed fall back to the morning
            // fasting bounds.
            switch (glucoseMeasureTime)
            {
                case "1":
                {
                    bLess = rangeSettings.get("glu_after_meal1_less");
                    bMore = rangeSettings.get("glu_after_meal1_more");
                    break;
                }
                case "2":
                {
                    bLess = rangeSettings.get("glu_after_meal2_less");
                    bMore = rangeSettings.get("glu_after_meal2_more");
                    break;
                }
                case "3":
                {
                    bLess = rangeSettings.get("glu_after_meal3_less");
                    bMore = rangeSettings.get("glu_after_meal3_more");
                    break;
                }
                case "0":
                default:
                {
                    bLess = rangeSettings.get("glu_morning_fasting_less");
                    bMore = rangeSettings.get("glu_morning_fasting_more");
                    break;
                }
            }
        }

        // The bounds have already been copied into locals, so clearing the map loses nothing used
        // later.
        rangeSettings.clear();

        // getColor(int, Theme) only exists from API 23 (M); older platforms use the one-argument
        // form.
        int highlightColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            highlightColor = getResources().getColor(R.color.cabocFontHighlight, getTheme());
        } else
        {
            highlightColor = getResources().getColor(R.color.cabocFontHighlight);
        }

        // These parses need numeric strings for every reading and bound. A value outside (less,
        // more) is drawn in the highlight colour; every value starts black, since a record shown
        // before may have left it highlighted.
        int black = getResources().getColor(R.color.cabocFontBlack);
        for (TextView value : new TextView[]{oxygenSaturationTextView, pulseTextView, bloodFlowTextView, bloodGlucoseText, hemoglobinText})
        {
            value.setTextColor(black);
        }
        // The bounds are exclusive. For example, with spo2Less "95" and spo2More "100", a reading
        // of "93" is highlighted, while "95" and "100" stay black.
        if (Double.parseDouble(oxygenSaturationString) > Double.parseDouble(spo2More) ||
                Double.parseDouble(oxygenSaturationString) < Double.parseDouble(spo2Less))
        {
            oxygenSaturationTextView.setTextColor(highlightColor);
        }
        if (Double.parseDouble(pulseRateString) > Double.parseDouble(pulseMore) ||
                Double.parseDouble(pulseRateString) < Double.parseDouble(pulseLess))
        {
            pulseTextView.setTextColor(highlightColor);
        }
        if (Double.parseDouble(bFlowString) > Double.parseDouble(bfvMore) ||
                Double.parseDouble(bFlowString) < Double.parseDouble(bfvLess))
        {
            bloodFlowTextView.setTextColor(highlightColor);
        }

        AppSettings.init(getApplicationContext());

        // Glucose unit 0 shows the stored value divided by 10, with two decimals: "55" becomes
        // 5.50. The stored bounds go through toMmol before the comparison.
        if (AppSettings.getGlucoseUnit() == 0)
        {
            Double glucoseMatrixRawValue = Double.parseDouble(bloodGlucoseString) / 10;
            Double bMaxVal = AppSettings.toMmol(Double.parseDouble(bMore));
            Double bMinVal = AppSettings.toMmol(Double.parseDouble(bLess));

            if (glucoseMatrixRawValue > bMaxVal || glucoseMatrixRawValue < bMinVal)
            {
                bloodGlucoseText.setTextColor(highlightColor);
            }
            bloodGlucoseText.setText(String.format(Locale.US, "%.2f", glucoseMatrixRawValue));
        } else if (AppSettings.getGlucoseUnit() == 1)
        {
            // Glucose unit 1 divides the stored value by 10 as a float and converts it with
            // toMgdl. The bounds are compared as stored, and the unit label is set to the mg/dL
            // string.
            double glucose = AppSettings.toMgdl((float) Double.parseDouble(bloodGlucoseString) / 10.0f);
            double bMaxVal = Double.parseDouble(bMore);
            double bMinVal = Double.parseDouble(bLess);

            if (glucose > bMaxVal || glucose < bMinVal)
            {
                bloodGlucoseText.setTextColor(highlightColor);
            }

            bloodGlucoseText.setText(String.format(Locale.US, "%.2f", glucose));
            mGlucoseUnitText.setText(getResources().getString(R.string.mMgdlText));
        }

        // Hemoglobin unit 0 divides the stored value by 10 and multiplies the bounds by 10. For
        // example, "1450" shows 145.00, and a bound of "13.5" becomes 135.
        if (AppSettings.getHemoglobinUnit() == 0)
        {
            Double hemoglobinMatrixRawValue = Double.parseDouble(hemoglobinString) / 10;
            Double hgbMaxVal = Double.parseDouble(hgbMore) * 10;
            Double hgbMinVal = Double.parseDouble(hgbLess) * 10;

            if (hemoglobinMatrixRawValue > hgbMaxVal || hemoglobinMatrixRawValue < hgbMinVal)
            {
                hemoglobinText.setTextColor(highlightColor);
            }

            hemoglobinText.setText(String.format(Locale.US, "%.2f", hemoglobinMatrixRawValue));
        } else if (AppSettings.getHemoglobinUnit() == 1)
        {

            // Hemoglobin unit 1 divides by 100 instead, so "1450" becomes 14.50. It is compared
            // against the bounds as stored, and the label is set to g/dL.
            Double hemoglobinGperDl = Double.parseDouble(hemoglobinString) / 100;
            Double hgbMaxVal = Double.parseDouble(hgbMore);
            Double hgbMinVal = Double.parseDouble(hgbLess);

            if (hemoglobinGperDl > hgbMaxVal || hemoglobinGperDl < hgbMinVal)
            {
                hemoglobinText.setTextColor(highlightColor);
            }
            hemoglobinText.setText(String.format(Locale.US, "%.2f", hemoglobinGperDl));
            mHemoglobinUnitText.setText(getResources().getString(R.string.gPerdl));
        }

        // show image and time info
        int[] imageArray = new int[]{R.drawable.no_food_history, R.drawable.one_hours_history,
                R.drawable.two_hours_history, R.drawable.three_hours_history
        };

        // Both arrays are indexed by the meal code: 0 means fasting, and 1 to 3 mean the hours
        // after a meal.
        int[] timeArray = new int[]{R.string.morningFastingText, R.string.oneHrsPostPrandialText,
                R.string.twoHrsPostPrandialText, R.string.threeHrsPostPrandialText
        };
        // Only a one-character code is used as an index. The modulo keeps the image index in
        // range, so "2" picks two_hours_history and twoHrsPostPrandialText.
        if (glucoseMeasureTime.length() == 1)
        {
            int timeCode = Integer.parseInt(glucoseMeasureTime);
            ivAfterMealTime.setImageResource(imageArray[timeCode % imageArray.length]);
            ivAfterMealTime.setVisibility(View.VISIBLE);
            tvAfterMealTime.setText(timeArray[timeCode]);
        }
        else
        {
            ivAfterMealTime.setVisibility(View.INVISIBLE);
        }

        ZonedDateTime testDateTimeObj = null;

        // The record's UTC date-time is preferred. Without one, the separate date (exactly 10
        // characters) and time (at least 4) are combined. utcDateTime is also rebuilt from them,
        // cut to 16 characters and given a "Z", so the meal lookup below has a UTC time to work
        // from.
        if (utcDateTime != null && !utcDateTime.equals(""))
        {
            testDateTimeObj = AppDatabase.parseDateTime(utcDateTime);
        }
        else if (recordDate.length() == 10 && recordTime.length() >= 4)
        {
            testDateTimeObj = AppDatabase.combineDateTime(recordDate, recordTime);
            utcDateTime = AppDatabase.localToUtc(recordDate, recordTime).toString().substring(0, 16) + "Z";
        }

        // These placeholders stay on screen when neither time source can be used.
        String testYear = "----";
        String testDate = "--/--";
        String testTime = "--:--";
        if (testDateTimeObj != null)
        {
            testYear = String.format(Locale.US, "%1$04d", testDateTimeObj.getYear());
            testDate = String.format(Locale.US, "%1$02d/%2$02d", testDateTimeObj.getMonthValue(), testDateTimeObj.getDayOfMonth());
            testTime = String.format(Locale.US, "%1$02d:%2$02d", testDateTimeObj.getHour(), testDateTimeObj.getMinute());
        }

        tvTestYear.setText(testYear);
        tvTestDate.setText(testDate);
        tvTestTime.setText(testTime);

        String mealYear = "----";
        String mealDate = "--/--";
        String mealTime = "--:--";

        ArrayList<HistoryItem> mealList  = new ArrayList<>();
        // A meal is looked up only for post-meal codes. For example, code "2" with a test at 14:30
        // UTC searches around 12:30 UTC.
        if (!glucoseMeasureTime.equals("0") && utcDateTime != null)
        {
            // meal time offset by the post-prandial hour count
            String utcMealTime = AppDatabase.parseUtcTime(utcDateTime).minusHours(Long.valueOf(glucoseMeasureTime))
                    .toString().substring(0, 16) + "Z";

            // getMealSetsAround fills mealList in place. The first entry supplies both the image
            // path and the meal date shown.
            AppDatabase.getInstance(this).getMealSetsAround(AppSettings.getCurrentUserId(), utcMealTime,
                    mealList, 60, true);

            if (!mealList.isEmpty()) {
                HistoryItem meal = mealList.get(0);
                // A matched meal's image replaces the path read from the record. With no match,
                // the record's own path is kept.
                imagePath = meal.getImagePath();

                ZonedDateTime mealDateTimeObj = AppDatabase.parseDateTime(meal.getDateTime());

                mealYear = String.format(Locale.US, "%1$04d", mealDateTimeObj.getYear());
                mealDate = String.format(Locale.US, "%1$02d/%2$02d", mealDateTimeObj.getMonthValue(), mealDateTimeObj.getDayOfMonth());
                mealTime = String.format(Locale.US, "%1$02d:%2$02d", mealDateTimeObj.getHour(), mealDateTimeObj.getMinute());

                mealList.clear();
            }
        }

        tvMealYear.setText(mealYear);
        tvMealDate.setText(mealDate);
        tvMealTime.setText(mealTime);

        // Fasting results have no meal, so the image is cleared and the spinner hidden instead of
        // loading anything.
        if (glucoseMeasureTime.equals("0"))
        {
            ivMealImage.setImageDrawable(null);
            ivMealImage.setImageBitmap(null);

            progressBar.setVisibility(View.GONE);
        } else {
            ivMealImage.setVisibility(View.VISIBLE);
            viewMealDate.setVisibility(View.VISIBLE);

            // Whether the file exists on disk decides between loading the photo and showing the
            // empty-photo placeholder.
            boolean isImageExists = false;
            if (imagePath != null && !imagePath.isEmpty()) {
                File imgFile = new File(imagePath);
                isImageExists = imgFile.exists();
            }

            if (isImageExists) {
                // Posted to the main thread's queue, so it runs after populateResult returns. The
                // target is square, at 30% of the screen width: on a 1080 px screen that is 324 by
                // 324.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int   width = (int)(getResources().getDisplayMetrics().widthPixels * 0.3f),
                                height = width;

                        ImageProcessor.loadImage(activity, new ImageProcessor.ImageRequest(imagePath, width, height), ivMealImage, progressBar);
                    }
                });
            } else {
                // The 20 dp padding is converted to pixels; at density 3.0 that is 60 px on every
                // side.
                int padding = (int)(20f * getResources().getDisplayMetrics().density);

                int color;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = getResources().getColor(R.color.cabocBaseTranslucency, getTheme());
                } else {
                    color = getResources().getColor(R.color.cabocBaseTranslucency);
                }
                ivMealImage.setBackgroundColor(color);
                ivMealImage.setPadding(padding, padding, padding, padding);
                ivMealImage.requestLoad(R.drawable.photo_empty, progressBar);
            }

        }

        pulseTextView.setText(pulseRateString);
        bloodFlowTextView.setText(bFlowString);
        oxygenSaturationTextView.setText(oxygenSaturationString);

        // The stored battery value is shown as-is, with a percent sign added.
        batteryPowerTextView.setText(battString + "%");

        // Temperatures and humidities are stored in tenths, so "253" becomes 25.3. They are
        // formatted with resource strings in the default locale.
        float   envTemp       = Float.parseFloat(envTempString)/10,
                surTemp       = Float.parseFloat(surTempString)/10,
                envHumidity   = Float.parseFloat(envHumString)/10,
                surfaceHumidity = Float.parseFloat(surfHumString)/10;

        envTempTextView.setText(String.format(getResources().getString(R.string.etText), envTemp));
        surfaceTempTextView.setText(String.format(getResources().getString(R.string.stText), surTemp));
        envHumidityTextView.setText(String.format(getResources().getString(R.string.ehText), envHumidity));
        surfaceHumidityTextView.setText(String.format(getResources().getString(R.string.shText), surfaceHumidity));
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Without setIntent, getIntent in populateResult would still return the old intent, and
        // the old record would be shown again.
        setIntent(intent);

        populateResult();
    }

    /**
     * Above API 22, the PNG is written to the app's external cache dir, in a "caboc" folder, and
     * shared through FileProvider. Earlier platforms use the public Pictures path instead. Either
     * way the single file result.png is overwritten on each share.
     */
    public void saveSnapshot(Bitmap bitmap)
    {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            File shareDir = new File(getExternalCacheDir(), "caboc");
            File temporaryFile = null;

            // mkdirs returns false when the folder already exists, so isDirectory is checked as
            // well.
            if (shareDir.mkdirs() || shareDir.isDirectory())
            {
                temporaryFile = new File(shareDir, "result.png");
            }
            // If the folder cannot be made or an IOException occurs, nothing is shared and a
            // message says so.
            try
            {
                if (temporaryFile == null)
                {
                    throw new IOException("no folder " + shareDir);
                }
                FileOutputStream os = new FileOutputStream(temporaryFile);
                // PNG is lossless, so the quality argument of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();

                shareImageFile(temporaryFile);
            } catch (IOException e)
            {
                Toast.makeText(this, R.string.notShared, Toast.LENGTH_LONG).show();
            }
        } else
        {
            saveSnapshotToStorage(bitmap);
        }
    }

    /**
     * Builds a content URI under the given FileProvider authority and offers it through a chooser.
     * getUriForFile throws IllegalArgumentException for a file outside the provider's configured
     * paths; uri then stays null and nothing is shared.
     */
    public void shareImageFile(File file)
    {
        Uri uri = null;
        try
        {
            uri = FileProvider.getUriForFile(this, "jp.e3e.caboc.fileprovider", file);
        } catch (IllegalArgumentException ignored)
        {
        }

        if (uri != null)
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/png");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.healthAlert));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent,
                    getResources().getString(R.string.resultScrenshot)));
        }
    }

    @Deprecated
    public void shareImagePath(String imgPath)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(android.content.Intent.ACTION_SEND);

        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.healthAlert));
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imgPath));
        startActivity(Intent.createChooser(shareIntent,
                getResources().getString(R.string.resultScrenshot)));
    }

    /**
     * Writes the bitmap to Pictures/result.png under external storage, replacing any earlier file,
     * then shares that path. An IOException only shows the notShared message.
     */
    @Deprecated
    public void saveSnapshotToStorage(Bitmap bitmap)
    {
        String filename = Environment.getExternalStorageDirectory() + File.separator + "Pictures/result.png";
        File mypath = new File(filename);
        FileOutputStream fos;
        try
        {
            fos = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            shareImagePath(filename);
        } catch (IOException e)
        {
            Toast.makeText(this, R.string.notShared, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.backButton)
    public void backButtonClick()
    {
        // Closes only this screen; HistoryActivity and GuideActivity, opened below, are separate
        // activities started on top of it.
        finish();
    }

    @OnClick(R.id.historyLayout)
    public void historyClick()
    {
        startActivity(new Intent(this, HistoryActivity.class));
    }

    @OnClick(R.id.guideLayout)
    public void setGuideLinearLayout()
    {
        startActivity(new Intent(this, GuideActivity.class));
    }

    @OnClick(R.id.shareImageView)
    public void shareButton()
    {
        // captureSnapshot is passed to ImageRequestManager as a callback. Permission results come
        // back through onRequestPermissionsResult, which forwards them to the same manager.
        ImageRequestManager.ensureShareAccess(this, this::captureSnapshot);
    }

    public void captureSnapshot()
    {
        // Drawn into a bitmap of its own: the drawing cache is null for a layout larger than the
        // screen, as the scrolled result is on most phones.
        snapshotBitmap = Bitmap.createBitmap(snapshotLayout.getWidth(), snapshotLayout.getHeight(), Bitmap.Config.ARGB_8888);
        snapshotLayout.draw(new Canvas(snapshotBitmap));
        // The bitmap goes straight to saveSnapshot, which decides by API level where it is written
        // and how it is shared.
        saveSnapshot(snapshotBitmap);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The manager sees the result before the activity's super call.
        ImageRequestManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
