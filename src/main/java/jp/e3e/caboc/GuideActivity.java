/*
 * Shows a back icon and a list with one row per string in the guideItems array resource, with rows
 * separated by the line drawable. Tapping the back icon closes the activity.
 */
package jp.e3e.caboc;

import Adapter.GuideAdapter;

import CustomControl.DividerItemDecoration;

import model.GuideItem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class GuideActivity extends Activity {
    @BindView(R.id.guideRecyclerView)
    RecyclerView guideRecyclerView;
    /**
     * Holds the activity itself; it is passed to the adapter together with this, so both arguments
     * are the same object.
     */
    Context context = this;
    public String[] itemTitles;
    ArrayList<GuideItem> guideItems;

    @OnClick(R.id.backIcon)
    public void backIconClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        // Binding must come after setContentView, because the lookups search the layout just set
        // and throw if guideRecyclerView is missing.
        ButterKnife.bind(this);
        itemTitles = getResources().getStringArray(R.array.guideItems);

        // Builds one GuideItem per title in resource order; an empty array gives an empty list and
        // a RecyclerView with no rows.
        guideItems = new ArrayList<>();
        for (int i = 0; i < itemTitles.length; i++) {
            guideItems.add(new GuideItem(itemTitles[i]));
        }
        // set up the RecyclerView
        guideRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        guideRecyclerView.setAdapter(new GuideAdapter(guideItems,this, context));
        guideRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), R.drawable.line));
    }
}
