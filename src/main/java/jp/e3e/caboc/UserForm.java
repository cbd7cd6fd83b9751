/*
 * Wraps a user form inflated elsewhere: the owning activity passes the root view, photo and
 * progress bar, and the constructor looks up the fields and shows only the field of each unit pair
 * that the current AppSettings units call for. Callers read the package fields and the height,
 * weight and glucose methods to build a profile, and call fill to show a stored one. fill writes a
 * stored value into both fields of a pair and remembers it; read converts back from whichever
 * field is visible, returning the remembered value when the text was not edited, so round trips
 * add no rounding drift. Photo results must be forwarded to onActivityResult.
 */
package jp.e3e.caboc;

import CustomControl.ImageProcessor;

import app.permission.ImageRequestManager;

import settings.AppSettings;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * The user fields that SignUpActivity and EditUserFragment share (layout user_form) and the photo:
 * gender from its dialog, birthday from DatePickerFragment giving the age, height and weight in
 * the units set (stored in cm and kg), and the user type, normal (0) or diabetes (1) with a
 * glucose value (stored in mg/dL, as the glucose limits are).
 */
class UserForm {

    /**
     * setUserType and the stored userType use these values; only DIABETES shows the glucose row.
     */
    static final int NORMAL = 0;
    static final int DIABETES = 1;
    /** The birthday picker's fragment tag, by which a rebuilt form finds it again. */
    private static final String BIRTHDAY_PICKER = "birthday";

    private final FragmentActivity activity;
    private final TextView genderText;
    private final TextView ageText;
    private final EditText heightCm;
    private final EditText heightInch;
    private final EditText weightKg;
    private final EditText weightLb;
    private final EditText glucoseMmol;
    private final EditText glucoseMgdl;
    private final Button normalButton;
    private final Button typeButton;
    private final View glucoseLayout;
    private final View line;
    private final ImageView photo;
    private final ProgressBar progressBar;

    /** Text shown and stored value of each filled field: an unchanged field keeps its value. */
    private final HashMap<EditText, String[]> filled = new HashMap<>();

    /**
     * -1 means no gender chosen yet; a pick in the dialog replaces it with the item index.
     */
    int gender = -1;
    /**
     * Empty means no birthday; otherwise an ISO date as LocalDate.toString gives it, and
     * setBirthday keeps age in step with it.
     */
    String birthday = "";
    int age = 0;
    int userType = NORMAL;
    /**
     * Empty when there is no photo or it was removed.
     */
    String imagePath = "";

    UserForm(FragmentActivity activity, View root, ImageView photo, ProgressBar progressBar) {
        this.activity = activity;
        this.photo = photo;
        this.progressBar = progressBar;
        genderText = root.findViewById(R.id.genderTextView);
        ageText = root.findViewById(R.id.enterAgeEditText);
        heightCm = root.findViewById(R.id.enterHeightEditText);
        heightInch = root.findViewById(R.id.enterHeightEditText1);
        weightKg = root.findViewById(R.id.enterWeightEditText);
        weightLb = root.findViewById(R.id.enterWeightEditText1);
        glucoseMmol = root.findViewById(R.id.glucoseEditView);
        glucoseMgdl = root.findViewById(R.id.enterGlucoseEditText1);
        normalButton = root.findViewById(R.id.normalButton);
        typeButton = root.findViewById(R.id.typeButton);
        glucoseLayout = root.findViewById(R.id.glucoseLayout);
        line = root.findViewById(R.id.line);

        // Visibility also decides which field read uses later, so the unit flags at construction
        // govern both input and conversion.
        boolean inch = AppSettings.getHeightUnit() == 1;
        heightCm.setVisibility(inch ? View.GONE : View.VISIBLE);
        heightInch.setVisibility(inch ? View.VISIBLE : View.GONE);
        ((TextView) root.findViewById(R.id.heightLabel)).setText(inch ? R.string.heightInHint : R.string.heightCmHint);
        boolean pound = AppSettings.getWeightUnit() == 1;
        weightKg.setVisibility(pound ? View.GONE : View.VISIBLE);
        weightLb.setVisibility(pound ? View.VISIBLE : View.GONE);
        ((TextView) root.findViewById(R.id.weightLabel)).setText(pound ? R.string.weightLbHint : R.string.weightKgHint);
        boolean mgdl = AppSettings.getGlucoseUnit() == 1;
        glucoseMmol.setVisibility(mgdl ? View.GONE : View.VISIBLE);
        glucoseMgdl.setVisibility(mgdl ? View.VISIBLE : View.GONE);
        TextView glucoseRange = root.findViewById(R.id.glucoseRange);
        glucoseRange.setText(mgdl ? R.string.glucoseRangeMgdl : R.string.glucoseRangeMmol);
        // Starts as a normal user, which hides the glucose row until fill or a button changes it.
        setUserType(NORMAL);
        // A birthday picker that was open when the screen was rebuilt gives its date here.
        DatePickerFragment picker = (DatePickerFragment) activity.getSupportFragmentManager().findFragmentByTag(BIRTHDAY_PICKER);
        // Points the picker found again at this form, so a date chosen after the rebuild reaches
        // the new fields.
        if (picker != null) picker.setOnDateSetListener(this::birthdayPicked);
    }

    /** Whole numbers without a decimal point, others with one decimal. */
    static String format(double value) {
        // For example 170.0 gives "170" and 65.47 gives "65.5"; Locale.US keeps a dot as the
        // decimal separator.
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    static double parse(String text) {
        // Surrounding spaces are trimmed first, so " 65 " parses as 65; empty or non-numeric text
        // gives 0 instead of throwing.
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int toInt(String text) {
        // The cast truncates toward zero, so "1.9" gives 1 and "-1.5" gives -1.
        return (int) parse(text);
    }

    /** A profile value, "" when the key is missing. */
    static String get(HashMap<String, String> profile, String key) {
        String value = profile.get(key);
        return value == null ? "" : value;
    }

    void setUserType(int type) {
        userType = type;
        // The chosen button gets the base colour with reversed text, and the other gets the light
        // base with the normal font.
        int on = ContextCompat.getColor(activity, R.color.cabocBase);
        int off = ContextCompat.getColor(activity, R.color.cabocBaseLite);
        int onText = ContextCompat.getColor(activity, R.color.cabocFontReverse);
        int offText = ContextCompat.getColor(activity, R.color.cabocFont);
        normalButton.setBackgroundColor(type == NORMAL ? on : off);
        normalButton.setTextColor(type == NORMAL ? onText : offText);
        typeButton.setBackgroundColor(type == DIABETES ? on : off);
        typeButton.setTextColor(type == DIABETES ? onText : offText);
        // The glucose row and its line appear only for DIABETES; any other value, including an
        // unknown stored one, hides them and highlights neither button.
        glucoseLayout.setVisibility(type == DIABETES ? View.VISIBLE : View.GONE);
        line.setVisibility(type == DIABETES ? View.VISIBLE : View.GONE);
    }

    private void setGender(int index) {
        gender = index;
        String[] genders = activity.getResources().getStringArray(R.array.genderItems);
        // An index out of range, including -1, clears the text while gender still keeps the index.
        genderText.setText(index >= 0 && index < genders.length ? genders[index] : "");
    }

    void showGenderDialog() {
        new AlertDialog.Builder(activity, R.style.cabocDialogStyle)
                .setTitle(R.string.genderText)
                .setItems(R.array.genderItems, (dialog, which) -> setGender(which))
                .show();
    }

    private void setBirthday(String date) {
        birthday = date;
        // Counts whole years from the birthday to today, so a birthday one day short of 30 years
        // ago gives 29. LocalDate.parse throws on text that is not an ISO date.
        age = date.isEmpty() ? 0 : Period.between(LocalDate.parse(date), LocalDate.now()).getYears();
        ageText.setText(date.isEmpty() ? "" : activity.getString(R.string.ageFormat, age, date));
    }

    void pickBirthday() {
        DatePickerFragment picker = new DatePickerFragment();
        // Opens on the current birthday, or on none when it is empty.
        picker.setDate(birthday);
        picker.setYearOffset(-30);
        picker.setOnDateSetListener(this::birthdayPicked);
        // Shown under BIRTHDAY_PICKER, so the constructor of a rebuilt form can find it again.
        picker.show(activity.getSupportFragmentManager(), BIRTHDAY_PICKER);
    }

    private void birthdayPicked(DatePicker view, int year, int month, int day) {
        // DatePicker months run from 0 to 11 and LocalDate months from 1 to 12, hence month + 1;
        // toString gives the ISO form that setBirthday parses.
        setBirthday(LocalDate.of(year, month + 1, day).toString());
    }

    void showImageSourceDialog() {
        // The third item of captureImageItems is the remove choice; matching its text clears the
        // photo, while camera and gallery choices come back through onActivityResult.
        String remove = activity.getResources().getStringArray(R.array.captureImageItems)[2];
        ImageRequestManager.showImageSourceDialog(activity, choice -> {
            if (choice.equals(remove)) {
                // An empty path clears imagePath and shows the plain background colour.
                showPhoto("");
            }
        });
    }

    /** Takes the photo that the camera or the gallery gives back. */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = ImageRequestManager.handleActivityResult(activity, requestCode, resultCode, data, null, null);
        // Without a path, the current photo and imagePath are kept.
        if (path != null && !path.isEmpty()) {
            showPhoto(path);
        }
    }

    private void showPhoto(String path) {
        // imagePath keeps the path even when its file is missing; the view then shows the plain
        // colour.
        imagePath = path;
        if (!path.isEmpty() && new File(path).exists()) {
            int size = activity.getResources().getDimensionPixelSize(R.dimen.circle_view_size);
            ImageProcessor.loadImage(activity, new ImageProcessor.ImageRequest(path, size, size), photo, progressBar);
        } else {
            photo.setImageResource(R.color.cabocBaseLite);
        }
    }

    /** Shows a stored profile (AppDatabase.getProfile) in the units set. */
    void fill(HashMap<String, String> profile) {
        String storedGender = get(profile, "gender");
        // A missing gender stays -1, and a stored one is parsed as a number.
        setGender(storedGender.isEmpty() ? -1 : toInt(storedGender));
        setBirthday(get(profile, "birthday"));
        // Without a birthday the stored age is used, because setBirthday has just set age to 0.
        if (birthday.isEmpty()) {
            age = toInt(get(profile, "age"));
        }
        // Height is stored in cm, so the cm field is the stored one and the inch field gets the
        // stored value times convertHeight(1).
        show(heightCm, heightInch, AppSettings.convertHeight(1), get(profile, "height"));
        show(weightKg, weightLb, AppSettings.convertWeight(1), get(profile, "weight"));
        // Glucose is stored in mg/dL, so the mg/dL field is the stored one and the mmol/L field
        // gets the value times toMmol(1).
        show(glucoseMgdl, glucoseMmol, AppSettings.toMmol(1), get(profile, "glucose"));
        setUserType(toInt(get(profile, "userType")));
        showPhoto(get(profile, "image"));
    }

    /**
     * Shows a stored value in both fields of its unit pair; the conversions are linear, so factor
     * (the conversion of 1) turns the stored unit into the other.
     */
    private void show(EditText stored, EditText converted, double factor, String value) {
        // An empty stored value leaves both fields and the filled map as they were.
        if (value.isEmpty()) {
            return;
        }
        stored.setText(format(parse(value)));
        converted.setText(format(parse(value) * factor));
        // For example, a stored "170.04" shows as "170" in the stored field, but both fields map
        // to "170.04", so an unedited read returns the exact stored text.
        filled.put(stored, new String[]{stored.getText().toString(), value});
        filled.put(converted, new String[]{converted.getText().toString(), value});
    }

    /** The value in the stored unit from the field of the pair that is shown. */
    private String read(EditText stored, EditText converted, double factor) {
        // The visible field is the one the user can type in; the stored-unit field is used
        // whenever the converted one is hidden.
        EditText field = converted.getVisibility() == View.VISIBLE ? converted : stored;
        String text = field.getText().toString();
        String[] shown = filled.get(field);
        // Unchanged text returns the stored value exactly; editing even one character switches to
        // conversion.
        if (shown != null && shown[0].equals(text)) {
            return shown[1];
        }
        // Edited text is parsed, divided back into the stored unit when it came from the converted
        // field, and rounded to one decimal; text that does not parse gives "0".
        return format(parse(text) / (field == converted ? factor : 1));
    }

    /** Height in cm. */
    String height() {
        return read(heightCm, heightInch, AppSettings.convertHeight(1));
    }

    /** Weight in kg. */
    String weight() {
        return read(weightKg, weightLb, AppSettings.convertWeight(1));
    }

    /** Glucose in mg/dL; "" for a normal user. */
    String glucose() {
        // A normal user gives "" even if a glucose value was filled earlier.
        return userType == DIABETES ? read(glucoseMgdl, glucoseMmol, AppSettings.toMmol(1)) : "";
    }
}
