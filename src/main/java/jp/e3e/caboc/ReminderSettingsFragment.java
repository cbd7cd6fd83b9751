/*
 * Shows reminders in a RecyclerView and applies edits to them that come back from another
 * activity. onCreateView inflates the layout, binds the view through ButterKnife, and hands one
 * reminders list to a HealthReminderAdapter. The fragment and the adapter share this list. Because
 * of that, onActivityResult can change an item in place and then tell the adapter to redraw that
 * row. The class is marked deprecated.
 */
package jp.e3e.caboc;

import Adapter.HealthReminderAdapter;

import CustomControl.DividerItemDecoration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import settings.AppSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import model.ReminderItem;

import java.util.ArrayList;

@Deprecated
public class ReminderSettingsFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.reminderRecyclerview)
    RecyclerView healthReminderRecyclerView;
    /**
     * Shared with the adapter, so changes made here appear in the list once the adapter is
     * notified.
     */
    ArrayList<ReminderItem> reminders;

    HealthReminderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View healthSettingsFragmentView = inflater.inflate(R.layout.health_reminder_recycleview, container, false);
        // Must run before healthReminderRecyclerView is used below, or that field is still null.
        ButterKnife.bind(this, healthSettingsFragmentView);

        reminders = new ArrayList<>();
        // The list always starts empty here, so this message appears every time the view is
        // created.
        AppSettings.showMessage(getActivity(), getResources().getString(R.string.noRecordFound));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        healthReminderRecyclerView.setLayoutManager(layoutManager);
        adapter = new HealthReminderAdapter(reminders, getActivity());
        healthReminderRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        healthReminderRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        return healthSettingsFragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index, hours, minute;
        String timeText, reminderName, alarmType;
        // Only request code 1 is handled; any other result is left to the superclass call above.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    // The extra keys come from string resources, so they must match the keys the
                    // sending activity used. The index arrives as text and is parsed, and it must
                    // be a valid position in reminders.
                    index = Integer.parseInt(extras.getString(getResources().getString(R.string.index)));
                    timeText = extras.getString(getResources().getString(R.string.timeText));
                    reminderName = extras.getString(getResources().getString(R.string.reminderName));
                    alarmType = extras.getString(getResources().getString(R.string.reminderType));
                    // getInt returns 0 when the key is absent, so a missing hour or minute becomes
                    // 0.
                    hours = extras.getInt(getResources().getString(R.string.hours));
                    minute = extras.getInt(getResources().getString(R.string.minutes));
                    ReminderItem reminderItem = reminders.get(index);
                    reminderItem.setTimeText(timeText);
                    reminderItem.setReminderName(reminderName);
                    reminderItem.setReminderType(alarmType);
                    reminderItem.setHours(hours);
                    reminderItem.setMinutes(minute);
                    // Redraws only the changed row rather than the whole list.
                    adapter.notifyItemChanged(index);
                    adapter.notifyItemChanged(index);
                }
                break;
        }
    }
}
