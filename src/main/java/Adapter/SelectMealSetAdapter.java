/*
 * Shows saved meal sets as image rows with their year, date and time. Binding sizes the row
 * container from the shared sizes array and starts an image load through ImageProcessor on a
 * weakly held executor. It then posts the text and icon updates to the main thread. Recycling and
 * detaching a row release its image. A tap closes the current activity and opens HistoryActivity
 * for that meal set, and a long press opens MealSetActivity on top of it.
 */
package Adapter;

import CustomControl.ImageProcessor;
import CustomControl.SpecifySizeImageView;
import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.permission.PausableThreadPoolExecutor;

import butterknife.BindView;
import butterknife.ButterKnife;

import database.AppDatabase;

import model.HistoryItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import jp.e3e.caboc.HistoryActivity;
import jp.e3e.caboc.MealSetActivity;
import jp.e3e.caboc.R;

public class SelectMealSetAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private ArrayList<HistoryItem> mealSets;
    /**
     * This field is static, so every adapter instance shares the last array passed to setSizes.
     * Index 0 is the width and index 1 the height of each row container.
     */
    private static int[] sizes;
    /**
     * The executor is held weakly so the adapter does not keep it alive. Once it is collected,
     * bindDataHolder updates nothing in the row.
     */
    private WeakReference<PausableThreadPoolExecutor> executorRef;

    public SelectMealSetAdapter(ArrayList<HistoryItem> mealSets, Activity activity,
                                PausableThreadPoolExecutor executor) {
        this.mealSets = mealSets;
        this.activity = activity;
        this.executorRef = new WeakReference<>(executor);
    }

    @Override
    public int getItemCount() {
        if(null == mealSets)
            return 0;
        return mealSets.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class DataHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        @BindView(R.id.tvMealYear)
        TextViewGothamBook tvMealYear;

        @BindView(R.id.tvMealTime)
        TextViewGothamBook tvMealTime;

        @BindView(R.id.veilImage)
        View veilImage;

        @BindView(R.id.container)
        RelativeLayout container;

        @BindView(R.id.ivMealImage)
        SpecifySizeImageView ivMealImage;

        @BindView(R.id.imageIcon)
        TextViewIconStyle imageIcon;

        @BindView(R.id.tvMealDate)
        TextViewGothamMedium tvMealDate; // The date text in this control is bolder.

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            Intent intent = new Intent(activity, MealSetActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("meal_set_id", mealSets.get(getAdapterPosition()).getId());
            bundle.putBoolean("meal_set_from_list", true);
            intent.putExtras(bundle);
            activity.startActivity(intent); //open activity

            // Returning true consumes the long press, so onClick does not also fire.
            return true;
        }


        @Override
        public void onClick(View view) {
            // The current activity is finished before HistoryActivity starts, so it is not left on
            // the back stack.
            activity.finish();

            Intent intent = new Intent(activity, HistoryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("meal_set_id", mealSets.get(getAdapterPosition()).getId());
            intent.putExtras(bundle);
            activity.startActivity(intent); //open history activity
        }
    }

    public DataHolder createDataHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meal_set_row, parent, false);

        return new DataHolder(view);
    }

    /**
     * Reached from onViewRecycled. The holder's image is handed back to ImageProcessor before the
     * row is reused.
     */
    public void recycleHolderImage(DataHolder holder) {
        ImageProcessor.recycleView(holder.ivMealImage);
        super.onViewRecycled(holder);
    }

    public void bindDataHolder(DataHolder holder, int position) {

        // Sizes are applied only when exactly two values were set, and a zero entry means that
        // dimension wraps its content. The zeros are overwritten in the shared array itself. For
        // example, {300, 0} becomes {300, WRAP_CONTENT}, giving a container 300 wide with wrapped
        // height.
        if (null != sizes && 2 == sizes.length) {
            for (int i = 0; i < sizes.length; ++i)
                if (0 == sizes[i])
                    sizes[i] = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.container.setLayoutParams(new RelativeLayout.LayoutParams(sizes[0], sizes[1]));
        }

        HistoryItem historyItem = mealSets.get(position);
        ThreadPoolExecutor executor = executorRef.get();
        if (null != executor) {
            String dateTimeStr;

            String rawDateTime = historyItem.getDateTime();
            if (null == rawDateTime || rawDateTime.isEmpty()) {
                // The placeholder is 16 characters long, so it passes the length check below and
                // shows dashes for the year and time.
                dateTimeStr = "---- --/-- --:--";
            } else {
                dateTimeStr = AppDatabase.parseDateTime(rawDateTime).toString();
            }

            File file = null;
            String imagePath = historyItem.getImagePath();
            boolean hasImage = false;
            if (null != imagePath && !imagePath.isEmpty()) {
                file = new File(imagePath);
                if (file.exists()) {
                    // The image is requested as a square whose side is the row height. A zero
                    // height was turned into the negative WRAP_CONTENT above, so no image loads
                    // and the icon is shown instead.
                    int side = sizes[1];
                    if (0 < side) {
                        ImageProcessor.ImageRequest request = new ImageProcessor.ImageRequest(imagePath, side, side);
                        ImageProcessor.loadImage(activity, request,
                                holder.ivMealImage, holder.progressBar, executor);
                        hasImage = true;
                    }
                }
            }

            // hasImage is copied into an effectively final local because the lambda below cannot
            // capture a variable that is reassigned.
            boolean finalHasImage = hasImage;
            // The view updates are posted to the main looper, so they run after bindDataHolder
            // returns.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = () -> {
                holder.progressBar.setVisibility(View.GONE);
                // The fields are cut by fixed positions. Characters 0-3 give the year, 5-9 give
                // the month and day with dashes turned into slashes, and 11-15 give the hour and
                // minute. A shorter string leaves the previous texts in place.
                if (null != dateTimeStr && 16 <= dateTimeStr.length()) {
                    holder.tvMealYear.setText(dateTimeStr.substring(0, 4));
                    holder.tvMealDate.setText(dateTimeStr.substring(5, 10).replace("-", "/"));
                    holder.tvMealTime.setText(dateTimeStr.substring(11, 16));
                }

                // With an image, the icon is hidden and the veil is shown over the picture.
                // Without one, any image left from a recycled row is cleared and the icon is
                // shown.
                if (finalHasImage) {
                    holder.imageIcon.setVisibility(View.GONE);
                    holder.veilImage.setVisibility(View.VISIBLE);
                } else {
                    ImageProcessor.clearImage(holder.ivMealImage);
                    holder.imageIcon.setVisibility(View.VISIBLE);
                    holder.veilImage.setVisibility(View.GONE);
                }
            };

            handler.post(runnable);
        }
    }

    /**
     * Sends the holder to recycleHolderImage.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolderImage((DataHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataHolder((DataHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setSizes(int[] sizes) {
        SelectMealSetAdapter.sizes = sizes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataHolder(parent, viewType);
    }

    /**
     * Calls ImageProcessor.releaseImage before the base class call. Reached from onViewDetachedFromWindow(holder).
     */
    public void detachHolderImage(DataHolder holder) {
        ImageProcessor.releaseImage(holder.ivMealImage);
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolderImage((DataHolder) holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
