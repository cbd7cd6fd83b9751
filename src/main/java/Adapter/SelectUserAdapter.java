/*
 * Lists saved user profiles in two modes. In normal mode, tapping a row opens LoginActivity with
 * that user's name and password as extras and finishes the current activity. In selection mode,
 * rows show a check box whose changes are stored on the UserProfile and forwarded to an optional
 * listener. setSelectionMode switches modes and rebinds every row, and binding sets the check box
 * visibility and the background colour for the current mode.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import model.UserProfile;

import java.util.ArrayList;

import jp.e3e.caboc.LoginActivity;
import jp.e3e.caboc.R;

public class SelectUserAdapter extends RecyclerView.Adapter {

    private ArrayList<UserProfile> users;
    private Activity activity;
    private boolean selectionMode = false;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * Colour ints are resolved once by loadColors in the constructor: baseColor marks rows in
     * selection mode and highlightColor marks rows in normal mode.
     */
    private int baseColor;
    private int highlightColor;

    public SelectUserAdapter(ArrayList<UserProfile> users, Activity activity) {
        this.users = users;
        this.activity = activity;
        loadColors();
    }

    private void loadColors() {

        // The theme-aware getColor exists only from API 23, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            highlightColor = activity.getResources().getColor(R.color.cabocBaseHighlight, activity.getTheme());
            baseColor = activity.getResources().getColor(R.color.cabocBase, activity.getTheme());
        } else {
            highlightColor = activity.getResources().getColor(R.color.cabocBaseHighlight);
            baseColor = activity.getResources().getColor(R.color.cabocBase);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @BindView(R.id.selectUserName)
        TextViewGothamBook usernameTextView;

        @BindView(R.id.cbVisibility)
        AppCompatCheckBox cbVisibility;

        @BindView(R.id.selectUserBg)
        LinearLayoutCompat selectUserBg;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            cbVisibility.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            // In selection mode a tap on the row does nothing here, and only the check box reacts.
            if (!selectionMode) {
                UserProfile selectedUser = users.get(getAdapterPosition());
                String username = selectedUser.getUsername();
                String password = selectedUser.getPassword();

                Intent intent = new Intent(activity, LoginActivity.class);
                // The extra keys are the texts of the usernameText and passwordText string
                // resources, so the receiver reads them through the same resources.
                intent.putExtra(activity.getResources().getString(R.string.usernameText), username);
                intent.putExtra(activity.getResources().getString(R.string.passwordText), password);
                activity.startActivity(intent);
                activity.finish();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // The value written is the negation of the new checked state, and the listener then
            // receives the unchanged event.
            users.get(getAdapterPosition()).setSelected(!checked);
            if (null != checkedListener)
                checkedListener.onCheckedChanged(compoundButton, checked);
        }
    }

    public DataHolder createDataHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_user_row, parent, false);

        return new DataHolder(view);
    }

    public void bindDataHolder(DataHolder holder, int position) {
        UserProfile item = users.get(position);
        holder.usernameTextView.setText(item.getUsername());

        // Leaving selection mode clears the check box. setChecked fires onCheckedChanged when the
        // state actually changes, which updates the user and notifies checkedListener.
        if (!selectionMode)
            holder.cbVisibility.setChecked(false);
        holder.cbVisibility.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.selectUserBg.setBackgroundColor(selectionMode ? baseColor : highlightColor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataHolder((DataHolder) holder, position);
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        // The listener may be null, in which case onCheckedChanged only updates the user.
        this.checkedListener = listener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Every row is rebound because visibility and background depend on the mode, not on the
        // item.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataHolder(parent, viewType);
    }
}
