/*
 * Builds the user-switching list. When its view is created, it binds the recycler view, loads
 * users from the app database and shows them through SwitchUserAdapter, with a vertical layout and
 * dividers.
 */
package jp.e3e.caboc;

import Adapter.SwitchUserAdapter;
import CustomControl.DividerItemDecoration;

import database.AppDatabase;
import model.User;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class SwitchUserFragment extends Fragment {

  @BindView(R.id.selectUserRecyclerView)
  RecyclerView selectUserRecyclerView;

  ArrayList<User> users;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.switch_user, container, false);

    // Binding must come before the recycler view is used below, since ButterKnife fills that field
    // here.
    ButterKnife.bind(this, view);

    AppDatabase db = AppDatabase.getInstance(getActivity());
    // users is reloaded on each view creation, and the adapter receives this same list.
    users = db.getUsers();

    selectUserRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    selectUserRecyclerView.setAdapter(new SwitchUserAdapter(users, getFragmentManager(), getActivity()));
    selectUserRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

    return view;
  }
}
