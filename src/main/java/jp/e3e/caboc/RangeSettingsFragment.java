/*
 * Shows and edits one user's alert ranges for blood oxygen, hemoglobin, blood flow, pulse and
 * three blood glucose periods, plus three report email addresses, and can mail a PDF report of the
 * latest measurement. onCreateView loads the saved values for the current user from AppDatabase,
 * fills blank ranges with string-resource defaults and puts everything into the bound fields. The
 * save button runs validateInputs, which also writes defaults back into blank fields, and stores
 * the field text only when every range is in order. sendReportByEmail builds Report.pdf from the
 * measurement strings and hands it to an email chooser; onRequestPermissionsResult calls it when
 * request 200 returns with both permissions granted.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;

import database.AppDatabase;
import settings.AppSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Fields are bound by ButterKnife in onCreateView, so every method that reads or writes them needs
 * the fragment's view to exist first.
 */
public class RangeSettingsFragment extends Fragment {
    /**
     * Latest measurement values as text, printed as they are into the PDF report; they start
     * empty.
     */
    String bloodGlucose = "";
    String pulse = "";
    String bloodFlow = "";
    String hemoglobin = "";
    String oxygenSaturation = "";

    /**
     * Date and time shown in the report heading; time is read as hour digits followed by more
     * characters, see sendReportByEmail.
     */
    String date = "";
    String time = "";
    String notes = "";

    /**
     * Text color resolved from the activity theme in onCreateView.
     */
    private int fontColor;
    /**
     * Each measurement has a Less and a More field; validateInputs rejects a pair whose Less value
     * is greater than its More value.
     */
    @BindView(R.id.spo2Less)
    EditTextGothamBook spo2LessEditText;
    @BindView(R.id.spo2More)
    EditTextGothamBook spo2MoreEditText;
    @BindView(R.id.hgbLess)
    EditTextGothamBook hgbLessEditText;
    @BindView(R.id.hgbMore)
    EditTextGothamBook hgbMoreEditText;
    @BindView(R.id.bfvLess)
    EditTextGothamBook bfvLessEditText;
    @BindView(R.id.bfvMore)
    EditTextGothamBook bfvMoreEditText;
    @BindView(R.id.pulseLess)
    EditTextGothamBook pulseLessEditText;
    @BindView(R.id.pulseMore)
    EditTextGothamBook pulseMoreEditText;
    @BindView(R.id.gluMorningLess)
    EditTextGothamBook gluMorningLessEditText;
    @BindView(R.id.gluMorningMore)
    EditTextGothamBook gluMorningMoreEditText;
    @BindView(R.id.gluAfterMeal1Less)
    EditTextGothamBook gluAfterMeal1LessEditText;
    @BindView(R.id.gluAfterMeal1More)
    EditTextGothamBook gluAfterMeal1MoreEditText;
    @BindView(R.id.gluAfterMeal2Less)
    EditTextGothamBook gluAfterMeal2LessEditText;
    @BindView(R.id.gluAfterMeal2More)
    EditTextGothamBook gluAfterMeal2MoreEditText;
    @BindView(R.id.gluAfterMeal3Less)
    EditTextGothamBook gluAfterMeal3LessEditText;
    @BindView(R.id.gluAfterMeal3More)
    EditTextGothamBook gluAfterMeal3MoreEditText;
    /**
     * Up to three recipient addresses, saved with the ranges and put into the report email's
     * recipient list.
     */
    @BindView(R.id.email1EditText)
    EditTextGothamBook email1EditText;
    @BindView(R.id.email2EditText)
    EditTextGothamBook email2EditText;
    @BindView(R.id.email3EditText)
    EditTextGothamBook email3EditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.normal_range_fragment, container, false);
        // Binding has to happen before any bound field is used below.
        ButterKnife.bind(this, view);

        /* get fontColor */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fontColor = getResources().getColor(R.color.cabocFontBlack, getActivity().getTheme());
        } else {
            fontColor = getResources().getColor(R.color.cabocFontBlack);
        }

        AppDatabase db = AppDatabase.getInstance(getActivity());

        String userId = AppSettings.getCurrentUserId();
        // An empty map means nothing is saved for this user yet, so every local starts null;
        // otherwise each value is looked up by its stored key.
        HashMap<String, String> previousValues = db.getRangeSettings(userId);

        String spo2Less;
        String spo2More;
        String hgbLess;
        String hgbMore;
        String bfvLess;
        String bfvMore;
        String pulseLess;
        String pulseMore;
        String gluMorningLess;
        String gluMorningMore;
        String gluAfterMeal1Less;
        String gluAfterMeal1More;
        String gluAfterMeal2Less;
        String gluAfterMeal2More;
        String gluAfterMeal3Less;
        String gluAfterMeal3More;
        String email1;
        String email2;
        String email3;

        if (previousValues.size() > 0) {
            spo2Less = previousValues.get("spo2_less");
            spo2More = previousValues.get("spo2_more");
            hgbLess = previousValues.get("hgb_less");
            hgbMore = previousValues.get("hgb_more");
            bfvLess = previousValues.get("bfv_less");
            bfvMore = previousValues.get("bfv_more");
            pulseLess = previousValues.get("pulse_less");
            pulseMore = previousValues.get("pulse_more");
            gluMorningLess = previousValues.get("glu_morning_fasting_less");
            gluMorningMore = previousValues.get("glu_morning_fasting_more");
            gluAfterMeal1Less = previousValues.get("glu_after_meal1_less");
            gluAfterMeal1More = previousValues.get("glu_after_meal1_more");
            gluAfterMeal2Less = previousValues.get("glu_after_meal2_less");
            gluAfterMeal2More = previousValues.get("glu_after_meal2_more");
            gluAfterMeal3Less = previousValues.get("glu_after_meal3_less");
            gluAfterMeal3More = previousValues.get("glu_after_meal3_more");
            email1 = previousValues.get("email1");
            email2 = previousValues.get("email2");
            email3 = previousValues.get("email3");
        } else {
            spo2Less = null;
            spo2More = null;
            hgbLess = null;
            hgbMore = null;
            bfvLess = null;
            bfvMore = null;
            pulseLess = null;
            pulseMore = null;
            gluMorningLess = null;
            gluMorningMore = null;
            gluAfterMeal1Less = null;
            gluAfterMeal1More = null;
            gluAfterMeal2Less = null;
            gluAfterMeal2More = null;
            gluAfterMeal3Less = null;
            gluAfterMeal3More = null;
            email1 = null;
            email2 = null;
            email3 = null;
        }

        // The values now live in the locals, so the returned map is emptied.
        previousValues.clear();

        Resources resourceForDefaultValues = getResources();

        // A null or empty range, from a missing key or a blank stored value, falls back to the
        // same string resource that validateInputs uses; the email fields get no default.
        if (spo2Less == null || spo2Less.isEmpty()) {
            spo2Less = resourceForDefaultValues.getString(R.string.spo2Less);
        }
        if (spo2More == null || spo2More.isEmpty()) {
            spo2More = resourceForDefaultValues.getString(R.string.spo2More);
        }
        if (hgbLess == null || hgbLess.isEmpty()) {
            hgbLess = resourceForDefaultValues.getString(R.string.hgbLess);
        }
        if (hgbMore == null || hgbMore.isEmpty()) {
            hgbMore = resourceForDefaultValues.getString(R.string.hgbMore);
        }
        if (bfvLess == null || bfvLess.isEmpty()) {
            bfvLess = resourceForDefaultValues.getString(R.string.bfvLess);
        }
        if (bfvMore == null || bfvMore.isEmpty()) {
            bfvMore = resourceForDefaultValues.getString(R.string.bfvMore);
        }
        if (pulseLess == null || pulseLess.isEmpty()) {
            pulseLess = resourceForDefaultValues.getString(R.string.pulseLess);
        }
        if (pulseMore == null || pulseMore.isEmpty()) {
            pulseMore = resourceForDefaultValues.getString(R.string.pulseMore);
        }
        if (gluMorningLess == null || gluMorningLess.isEmpty()) {
            gluMorningLess = resourceForDefaultValues.getString(R.string.gluMorningLess);
        }
        if (gluMorningMore == null || gluMorningMore.isEmpty()) {
            gluMorningMore = resourceForDefaultValues.getString(R.string.gluMorningMore);
        }
        if (gluAfterMeal1Less == null || gluAfterMeal1Less.isEmpty()) {
            gluAfterMeal1Less = resourceForDefaultValues.getString(R.string.gluAfterMeal1Less);
        }
        if (gluAfterMeal1More == null || gluAfterMeal1More.isEmpty()) {
            gluAfterMeal1More = resourceForDefaultValues.getString(R.string.gluAfterMeal1More);
        }
        if (gluAfterMeal2Less == null || gluAfterMeal2Less.isEmpty()) {
            gluAfterMeal2Less = resourceForDefaultValues.getString(R.string.gluAfterMeal2Less);
        }
        if (gluAfterMeal2More == null || gluAfterMeal2More.isEmpty()) {
            gluAfterMeal2More = resourceForDefaultValues.getString(R.string.gluAfterMeal2More);
        }
        if (gluAfterMeal3Less == null || gluAfterMeal3Less.isEmpty()) {
            gluAfterMeal3Less = resourceForDefaultValues.getString(R.string.gluAfterMeal3Less);
        }
        if (gluAfterMeal3More == null || gluAfterMeal3More.isEmpty()) {
            gluAfterMeal3More = resourceForDefaultValues.getString(R.string.gluAfterMeal3More);
        }

        // Putting the values into the fields lets validateInputs, saveButtonClick and
        // sendReportByEmail read everything from the screen later.
        spo2LessEditText.setText(spo2Less);
        spo2MoreEditText.setText(spo2More);
        hgbMoreEditText.setText(hgbMore);
        hgbLessEditText.setText(hgbLess);
        bfvLessEditText.setText(bfvLess);
        bfvMoreEditText.setText(bfvMore);
        pulseLessEditText.setText(pulseLess);
        pulseMoreEditText.setText(pulseMore);
        gluMorningLessEditText.setText(gluMorningLess);
        gluMorningMoreEditText.setText(gluMorningMore);
        gluAfterMeal1LessEditText.setText(gluAfterMeal1Less);
        gluAfterMeal1MoreEditText.setText(gluAfterMeal1More);
        gluAfterMeal2LessEditText.setText(gluAfterMeal2Less);
        gluAfterMeal2MoreEditText.setText(gluAfterMeal2More);
        gluAfterMeal3LessEditText.setText(gluAfterMeal3Less);
        gluAfterMeal3MoreEditText.setText(gluAfterMeal3More);
        email1EditText.setText(email1);
        email2EditText.setText(email2);
        email3EditText.setText(email3);

        return view;
    }

    //When user allows/denies permissions.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // Requests with code 200 ask for two permissions. The report is sent only when both
                // are granted; denial, or a cancelled request with no results, does nothing.
                if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    sendReportByEmail();
                }
                break;
            // Other request codes go to the base Fragment handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /* validation */
    public Boolean validateInputs() {
        // Reads every range field trimmed and replaces blanks with the resource defaults, writing
        // them back into the field so the save that follows stores them too. Returns false if any
        // Less value exceeds its More value, and true otherwise.
        Boolean isOkay = true;
        String spo2LessValue = spo2LessEditText.getText().toString().trim();
        String spo2MoreValue = spo2MoreEditText.getText().toString().trim();
        String hgbLessValue = hgbLessEditText.getText().toString().trim();
        String hgbMoreValue = hgbMoreEditText.getText().toString().trim();
        String bfvLessValue = bfvLessEditText.getText().toString().trim();
        String bfvMoreValue = bfvMoreEditText.getText().toString().trim();
        String pulseLessValue = pulseLessEditText.getText().toString().trim();
        String pulseMoreValue = pulseMoreEditText.getText().toString().trim();
        String gluMorningLessValue = gluMorningLessEditText.getText().toString().trim();
        String gluMorningMoreValue = gluMorningMoreEditText.getText().toString().trim();
        String gluAfterMeal1LessValue = gluAfterMeal1LessEditText.getText().toString().trim();
        String gluAfterMeal1MoreValue = gluAfterMeal1MoreEditText.getText().toString().trim();
        String gluAfterMeal2LessValue = gluAfterMeal2LessEditText.getText().toString().trim();
        String gluAfterMeal2MoreValue = gluAfterMeal2MoreEditText.getText().toString().trim();
        String gluAfterMeal3LessValue = gluAfterMeal3LessEditText.getText().toString().trim();
        String gluAfterMeal3MoreValue = gluAfterMeal3MoreEditText.getText().toString().trim();

        Resources resources = getResources();

        // Example: a blank pulse lower field gets R.string.pulseLess, both in pulseLessValue and
        // on screen.
        if (spo2LessValue.isEmpty()) {
            spo2LessValue = resources.getString(R.string.spo2Less);
            spo2LessEditText.setText(spo2LessValue);
        }
        if (spo2MoreValue.isEmpty()) {
            spo2MoreValue = resources.getString(R.string.spo2More);
            spo2MoreEditText.setText(spo2MoreValue);
        }
        if (hgbLessValue.isEmpty()) {
            hgbLessValue = resources.getString(R.string.hgbLess);
            hgbLessEditText.setText(hgbLessValue);
        }
        if (hgbMoreValue.isEmpty()) {
            hgbMoreValue = resources.getString(R.string.hgbMore);
            hgbMoreEditText.setText(hgbMoreValue);
        }
        if (bfvLessValue.isEmpty()) {
            bfvLessValue = resources.getString(R.string.bfvLess);
            bfvLessEditText.setText(bfvLessValue);
        }
        if (bfvMoreValue.isEmpty()) {
            bfvMoreValue = resources.getString(R.string.bfvMore);
            bfvMoreEditText.setText(bfvMoreValue);
        }
        if (pulseLessValue.isEmpty()) {
            pulseLessValue = resources.getString(R.string.pulseLess);
            pulseLessEditText.setText(pulseLessValue);
        }
        if (pulseMoreValue.isEmpty()) {
            pulseMoreValue = resources.getString(R.string.pulseMore);
            pulseMoreEditText.setText(pulseMoreValue);
        }
        if (gluMorningLessValue.isEmpty()) {
            gluMorningLessValue = resources.getString(R.string.gluMorningLess);
            gluMorningLessEditText.setText(gluMorningLessValue);
        }
        if (gluMorningMoreValue.isEmpty()) {
            gluMorningMoreValue = resources.getString(R.string.gluMorningMore);
            gluMorningMoreEditText.setText(gluMorningMoreValue);
        }
        if (gluAfterMeal1LessValue.isEmpty()) {
            gluAfterMeal1LessValue = resources.getString(R.string.gluAfterMeal1Less);
            gluAfterMeal1LessEditText.setText(gluAfterMeal1LessValue);
        }
        if (gluAfterMeal1MoreValue.isEmpty()) {
            gluAfterMeal1MoreValue = resources.getString(R.string.gluAfterMeal1More);
            gluAfterMeal1MoreEditText.setText(gluAfterMeal1MoreValue);
        }
        if (gluAfterMeal2LessValue.isEmpty()) {
            gluAfterMeal2LessValue = resources.getString(R.string.gluAfterMeal2Less);
            gluAfterMeal2LessEditText.setText(gluAfterMeal2LessValue);
        }
        if (gluAfterMeal2MoreValue.isEmpty()) {
            gluAfterMeal2MoreValue = resources.getString(R.string.gluAfterMeal2More);
            gluAfterMeal2MoreEditText.setText(gluAfterMeal2MoreValue);
        }
        if (gluAfterMeal3LessValue.isEmpty()) {
            gluAfterMeal3LessValue = resources.getString(R.string.gluAfterMeal3Less);
            gluAfterMeal3LessEditText.setText(gluAfterMeal3LessValue);
        }
        if (gluAfterMeal3MoreValue.isEmpty()) {
            gluAfterMeal3MoreValue = resources.getString(R.string.gluAfterMeal3More);
            gluAfterMeal3MoreEditText.setText(gluAfterMeal3MoreValue);
        }

        // SpO2, blood flow, pulse and glucose compare as int. Example: an SpO2 Less of "95" and
        // More of "90" gives 95 > 90, so isOkay becomes false, while equal bounds pass. Text that
        // is not a whole number throws NumberFormatException here, and this method does not catch
        // it.
        if (!spo2LessValue.isEmpty() && !spo2MoreValue.isEmpty() && Integer.parseInt(spo2LessValue) > Integer.parseInt(spo2MoreValue)) {
            isOkay = false;
        }
        if (!spo2MoreValue.isEmpty() && !spo2LessValue.isEmpty() && Integer.parseInt(spo2MoreValue) < Integer.parseInt(spo2LessValue)) {
            isOkay = false;
        }
        // Hemoglobin is parsed as float, so values such as "13.5" are accepted here where an int
        // parse would throw.
        if (!hgbLessValue.isEmpty() && !hgbMoreValue.isEmpty() && Float.parseFloat(hgbLessValue) > Float.parseFloat(hgbMoreValue)) {
            isOkay = false;
        }
        if (!hgbMoreValue.isEmpty() && !hgbLessValue.isEmpty() && Float.parseFloat(hgbMoreValue) < Float.parseFloat(hgbLessValue)) {
            isOkay = false;
        }
        if (!bfvLessValue.isEmpty() && !bfvMoreValue.isEmpty() && Integer.parseInt(bfvLessValue) > Integer.parseInt(bfvMoreValue)) {
            isOkay = false;
        }
        if (!bfvMoreValue.isEmpty() && !bfvLessValue.isEmpty() && Integer.parseInt(bfvMoreValue) < Integer.parseInt(bfvLessValue)) {
            isOkay = false;
        }
        if (!pulseLessValue.isEmpty() && !pulseMoreValue.isEmpty() && Integer.parseInt(pulseLessValue) > Integer.parseInt(pulseMoreValue)) {
            isOkay = false;
        }
        if (!pulseMoreValue.isEmpty() && !pulseLessValue.isEmpty() && Integer.parseInt(pulseMoreValue) < Integer.parseInt(pulseLessValue)) {
            isOkay = false;
        }
        if (!gluMorningLessValue.isEmpty() && !gluMorningMoreValue.isEmpty() && Integer.parseInt(gluMorningLessValue) > Integer.parseInt(gluMorningMoreValue)) {
            isOkay = false;
        }
        if (!gluMorningMoreValue.isEmpty() && !gluMorningLessValue.isEmpty() && Integer.parseInt(gluMorningMoreValue) < Integer.parseInt(gluMorningLessValue)) {
            isOkay = false;
        }
        if (!gluAfterMeal1LessValue.isEmpty() && !gluAfterMeal1MoreValue.isEmpty() && Integer.parseInt(gluAfterMeal1LessValue) > Integer.parseInt(gluAfterMeal1MoreValue)) {
            isOkay = false;
        }
        if (!gluAfterMeal1MoreValue.isEmpty() && !gluAfterMeal1LessValue.isEmpty() && Integer.parseInt(gluAfterMeal1MoreValue) < Integer.parseInt(gluAfterMeal1LessValue)) {
            isOkay = false;
        }
        if (!gluAfterMeal2LessValue.isEmpty() && (!gluAfterMeal2MoreValue.isEmpty() && Integer.parseInt(gluAfterMeal2LessValue) > Integer.parseInt(gluAfterMeal2MoreValue))) {
            isOkay = false;
        }
        if (!gluAfterMeal2MoreValue.isEmpty() && !gluAfterMeal2LessValue.isEmpty() && Integer.parseInt(gluAfterMeal2MoreValue) < Integer.parseInt(gluAfterMeal2LessValue)) {
            isOkay = false;
        }
        if (!gluAfterMeal3LessValue.isEmpty() && (!gluAfterMeal3MoreValue.isEmpty() && Integer.parseInt(gluAfterMeal3LessValue) > Integer.parseInt(gluAfterMeal3MoreValue))) {
            isOkay = false;
        }
        if (!gluAfterMeal3MoreValue.isEmpty() && !gluAfterMeal3LessValue.isEmpty() && Integer.parseInt(gluAfterMeal3MoreValue) < Integer.parseInt(gluAfterMeal3LessValue)) {
            isOkay = false;
        }

        // Every check runs even after one fails; the result only says whether any range is
        // inverted, not which one.
        return isOkay;
    }

    /* send measurements by email */
    public void sendReportByEmail() {
        // One iText Document per call; it must be bound to a writer and opened before content is
        // added, and closed before the file is shared.
        Document document = new Document();

        // Fixed name in the external storage root, so each report overwrites the one before.
        String outputString = Environment.getExternalStorageDirectory() + "/Report.pdf";

        // create file
        try {
            // create pdf writer
            PdfWriter.getInstance(document, new FileOutputStream(outputString));
            // open doc
            document.open();

            // Identity-H encoding with embedding on lets this Unicode font draw the glyphs of the
            // localized strings; every text line uses it, while the blank spacer paragraphs use
            // the default font.
            Font fontHelloAndMeas = FontFactory.getFont("assets/Font/ARIALUNI.TTF", "Identity-H", true, 11.0F);

            // Greeting line: the pdfHello text, a space, then the stored user name.
            Paragraph docHelloLine = new Paragraph(getResources().getString(R.string.pdfHello) + " " + AppSettings.getUserName(), fontHelloAndMeas);
            document.add(docHelloLine);

            // add empty paragraph
            Paragraph docAddEmptyParagraph = new Paragraph(getResources().getString(R.string.emptySpace));

            document.add(docAddEmptyParagraph);

            String timeOfDay;
            String amText = getResources().getString(R.string.amText);
            String pmText = getResources().getString(R.string.pmText);
            // The hour length comes from the string length: "9:30" has 4 characters, so the hour
            // is "9"; "14:05" has 5, so it is "14". Hours 0 to 11 get the am text and 12 and up
            // the pm text, appended right after the time. A time shorter than the hour length, or
            // non-numeric hour digits, throws before any measurement line is written.
            Integer hourLength = time.length() == 4 ? 1 : 2;
            String hours = time.substring(0, hourLength);
            Integer hoursInInt = Integer.parseInt(hours);

            Paragraph docMeasurementLine;
            if (hoursInInt < 12) {
                timeOfDay = amText;
                docMeasurementLine = new Paragraph(getResources().getString(R.string.pdfYourRecentMeasurement) + " " + date + " " + time + timeOfDay, fontHelloAndMeas);
            } else {
                timeOfDay = pmText;
                docMeasurementLine = new Paragraph(getResources().getString(R.string.pdfYourRecentMeasurement) + " " + date + " " + time + timeOfDay, fontHelloAndMeas);
            }

            document.add(docMeasurementLine);
            docAddEmptyParagraph = new Paragraph(getResources().getString(R.string.emptySpace));
            document.add(docAddEmptyParagraph);

            // Each measurement line is label, value and unit text; the glucose, blood flow and
            // pulse labels are joined to their values with no space added.
            Paragraph docBloodGlucoseLine = new Paragraph(getResources().getString(R.string.pdfBloodGlucose) + bloodGlucose + " " + getResources().getString(R.string.mg), fontHelloAndMeas);
            document.add(docBloodGlucoseLine);

            // The SpO2 line ends with a percent sign in place of a unit resource.
            Paragraph docSPO2Line = new Paragraph(getResources().getString(R.string.pdfOxygenSaturation) + " " + oxygenSaturation + "%", fontHelloAndMeas);
            document.add(docSPO2Line);

            // hemoglobin holds tenths of the printed unit, for example "135" prints as 13.5. An
            // empty or non-numeric value throws NumberFormatException, which the catch below does
            // not handle; the document is still closed.
            Float hgbInFloat = Float.valueOf(hemoglobin) / 10;
            Paragraph docHGBLine = new Paragraph(getResources().getString(R.string.pdfHemoglobin) + " " + String.valueOf(hgbInFloat) + getResources().getString(R.string.g), fontHelloAndMeas);
            document.add(docHGBLine);

            // Blood flow is printed with the au unit text and pulse with the bpm unit text.
            Paragraph docBloodFlowLine = new Paragraph(getResources().getString(R.string.pdfBloodFlow) + bloodFlow + " " + getResources().getString(R.string.au), fontHelloAndMeas);
            document.add(docBloodFlowLine);

            Paragraph docPulseRateLine = new Paragraph(getResources().getString(R.string.pdfPulse) + pulse + " " + getResources().getString(R.string.bpm), fontHelloAndMeas);
            document.add(docPulseRateLine);

            docAddEmptyParagraph = new Paragraph(getResources().getString(R.string.emptySpace));
            document.add(docAddEmptyParagraph);

            // Closing text shared by every report, placed after a spacer line.
            Paragraph docFixedTextLine = new Paragraph(getResources().getString(R.string.pdfFixedText), fontHelloAndMeas);
            document.add(docFixedTextLine);

            // close the document
            document.close();

            // The file is shared only after close has finished writing it; FileProvider turns it
            // into a content URI, and the authority string has to match a provider declared for
            // the app.
            File root = Environment.getExternalStorageDirectory();
            File pdfFile = new File(root, "Report.pdf");
            Uri path = FileProvider.getUriForFile(getActivity(), "jp.e3e.caboc.fileprovider", pdfFile);

            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            // MIME type of the attachment, read from a string resource.
            emailIntent.setType(getResources().getString(R.string.applicationPdf));

            // Raw field text, not trimmed; all three addresses go into EXTRA_EMAIL, blank ones
            // included.
            String email1 = email1EditText.getText().toString();
            String email2 = email2EditText.getText().toString();
            String email3 = email3EditText.getText().toString();

            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email1, email2, email3});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.healthAlert));
            emailIntent.putExtra(Intent.EXTRA_STREAM, path);

            // The chooser lets the user pick the mail app, and the PDF travels as EXTRA_STREAM.
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.pdfFile)));

        } catch (FileNotFoundException | DocumentException e) {
            // A file that cannot be created or a PDF write error is logged and reported with a
            // toast, and no email is started.
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.notShared, Toast.LENGTH_LONG).show();
        } finally {
            // A failure part way leaves the document open, and with it the file.
            if (document.isOpen()) {
                document.close();
            }
        }
    }

    /* validate and save */
    @OnClick(R.id.saveUpdateButton)
    public void saveButtonClick() {
        // Validation has to run first: besides checking the ranges, it writes defaults into blank
        // range fields, so those blanks are saved with their default values.
        Boolean areInputsOkay = validateInputs();

        if (areInputsOkay) {
            AppDatabase db = AppDatabase.getInstance(getActivity());

            // Argument order is user id, then the More value before the Less value for each range,
            // then the three emails, and it has to match AppDatabase.saveRangeSettings. Values are
            // saved untrimmed, unlike the trimmed copies that validateInputs compared.
            db.saveRangeSettings(AppSettings.getCurrentUserId(),
                    spo2MoreEditText.getText().toString(),
                    spo2LessEditText.getText().toString(),
                    hgbMoreEditText.getText().toString(),
                    hgbLessEditText.getText().toString(),
                    bfvMoreEditText.getText().toString(),
                    bfvLessEditText.getText().toString(),

                    pulseMoreEditText.getText().toString(),
                    pulseLessEditText.getText().toString(),

                    gluMorningMoreEditText.getText().toString(),
                    gluMorningLessEditText.getText().toString(),

                    gluAfterMeal1MoreEditText.getText().toString(),
                    gluAfterMeal1LessEditText.getText().toString(),

                    gluAfterMeal2MoreEditText.getText().toString(),
                    gluAfterMeal2LessEditText.getText().toString(),

                    gluAfterMeal3MoreEditText.getText().toString(),
                    gluAfterMeal3LessEditText.getText().toString(),

                    email1EditText.getText().toString(),
                    email2EditText.getText().toString(),
                    email3EditText.getText().toString());

            // Confirms the save to the user with a long toast.
            Toast.makeText(getActivity(), getResources().getString(R.string.saved), Toast.LENGTH_LONG).show();

        } else {
            // With an inverted range nothing is saved, and the message asks the user to correct
            // the data.
            AppSettings.showMessage(getActivity(), getResources().getString(R.string.enterCorrectDataInSettings));
        }
    }
}
