/*
 * Shows the current user's profile: name, height, weight and age in the saved units, the profile
 * photo, the latest glucose value coloured against its meal-state limits, and whether a notice is
 * active. onResume runs loadProfile on each return to the screen. loadProfile first stores the
 * user's units in AppSettings, then fills the profile views, then calls updateNoticeState and
 * updateHistory. The fields latestRecord and noticeActive carry state from that refresh to the
 * click handlers, which open the result, notice, test and history screens.
 */
package jp.e3e.caboc;

import CustomControl.ImageProcessor;
import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;

import database.AppDatabase;
import settings.AppSettings;

import model.MeasurementRecord;
import model.UserRecord;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class ProfileFragment extends Fragment {
    @BindView(R.id.personProfileImage)
    CircleImageView mPersonProfileImage;
    @BindView(R.id.weightTextView)
    TextViewGothamBook weightTextView;
    @BindView(R.id.heightTextView)
    TextViewGothamBook heightTextView;
    @BindView(R.id.ageTextView)
    TextViewGothamBook ageTextView;
    @BindView(R.id.personNameText)
    TextViewGothamBook personNameTextView;
    @BindView(R.id.bloodGlucoseText)
    TextViewGothamBook bloodGlucoseText;
    @BindView(R.id.bloodGlucoseUnitText)
    TextViewGothamBook bloodGlucoseUnitText;
    @BindView(R.id.dateTimeTv)
    TextViewGothamBook dateTimeTv;
    @BindView(R.id.mealStateImageView)
    AppCompatImageView mealStateImageView;
    @BindView(R.id.profileFragmentLayout)
    RelativeLayout mProfileRelativeLayout;
    @BindView(R.id.resultLayout)
    LinearLayout resultLayout;
    @BindView(R.id.noticeLayout)
    RelativeLayout noticeLayout;
    @BindView(R.id.testLayout)
    RelativeLayout testLayout;
    @BindView(R.id.historyLayout)
    RelativeLayout historyLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noticeImage)
    AppCompatImageView noticeImage;
    @BindView(R.id.tvNotification)
    TextViewGothamMedium tvNotification;
    /**
     * Newest measurement from the last updateHistory, or null when the user has none.
     */
    private MeasurementRecord latestRecord;

    /**
     * True when the stored notice time was under three hours old at the last refresh; it picks the
     * notice icon, the text colour and the screen noticeClick opens.
     */
    private boolean noticeActive;
    /**
     * Resolved colour for the notification text; it is written and read only inside
     * updateNoticeState.
     */
    private int textColor;

    /**
     * Starts from inactive, so a missing user or an empty notice time leaves the plain icon. A
     * notice stored at 10:00 UTC is active at 12:59; because isBefore is strict, it counts as
     * expired at 13:00 and is deleted.
     */
    private void updateNoticeState() {
        noticeActive = false;

        UserRecord userRecord = AppDatabase.getUser(AppSettings.getCurrentUserId());
        if (userRecord != null) {
            String noticeText = userRecord.getNoticeTime();
            if (noticeText != null && !noticeText.isEmpty()) {
                // check if notice is still active
                ZonedDateTime now = ZonedDateTime.now(ZoneId.of("UTC"));
                ZonedDateTime noticeTime = AppDatabase.parseUtcTime(noticeText);
                ZonedDateTime noticeEnd = noticeTime.plusHours(3L);

                if (now.isBefore(noticeEnd)) {
                    // notice is active
                    noticeActive = true;
                } else {
                    // After the delete, the next refresh finds no notice time and skips the check.
                    AppDatabase.deleteNotice(AppSettings.getCurrentUserId());
                }
            }
        }

        int colorId = noticeActive ? R.color.cabocBaseHighlight : R.color.cabocBase;
        // The theme-aware getColor overload exists only from API 23 (M); older devices use the
        // single-argument form.
        textColor = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(colorId, getActivity().getTheme()) : getResources().getColor(colorId));
        int resourceId = noticeActive ? R.drawable.notice_timer_high : R.drawable.notice_timer;

        noticeImage.setImageResource(resourceId);
        tvNotification.setTextColor(textColor);
    }

    /**
     * Takes the first fetched measurement as the latest, picks the limits for its meal state, and
     * fills the date, meal icon and glucose views. The text values start empty rather than null,
     * so a user with no measurements reaches the placeholder branches.
     */
    private void updateHistory() {
        String mealState = "";
        String glucoseText = "";
        String dateText = "";
        String timeText = "";
        String utcText = "";

        ArrayList<MeasurementRecord> measurements = new ArrayList<>();
        // With no record nothing is left to open from the result area.
        latestRecord = null;

        // fetchMeasurements fills the supplied list, and the first entry is shown, so the list's
        // order decides which record appears.
        AppDatabase.getInstance(getActivity()).fetchMeasurements(AppSettings.getCurrentUserId(), measurements);
        if (measurements.size() > 0) {
            latestRecord = measurements.get(0);
            mealState = latestRecord.getMealType();
            glucoseText = latestRecord.getGlucose();
            dateText = latestRecord.getDate();
            timeText = latestRecord.getTime();
            utcText = latestRecord.getDateTime();
        }
        measurements.clear();

        // get limits to colour glucose

        String lowerText = null;
        String upperText = null;
        // Below, each _less value serves as the lower bound and each _more value as the upper
        // bound.
        HashMap<String, String> map = AppDatabase.getInstance(getContext()).getRangeSettings(AppSettings.getCurrentUserId());

        if (map.size() > 0) {
            // With no record mealState is "", so it falls to the default and uses the fasting
            // limits. Unknown states do the same.
            switch (mealState) {
                case "0":
                default:
                    lowerText = map.get("glu_morning_fasting_less");
                    upperText = map.get("glu_morning_fasting_more");
                    break;
                case "1":
                    lowerText = map.get("glu_after_meal1_less");
                    upperText = map.get("glu_after_meal1_more");
                    break;
                case "2":
                    lowerText = map.get("glu_after_meal2_less");
                    upperText = map.get("glu_after_meal2_more");
                    break;
                case "3":
                    lowerText = map.get("glu_after_meal3_less");
                    upperText = map.get("glu_after_meal3_more");
                    break;
            }
        }
        map.clear();

        ZonedDateTime recordDate = null;
        // The combined value is preferred. Otherwise date and time are combined only when the date
        // has exactly 10 characters and the time at least 4; anything shorter leaves the
        // placeholder.
        if (utcText != null && !utcText.equals("")) {
            recordDate = AppDatabase.parseDateTime(utcText);
        } else if (dateText.length() == 10 && timeText.length() >= 4) {
            recordDate = AppDatabase.combineDateTime(dateText, timeText);
        }

        String dateAndTime = "--/--\n--:--";
        if (recordDate != null) {
            // The argument indexes skip the year (argument 1), so only month, day, hour and minute
            // appear, each zero-padded: hour 9 and minute 5 give 09:05.
            dateAndTime = String.format(Locale.US, "%2$02d/%3$02d\n%4$02d:%5$02d", recordDate.getYear(), recordDate.getMonthValue(), recordDate.getDayOfMonth(), recordDate.getHour(), recordDate.getMinute());

            int[] imageSet = {
                    R.drawable.no_food_history,
                    R.drawable.one_hours_history,
                    R.drawable.two_hours_history,
                    R.drawable.three_hours_history
            };

            // A single-digit state indexes the four images: "2" shows two_hours_history, and the
            // modulo wraps larger digits, so 5 gives index 1.
            if (mealState.length() == 1) {
                int index = Integer.parseInt(mealState);
                mealStateImageView.setImageResource(imageSet[index % imageSet.length]);
                mealStateImageView.setVisibility(View.VISIBLE);
            } else {
                mealStateImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            mealStateImageView.setVisibility(View.INVISIBLE);
        }

        dateTimeTv.setText(dateAndTime);

        // The stored glucose is in tenths, so "56" becomes 5.6 before it is displayed or
        // converted.
        if (glucoseText.length() > 0) {
            // convert unit when needed
            int highlightcolor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.cabocFontHighlight, getActivity().getTheme()) : getResources().getColor(R.color.cabocFontHighlight);
            int blackcolor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.cabocFontBlack, getActivity().getTheme()) : getResources().getColor(R.color.cabocFontBlack);

            // In unit 0 the value is shown after dividing by ten, and the limits go through
            // toMmol. In unit 1 the value goes through toMgdl, and the limits are compared as
            // stored. A value above the upper limit or below the lower one is highlighted.
            if (AppSettings.getGlucoseUnit() == 0) {
                // the limits are converted to the displayed unit
                Double glucose = Double.parseDouble(glucoseText) / 10.0f;
                Double upper = AppSettings.toMmol(Double.parseDouble(upperText));
                Double lower = AppSettings.toMmol(Double.parseDouble(lowerText));

                if (glucose > upper || glucose < lower) {
                    bloodGlucoseText.setTextColor(highlightcolor);
                } else {
                    bloodGlucoseText.setTextColor(blackcolor);
                }
                // dateAndTime has already been displayed, so the variable is reused for the
                // one-decimal glucose text.
                dateAndTime = String.format(Locale.US, "%.1f", glucose);
                bloodGlucoseText.setText(dateAndTime);
                bloodGlucoseUnitText.setText(getResources().getString(R.string.mMolText));

            } else if (AppSettings.getGlucoseUnit() == 1) {
                // glucose is displayed as mg/dL
                Double glucose = AppSettings.toMgdl((float) Double.parseDouble(glucoseText) / 10.0f);
                Double upper = Double.parseDouble(upperText);
                Double lower = Double.parseDouble(lowerText);

                if (glucose > upper || glucose < lower) {
                    bloodGlucoseText.setTextColor(highlightcolor);
                } else {
                    bloodGlucoseText.setTextColor(blackcolor);
                }
                dateAndTime = String.format(Locale.US, "%.1f", glucose);
                bloodGlucoseText.setText(dateAndTime);
                bloodGlucoseUnitText.setText(getResources().getString(R.string.mMgdlText));

            } else return;

        } else {
            // Without a measurement, the text colour is left as it was.
            bloodGlucoseText.setText("--.--");
            bloodGlucoseUnitText.setText("---");
        }
    }

    /**
     * Loads the current user's profile and units and saves the units to AppSettings before any
     * unit check reads them. It then shows the photo and values, and finally refreshes the notice
     * and history.
     */
    private void loadProfile() {
        HashMap<String, String> profile = AppDatabase.getInstance(getActivity()).getProfile(AppSettings.getCurrentUserId());

        String name = profile.get("name");
        String weight = profile.get("weight");
        String height = profile.get("height");
        String age = profile.get("age");
        String image = profile.get("image");
        profile.clear();

        // load the saved units into the settings

        HashMap<String, Integer> units = AppDatabase.getInstance(getActivity()).getUnits(AppSettings.getCurrentUserId());
        // Each value is unboxed from the map, so all four keys must be present.
        int heightUnit = units.get("heightUnit");
        int weightUnit = units.get("weightUnit");
        int glucoseUnit = units.get("glucoseUnit");
        int hemoglobinUnit = units.get("hemoglobinUnit");
        units.clear();

        AppSettings.saveUnits(heightUnit, weightUnit, glucoseUnit, hemoglobinUnit);

        boolean permissionDenied = false;
        boolean loadingImage = false;
        Context context = getContext();

        // A null context, a denied READ_EXTERNAL_STORAGE permission, an empty path or a missing
        // file all leave loadingImage false, which leads to the default picture.
        if (context != null) {
            int permissionResult = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                permissionDenied = true;
            } else if (image != null && !image.equals("")) {
                File file = new File(image);
                if (file.exists()) {
                    loadingImage = true;
                    // The request asks for a square of the circle view's pixel size;
                    // ImageProcessor also receives the progress bar.
                    int size = getResources().getDimensionPixelSize(R.dimen.circle_view_size);
                    ImageProcessor.ImageRequest request = new ImageProcessor.ImageRequest(image, size, size);
                    ImageProcessor.loadImage(context, request, mPersonProfileImage, progressBar);
                }
            }
        }
        // When no load was started, the progress bar is hidden here.
        if (permissionDenied || !loadingImage) {
            mPersonProfileImage.setImageResource(R.drawable.person_profile_image);
            progressBar.setVisibility(View.GONE);
        }

        personNameTextView.setText(name);
        // Unit 0 shows the stored text with the centimeter label. Unit 1 parses, converts and
        // shows one decimal. Any other unit leaves the previous text.
        if (AppSettings.getHeightUnit() == 0) {
            String unit = getResources().getString(R.string.centimeter);
            heightTextView.setText(height + " " + unit);
        } else if (AppSettings.getHeightUnit() == 1) {
            double h = Double.parseDouble(height);
            h = AppSettings.convertHeight(h);
            String unit = getResources().getString(R.string.inText);
            heightTextView.setText(String.format(Locale.US, "%.1f", h) + " " + unit);
        }

        // Weight follows the same pattern as height, using the kg and lb labels.
        if (AppSettings.getWeightUnit() == 0) {
            String unit = getResources().getString(R.string.kgText);
            weightTextView.setText(weight + " " + unit);
        } else if (AppSettings.getWeightUnit() == 1) {
            double w = Double.parseDouble(weight);
            w = AppSettings.convertWeight(w);
            String unit = getResources().getString(R.string.lbText);
            weightTextView.setText(String.format(Locale.US, "%.1f", w) + " " + unit);
        }

        String yearsText = getResources().getString(R.string.yearsText);
        ageTextView.setText(age + " " + yearsText);

        updateNoticeState();
        updateHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_profile, container, false);
        // Fields must be bound before use; AppSettings is initialised here, before onResume calls
        // loadProfile.
        ButterKnife.bind(this, rootView);

        AppSettings.init(getActivity());

        // Forces software rendering for the whole profile layout.
        mProfileRelativeLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return rootView;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onDestroyView() {
        // The image is cleared while the view still exists, before super tears it down.
        ImageProcessor.clearImage(mPersonProfileImage);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows values that changed in the database while the fragment
        // was hidden.
        loadProfile();
    }

    @OnClick(R.id.resultLayout)
    public void resultClick() {
        // The layout is disabled while the handler runs. startActivity returns without waiting, so
        // it is re-enabled within the same call.
        resultLayout.setEnabled(false);

        if (latestRecord != null) {
            Intent resultIntent = new Intent(getContext(), ResultActivity.class);

            Context context = getContext();
            if (context != null) {
                Resources res = context.getResources();
                if (res != null) {
                    // The record is attached under the key held in the responseText string
                    // resource.
                    resultIntent.putExtra(res.getString(R.string.responseText), latestRecord);
                }
                context.startActivity(resultIntent);
            }
        }

        resultLayout.setEnabled(true);
    }

    @OnClick(R.id.noticeLayout)
    public void noticeClick() {
        noticeLayout.setEnabled(false);

        Intent noticeIntent;
        // noticeActive reflects the state at the last onResume refresh.
        if (noticeActive) {
            // active notice -> go to edit notification screen
            noticeIntent = new Intent(getActivity(), NoticeEditActivity.class);
        } else {
            // inactive notice -> go to set notification screen
            noticeIntent = new Intent(getActivity(), NotificationStartActivity.class);
        }

        startActivity(noticeIntent);

        noticeLayout.setEnabled(true);
    }

    @OnClick(R.id.testLayout)
    public void testClick() {
        testLayout.setEnabled(false);

        startActivity(new Intent(getActivity(), TestForNormalActivity.class));

        testLayout.setEnabled(true);
    }

    @OnClick(R.id.historyLayout)
    public void historyClick() {
        historyLayout.setEnabled(false);

        startActivity(new Intent(getActivity(), HistoryActivity.class));

        historyLayout.setEnabled(true);
    }
}
