/*
 * Lists the current user's meal sets in a three-column grid of square cells. onCreate and
 * onNewIntent both read the intent extras and then call setUpView. setUpView creates the handler,
 * executor and adapter once and clears the shared list, then posts loadRunnable. loadRunnable
 * fills the list from AppDatabase, sizes the cells from the grid width and refreshes the adapter.
 * The executor the adapter uses is paused in onPause, resumed in onResume and shut down in
 * onDestroy. A static instance lets another screen close this one.
 */
package jp.e3e.caboc;

import Adapter.SelectMealSetAdapter;

import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import database.AppDatabase;
import app.permission.PausableThreadPoolExecutor;
import settings.AppSettings;
import model.HistoryItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SelectMealSetActivity extends AppCompatActivity {
  @BindView(R.id.selectMealSetRecyclerView)
  RecyclerView mMealSetRecyclerView;
  @BindView(R.id.backIcon)
  TextViewIconStyle backIcon;
  @BindView(R.id.title)
  TextViewGothamMedium titleTV;
  @BindView(R.id.addSetIcon)
  TextViewIconStyle addSetIcon;

  private boolean dataUpdated;
  private boolean dataDeleted;
  private long mealSetId;
  private AppCompatActivity activity;

  private ArrayList<HistoryItem> mealSets;
  private SelectMealSetAdapter adapter;

  private int spanCount = 3;
  private int[] cellSizes;

  private SpacingItemDecoration itemDecoration;

  private Handler handler;
  private PausableThreadPoolExecutor executor;

  /**
   * Set only in addProcess and cleared in onResume, so it is non-null only while MealSetActivity,
   * opened from here, is in front.
   */
  private static AppCompatActivity instance;

  /**
   * Returns true only when an instance was finished; a second call then returns false because the
   * reference was cleared.
   */
  public static boolean finishExistingInstance() {
    if (instance != null) {
      instance.finish();
      instance = null;
      return true;
    }

    return false;
  }

  /**
   * Extras that are missing fall back to 0 and false. When the intent has no extras at all, the
   * fields keep their previous values.
   */
  private void readIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      mealSetId = bundle.getLong("meal_set_id", 0L);
      dataUpdated = bundle.getBoolean("data_update", false);
      dataDeleted = bundle.getBoolean("data_delete", false);
    }
  }

  /**
   * Safe to run again from onNewIntent. The list is cleared in place rather than replaced, so an
   * existing adapter, which holds the same list, shows the reload.
   */
  private void setUpView() {
    activity = this;

    if (handler == null) handler = new Handler();

    if (mealSets == null) mealSets = new ArrayList<>();
    else mealSets.clear();

    createExecutor();

    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),
        spanCount, GridLayoutManager.VERTICAL, false);
    mMealSetRecyclerView.setLayoutManager(layoutManager);

    if (adapter == null) {
      adapter = new SelectMealSetAdapter(mealSets, activity, executor);
      mMealSetRecyclerView.setAdapter(adapter);
    }

    // Posting runs the load after the current main-thread message, which gives the RecyclerView a
    // chance to be laid out first; the width check in loadRunnable covers the case where it still
    // has not been.
    handler.post(loadRunnable);
  }

  private final Runnable loadRunnable = new Runnable() {
    @Override
    public void run() {
      AppDatabase appDatabase = AppDatabase.getInstance(activity);
      // The handler was created on the main thread, so this database read runs there; loadMealSets
      // writes its results into the passed list.
      appDatabase.loadMealSets(AppSettings.getCurrentUserId(), mealSets);

      if (itemDecoration == null)
        itemDecoration = new SpacingItemDecoration(getApplicationContext(),
            R.dimen.caboc_item_offset);

      // Removing before adding keeps repeated loads, for example from onNewIntent, from stacking
      // the decoration and multiplying the spacing.
      mMealSetRecyclerView.removeItemDecoration(itemDecoration);
      mMealSetRecyclerView.addItemDecoration(itemDecoration);

      // square cells: column width minus the offset on both sides
      int width = mMealSetRecyclerView.getWidth() != 0 ?
          mMealSetRecyclerView.getWidth() : getResources().getDisplayMetrics().widthPixels;
      float itemWidth = width / (float) spanCount;

      // Example: width 1080 px gives itemWidth 360; with an offset of 8 px, size is 360 - 16 =
      // 344, so each cell is 344 by 344.
      int size = (int) itemWidth - getResources()
          .getDimensionPixelOffset(R.dimen.caboc_item_offset) * 2;
      if (cellSizes == null) cellSizes = new int[2];
      cellSizes = new int[] {size, size};
      adapter.setSizes(cellSizes);

      adapter.notifyDataSetChanged();
    }
  };

  /**
   * Builds the pool only once; it has 40 core and 80 maximum threads, an 8 second idle timeout and
   * a queue of 100, and any task the pool rejects goes to RunIfNotShutdownPolicy.
   */
  private void createExecutor() {
    if (executor == null) executor = new PausableThreadPoolExecutor(
        40, 80, 8L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100),
        new PausableThreadPoolExecutor.RunIfNotShutdownPolicy());
  }

  /**
   * Applies the same spacing to all four sides of every cell, so two neighbouring cells are
   * separated by twice the spacing.
   */
  private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
      this.spacing = spacing;
    }

    public SpacingItemDecoration(Context context, int dimen) {
      this(context.getResources().getDimensionPixelSize(dimen));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                             RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);

      outRect.set(spacing, spacing, spacing, spacing);
    }
  }

  /**
   * The instance is recorded before starting MealSetActivity so that screen can close this one
   * through finishExistingInstance.
   */
  @OnClick(R.id.addSetIcon)
  public void addProcess() {
    instance = this;

    Intent intent = new Intent(this, MealSetActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.backIcon)
  public void backIconClick() {
    // the handler is cleared once the exit has been posted
    if (handler != null) handler.post(exitRunnable);
  }

  /**
   * Because the handler is nulled here, backIconClick does nothing after the first exit has run.
   */
  private final Runnable exitRunnable = new Runnable() {
    @Override
    public void run() {
      // drops every task still queued, a second exit among them
      handler.removeCallbacksAndMessages(null);
      handler = null;

      activity.finish();
    }
  };

  /**
   * Drops the list, adapter and view references so the destroyed activity holds none of them.
   */
  private void releaseViews() {
    activity = null;

    if (mMealSetRecyclerView != null) {
      mealSets.clear();
      mMealSetRecyclerView.removeAllViews();
      mMealSetRecyclerView.clearOnScrollListeners();
      mMealSetRecyclerView.clearOnChildAttachStateChangeListeners();
      mMealSetRecyclerView = null;
    }

    adapter = null;
    if (mealSets != null) mealSets.clear();
    mealSets = null;
    cellSizes = null;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    backIconClick();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppSettings.init(this);

    setContentView(R.layout.activity_meal_set_list);
    ButterKnife.bind(this);

    readIntentExtras();
    setUpView();
  }

  /**
   * The executor is shut down before the views are released, so the adapter's pool stops taking
   * new work while views still exist.
   */
  @Override
  protected void onDestroy() {
    if (executor != null) {
      executor.shutdown();
      executor = null;
    }

    releaseViews();
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    readIntentExtras();
    setUpView();
  }

  /**
   * Pausing the executor holds queued adapter work while the screen is not in front; onResume
   * releases it.
   */
  @Override
  protected void onPause() {
    super.onPause();

    if (executor != null) executor.pause();
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
  }

  /**
   * The restored sizes are replaced the next time loadRunnable runs and recomputes them from the
   * width.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    if (savedInstanceState != null)
      cellSizes = savedInstanceState.getIntArray("cellSizeArray");
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    super.onRestoreInstanceState(savedInstanceState, persistentState);

    if (savedInstanceState != null)
      cellSizes = savedInstanceState.getIntArray("cellSizeArray");
  }

  @Override
  protected void onResume() {
    super.onResume();

    instance = null;

    if (executor != null) executor.resume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saved under the same key that both onRestoreInstanceState overloads read back.
    outState.putIntArray("cellSizeArray", cellSizes);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
