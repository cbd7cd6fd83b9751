/*
 * Reads the current user's four unit choices from the database into fields, shows each choice as a
 * selected pair of text views, and lets taps change the fields without saving anything. Every tap
 * sets one field and redraws all eight views, so exactly one view of a pair is selected while its
 * value is 0 or 1. Only the save button writes the choices, first to the database for the user and
 * then to AppSettings, so leaving the screen without saving discards them.
 */
package jp.e3e.caboc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import database.AppDatabase;
import settings.AppSettings;

import java.util.HashMap;

/**
 * Unit choice of the current user: height cm/in, weight kg/lb, glucose mmol/L or mg/dL and
 * hemoglobin g/L or g/dL, each 0 for the first and 1 for the second, as AppSettings keeps them.
 * Save stores them for the user and in AppSettings.
 */
public class UnitSettingsFragment extends Fragment {
    @BindView(R.id.cmTextView)
    TextView mCmTextView;
    @BindView(R.id.inTextView)
    TextView mInTextView;
    @BindView(R.id.kgTextView)
    TextView mKgTextView;
    @BindView(R.id.lbTextView)
    TextView mLbTextView;
    @BindView(R.id.mMolTextView)
    TextView mMolTextView;
    @BindView(R.id.mgDlTextView)
    TextView mMgDlTextVIew;
    @BindView(R.id.gLTextView)
    TextView mGlTextView;
    @BindView(R.id.gDlTextView)
    TextView mGdlTextView;

    /**
     * Working copies of the unit choices; they can differ from the stored ones until save is
     * pressed.
     */
    private int heightUnit;
    private int weightUnit;
    private int glucoseUnit;
    private int hemoglobinUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unit_settings_fragment, container, false);
        // Binds against the inflated view, since the fragment's view is only returned at the end;
        // the bound fields are null until this runs.
        ButterKnife.bind(this, view);

        HashMap<String, Integer> units = AppDatabase.getInstance(getActivity()).getUnits(AppSettings.getCurrentUserId());
        // Each value is unboxed from Integer, so all four keys must be in the map or this line
        // throws a NullPointerException.
        heightUnit = units.get("heightUnit");
        weightUnit = units.get("weightUnit");
        glucoseUnit = units.get("glucoseUnit");
        hemoglobinUnit = units.get("hemoglobinUnit");
        showUnits();
        return view;
    }

    /** Marks the chosen unit of each pair as selected. */
    private void showUnits() {
        // A value other than 0 or 1 leaves both views of its pair unselected.
        mCmTextView.setSelected(heightUnit == 0);
        mInTextView.setSelected(heightUnit == 1);
        mKgTextView.setSelected(weightUnit == 0);
        mLbTextView.setSelected(weightUnit == 1);
        mMolTextView.setSelected(glucoseUnit == 0);
        mMgDlTextVIew.setSelected(glucoseUnit == 1);
        mGlTextView.setSelected(hemoglobinUnit == 0);
        mGdlTextView.setSelected(hemoglobinUnit == 1);
    }

    @OnClick(R.id.cmTextView)
    public void setmcmTextView() {
        heightUnit = 0;
        showUnits();
    }

    @OnClick(R.id.inTextView)
    public void setminTextView() {
        heightUnit = 1;
        showUnits();
    }

    @OnClick(R.id.kgTextView)
    public void setmkgTextView() {
        weightUnit = 0;
        showUnits();
    }

    @OnClick(R.id.lbTextView)
    public void setmlbTextView() {
        weightUnit = 1;
        showUnits();
    }

    @OnClick(R.id.mMolTextView)
    public void mMolTextView() {
        glucoseUnit = 0;
        showUnits();
    }

    @OnClick(R.id.mgDlTextView)
    public void setmgDlTextView() {
        glucoseUnit = 1;
        showUnits();
    }

    @OnClick(R.id.gLTextView)
    public void setmgLTextView() {
        hemoglobinUnit = 0;
        showUnits();
    }

    @OnClick(R.id.gDlTextView)
    public void setmmgDlTextView() {
        hemoglobinUnit = 1;
        showUnits();
    }

    @OnClick(R.id.saveButton)
    public void setSaveButton() {
        // Both stores get the same four values: the database keeps them for this user, and
        // AppSettings is where screens such as the test screen read the unit flags.
        AppDatabase.getInstance(getActivity()).saveUnits(AppSettings.getCurrentUserId(), heightUnit, weightUnit, glucoseUnit, hemoglobinUnit);
        AppSettings.saveUnits(heightUnit, weightUnit, glucoseUnit, hemoglobinUnit);
        Toast.makeText(getActivity(), getResources().getString(R.string.saved), Toast.LENGTH_LONG).show();
    }
}
