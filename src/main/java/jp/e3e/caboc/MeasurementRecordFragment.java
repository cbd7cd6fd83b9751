/*
 * Loads every measurement of the current user from the local database each time the view is built,
 * and lists them in a RecyclerView through HistoryListAdapter with dividers between the rows.
 */
package jp.e3e.caboc;

import Adapter.HistoryListAdapter;

import CustomControl.DividerItemDecoration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import database.AppDatabase;
import settings.AppSettings;
import model.MeasurementRecord;

import java.util.ArrayList;

/**
 * The user's measurement records, newest first, each with its date, time, meal timing and every
 * measured value; a tap opens the record's result.
 */
public class MeasurementRecordFragment extends Fragment {
    @BindView(R.id.measurementRecyclerView)
    RecyclerView measurementRecyclerView;
    @BindView(R.id.screenshotParentLayout)
    RelativeLayout snapshotLayout;

    private final ArrayList<MeasurementRecord> records = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.measurement_record_fragment, container, false);
        ButterKnife.bind(this, view);

        // Initialised before the current user id is read.
        AppSettings.init(getContext());
        // Cleared first, so a rebuilt view starts from an empty list before the fetch fills it.
        records.clear();
        AppDatabase.getInstance(getContext()).fetchMeasurements(AppSettings.getCurrentUserId(), records);

        measurementRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        measurementRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        // The adapter gets this fragment's list after the fetch has filled it, so the rows show
        // every record loaded above.
        measurementRecyclerView.setAdapter(new HistoryListAdapter(getContext(), records, null, ""));
        return view;
    }
}
