/*
 * Lists users to switch to. Each row shows a User's display name, and tapping one logs that user
 * in and replaces the switchUserLayout container with a new ProfileFragment. The FragmentManager
 * and the activity come from the constructor. The activity must be a NavigationActivity, because
 * the click handler casts it to set the title.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import model.User;

import java.util.ArrayList;

import jp.e3e.caboc.LoginActivity;
import jp.e3e.caboc.NavigationActivity;
import jp.e3e.caboc.ProfileFragment;
import jp.e3e.caboc.R;

public class SwitchUserAdapter extends RecyclerView.Adapter {

    ArrayList<User> users;
    FragmentManager fragmentManager;
    Activity activity;

    public SwitchUserAdapter(ArrayList<User> users,
                             final FragmentManager fragmentManager, Activity activity) {
        this.users = users;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.selectUserName)
        TextViewGothamBook usernameTextView;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The first entry of the navigationItems array becomes the title shown for the profile
            // screen.
            String[] titles = activity.getResources().getStringArray(R.array.navigationItems);
            // The chosen user is logged in, as from the login screen, before the fragment
            // transaction is built and committed.
            LoginActivity.logIn(activity, users.get(getAdapterPosition()).getUserId());
            ProfileFragment profileFragment = new ProfileFragment();
            ((NavigationActivity) activity).showFragmentTitle(titles[0]);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace removes any fragment already in switchUserLayout before adding the profile.
            ft.replace(R.id.switchUserLayout, profileFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The transaction is added to the back stack, so Back undoes the replace and shows the
            // container's previous content again.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Reuses the select_user_row layout, whose selectUserName view is the only one bound here.
     */
    public DataHolder createDataHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_user_row, parent, false);

        return new DataHolder(view);
    }

    public void bindDataHolder(DataHolder holder, int position) {
        User item = users.get(position);
        // Rows show getDisplayName, while the login uses getUserId of the same list entry.
        holder.usernameTextView.setText(item.getDisplayName());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataHolder((DataHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataHolder(parent, viewType);
    }
}
