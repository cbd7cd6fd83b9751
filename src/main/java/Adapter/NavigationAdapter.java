/*
 * Feeds the navigation drawer list: each row shows one NavigationItem title, and tapping a row
 * tells the hosting NavigationActivity which position was chosen. onCreateViewHolder inflates
 * navigation_layout into a DataHolder. onBindViewHolder writes the title and stores the position
 * as a string tag on the row container, and the holder's click handler reads that tag back. The
 * activity passed in must be a NavigationActivity, because the click handler casts it.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import model.NavigationItem;

import java.util.ArrayList;

import jp.e3e.caboc.NavigationActivity;
import jp.e3e.caboc.R;

public class NavigationAdapter extends RecyclerView.Adapter {

    ArrayList<NavigationItem> items;
    Activity activity;

    /**
     * Constructor that will accept the data to be displayed in the RecyclerView list.
     * @param items     The navigation items to display.
     * @param activity  The parent activity.
     */
    public NavigationAdapter(ArrayList<NavigationItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DataHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.navigationItems)
        TextViewGothamBook navigationItemsTextView;

        @BindView(R.id.listParent)
        RelativeLayout relativeLayoutParent;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.listParent)
        public void itemClick(View view) {
            // The row is disabled while selectItem runs, so a second tap cannot start another
            // selection, and it is enabled again afterwards.
            view.setEnabled(false);
            // The tag is the decimal position string written by populateHolder; for example, row 2
            // carries "2" and selects item 2.
            int position = Integer.parseInt(view.getTag().toString());
            ((NavigationActivity) activity).selectItem(position);
            view.setEnabled(true);
        }
    }

    public DataHolder createDataHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.navigation_layout, parent, false);

        return new DataHolder(view);
    }

    public void populateHolder(DataHolder holder, int position) {

        NavigationItem item = items.get(position);
        holder.navigationItemsTextView.setText(item.getTitle());
        // The position is stored again on every bind, so the tag stays current when a recycled row
        // is reused for another item.
        holder.relativeLayoutParent.setTag(Integer.toString(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        populateHolder((DataHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataHolder(parent, viewType);
    }
}
