/*
 * A LinearLayout that shows MeasurementRecord items in a horizontal RecyclerView through
 * HistoryListAdapter. initialize inflates and binds the layout and creates the adapter.
 * refreshHistory pushes new items and settings into that same adapter, so it must run after
 * initialize. The measurement name reaches the adapter only for the history types "GlucoseValue"
 * and "Heamoglobin"; any other type gets an empty string.
 */
package CustomControl;

import Adapter.HistoryListAdapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import model.MeasurementRecord;

import java.util.ArrayList;

import jp.e3e.caboc.R;

public class HistoryListCustomView extends LinearLayout
{
    @BindView(R.id.historyListRecyclerView)
    RecyclerView mHistoryListRecyclerView;

    HistoryListAdapter adapter;
    ArrayList<MeasurementRecord> historyItems = new ArrayList<>();

    public HistoryListCustomView(Context context) {
        super(context);
    }

    public HistoryListCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryListCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initialize(Context context, ArrayList<MeasurementRecord> historyItems, String measurementName, String historyType)
    {
        // Replaces the initial empty list with the caller's list, and that same reference is then
        // passed to the adapter.
        this.historyItems = historyItems;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.history_list_custom_layout, this);
        ButterKnife.bind(this, view);

        RecyclerView.LayoutManager historyListLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // The binding uses an optional lookup, so this field is null when the layout lacks the id.
        // The assert only checks this when assertions are enabled.
        assert mHistoryListRecyclerView != null;
        mHistoryListRecyclerView.setLayoutManager(historyListLayoutManager);

        //null handling
        if(historyType!=null && (historyType.equals("GlucoseValue")||historyType.equals("Heamoglobin"))) {
            adapter = new HistoryListAdapter(getContext(), this.historyItems, historyType, measurementName);
        }
        else
        {
            adapter = new HistoryListAdapter(getContext(), this.historyItems, historyType, "");
        }

        mHistoryListRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * adapter is created in initialize, so calling this first fails. The new values replace the
     * adapter's previous ones before a full refresh.
     */
    public void refreshHistory(String measurementName, String historyType, ArrayList<MeasurementRecord> items)
    {
        this.historyItems = items;
        adapter.setItems(items);
        adapter.setHistoryType(historyType);
        adapter.setMeasurementName(measurementName);
        adapter.notifyDataSetChanged();
    }
}
