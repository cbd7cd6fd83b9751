/*
 * Lists paired devices by name. onCreateViewHolder inflates paired_devices_row_item into a
 * ViewHolder whose text view is bound by ButterKnife, and onBindViewHolder writes the name of the
 * PairedDevice at that position. Rows have no click handling.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import model.PairedDevice;

import java.util.ArrayList;

import jp.e3e.caboc.R;

public class PairedDevicesAdapter extends RecyclerView.Adapter {

    ArrayList<PairedDevice> items;

    /**
     * The count equals the list size, so items must hold a list before the RecyclerView asks for
     * it.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pairedDeviceName)
        TextViewGothamBook mPairedDeviceTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paired_devices_row_item, parent, false);

        return new ViewHolder(view);
    }

    public void populateHolder(ViewHolder holder, int position) {
        PairedDevice item = items.get(position);
        holder.mPairedDeviceTextView.setText(item.getName());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ViewHolder instances.
        populateHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
