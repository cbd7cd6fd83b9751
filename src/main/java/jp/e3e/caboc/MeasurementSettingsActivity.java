/*
 * Hosts the range settings fragment declared in its layout and forwards the save click to that
 * fragment. Saving therefore follows the fragment's own rules. The activity keeps no state of its
 * own, and the back icon simply finishes it.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Normal-range settings as a screen of its own, with a back icon. The fields, their loading,
 * validation and saving are those of the RangeSettingsFragment that its layout holds.
 */
public class MeasurementSettingsActivity extends AppCompatActivity {
    /**
     * All the fields are bound from this activity's layout by ButterKnife, and bind throws if a
     * required id is missing from it.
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
    @BindView(R.id.email1EditText)
    EditTextGothamBook email1EditText;
    @BindView(R.id.email2EditText)
    EditTextGothamBook email2EditText;
    @BindView(R.id.email3EditText)
    EditTextGothamBook email3EditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_settings);
        // Binding after setContentView links the fields and both click handlers.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.saveUpdateButton)
    public void saveButtonClick() {
        ((RangeSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.rangeSettingsFragment)).saveButtonClick();
    }

    @OnClick(R.id.backIcon)
    public void backIconClick() {
        finish();
    }
}
