/*
 * Shows a list of ReminderItem in a RecyclerView with the platform's two-line list row.
 * onCreateViewHolder inflates the row with the activity's inflater, the ViewHolder looks up its
 * two text views once, and onBindViewHolder fills them from the item at that position. The list is
 * kept by reference, so changes to it appear only after the adapter is told of them.
 */
package Adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import model.ReminderItem;

import java.util.ArrayList;

/**
 * One row per health reminder: its name, and below it its time text.
 */
public class HealthReminderAdapter extends RecyclerView.Adapter<HealthReminderAdapter.ViewHolder> {

    private final ArrayList<ReminderItem> reminders;
    private final FragmentActivity activity;

    public HealthReminderAdapter(ArrayList<ReminderItem> reminders, FragmentActivity activity) {
        this.reminders = reminders;
        this.activity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView timeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // text1 and text2 are the ids inside simple_list_item_2, the layout onCreateViewHolder
            // inflates; with any other layout these lookups would give null.
            nameTextView = itemView.findViewById(android.R.id.text1);
            timeTextView = itemView.findViewById(android.R.id.text2);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReminderItem item = reminders.get(position);
        holder.nameTextView.setText(item.getReminderName());
        holder.timeTextView.setText(item.getTimeText());
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }
}
