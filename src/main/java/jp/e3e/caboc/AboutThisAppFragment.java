/*
 * Shows the app guide as a vertical list. The view is inflated and bound, and one GuideItem is
 * built from each entry of the guideItems string array. The items go, with the activity and
 * context, to a GuideAdapter on the RecyclerView, which also gets a divider drawn from a line
 * drawable.
 */
package jp.e3e.caboc;

import Adapter.GuideAdapter;
import CustomControl.DividerItemDecoration;
import model.GuideItem;

import android.content.Intent;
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

public class AboutThisAppFragment extends Fragment {
    public String[] guideItemNames;
    ArrayList<GuideItem> guideItems;

    @BindView(R.id.guideRecyclerView)
    RecyclerView guideRecyclerView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.guide_fragment, container, false);
        // Binding must come first, because guideRecyclerView stays null until ButterKnife fills
        // it.
        ButterKnife.bind (this, rootView);
        
        guideItemNames = getResources().getStringArray(R.array.guideItems);
        // The list is rebuilt on every view creation; an empty string array gives an empty list.
        guideItems = new ArrayList<>();
        // ガイド項目ごとにリストへ追加
        for (String name: guideItemNames) {
            guideItems.add(new GuideItem(name));
        }

        guideRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        guideRecyclerView.setAdapter(new GuideAdapter(guideItems, getActivity(), getContext()));

        // アイテム装飾クラスをセット
        guideRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.line));

        return rootView;
    }

}
