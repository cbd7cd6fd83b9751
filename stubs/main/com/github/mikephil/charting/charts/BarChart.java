// Stands in for MPAndroidChart's BarChart: a View that draws its BarData's entries as bars on a
// left axis, shows a window of the x range that a horizontal drag scrolls, and reports taps on bars.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Extends View here; MPAndroidChart's charts descend from its Chart class, which extends
 * ViewGroup.
 */
public class BarChart extends View {
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /** Not drawn: the stand-in has only the left axis. */
    private final YAxis mAxisRight = new YAxis();
    /** Not drawn: the stand-in has no legend. */
    private final Legend mLegend = new Legend();
    /** Not drawn: the stand-in has no description. */
    private final Description mDescription = new Description();
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPad = Utils.convertDpToPixel(10f);
    private final GestureDetector mGestureDetector;

    private BarData mData;
    private OnChartValueSelectedListener mListener;
    /**
     * MPAndroidChart's default text is "No chart data available."; this stub shows "No data" until
     * setNoDataText is called.
     */
    private String mNoDataText = "No data";
    private int mNoDataTextColor = Color.BLACK;
    private boolean mTouchEnabled = true;
    private boolean mAutoScaleMinMax;
    private float mExtraBottomOffset;
    private float mVisibleMin = 0f, mVisibleMax = Float.MAX_VALUE;
    /** The x value at the left edge of the content. */
    private float mXLow = -Float.MAX_VALUE;
    private float mPhaseY = 1f;
    /** Data set and entry index of the selected bar; -1 when none is. */
    private int mSelSet = -1, mSelIndex = -1;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mXLow += dx / mTransformer.getScaleX();
                clampScroll();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setData(BarData data) {
        mData = data;
        mSelSet = mSelIndex = -1;
        mXLow = -Float.MAX_VALUE;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        clampScroll();
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Both axes share one value range, so one transformer serves either dependency. */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return mTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** The stand-in never zooms; the visible x range is only set by setVisibleXRange. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** When enabled, the y range fits the bars in view rather than all bars. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /** Extra room below the x axis labels, in dp. */
    public void setExtraBottomOffset(float dp) {
        mExtraBottomOffset = Utils.convertDpToPixel(dp);
    }

    /** Shows the data's x range (one unit per x value) limited to [minXRange, maxXRange] units. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleMin = minXRange;
        mVisibleMax = maxXRange;
        clampScroll();
        invalidate();
    }

    /** Lets the bars grow from the axis to their values over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private boolean isEmpty() {
        return mData == null || mData.getEntryCount() == 0;
    }

    private float fullRange() {
        return mData.getXMax() - mData.getXMin() + 1f;
    }

    private float visibleRange() {
        return Math.max(mVisibleMin, Math.min(mVisibleMax, fullRange()));
    }

    private void clampScroll() {
        if (!isEmpty()) {
            float start = mData.getXMin() - 0.5f;
            mXLow = Math.max(start, Math.min(mXLow, start + fullRange() - visibleRange()));
        }
    }

    /** Sets the y range, the axis entries, the content rectangle and the transformer for the window in view. */
    private void prepare() {
        float visible = visibleRange();
        float yMin = mAxisLeft.getAxisMinimum();
        float yTop = yMin;
        float valueTextSize = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            valueTextSize = Math.max(valueTextSize, set.getValueTextSize());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (!mAutoScaleMinMax || (e.getX() >= mXLow - 0.5f && e.getX() <= mXLow + visible + 0.5f)) {
                    yTop = Math.max(yTop, e.getY());
                }
            }
        }
        double raw = (yTop > yMin ? yTop - yMin : 1f) / 5;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / mag;
        float step = mAxisLeft.stepFor((float) ((f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * mag));
        // The top is the largest bar rounded up to a whole step with no room above;
        // MPAndroidChart's YAxis by default adds 10 percent of the range above the largest value.
        float yMax = yMin + (float) Math.ceil((yTop - yMin) / step - 1e-4) * step;
        if (yMax <= yMin) {
            yMax = yMin + step;
        }
        mAxisLeft.setEntries(yMin, yMax, step);

        mPaint.setTextSize(mAxisLeft.getTextSize());
        float labelWidth = 0f;
        for (int i = 0; i < mAxisLeft.mEntryCount; i++) {
            labelWidth = Math.max(labelWidth, mPaint.measureText(mAxisLeft.getValueFormatter().getFormattedValue(mAxisLeft.mEntries[i], mAxisLeft)));
        }
        float bottom = mPad + mExtraBottomOffset + mXAxis.getTextSize() + mXAxis.getYOffset();
        mViewPortHandler.setDimens(getWidth(), getHeight(), mPad + labelWidth + mAxisLeft.getYOffset(), mPad + valueTextSize, mPad, bottom);
        mTransformer.prepare(mXLow, visible, yMin, yMax - yMin);

        float xStep = mXAxis.stepFor(1f);
        mXAxis.setEntries((float) Math.ceil(mXLow / xStep) * xStep, mXLow + visible, xStep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isEmpty()) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(Utils.convertDpToPixel(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        prepare();
        RectF r = mViewPortHandler.getContentRect();
        float[] p = new float[4];

        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setTextSize(mAxisLeft.getTextSize());
        for (int i = 0; i < mAxisLeft.mEntryCount; i++) {
            p[0] = mXLow;
            p[1] = mAxisLeft.mEntries[i];
            mTransformer.pointValuesToPixel(p);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                drawLine(canvas, r.left, p[1], r.right, p[1], mAxisLeft.getGridColor(), 1f);
            }
            mPaint.setColor(mAxisLeft.getTextColor());
            String label = mAxisLeft.getValueFormatter().getFormattedValue(mAxisLeft.mEntries[i], mAxisLeft);
            canvas.drawText(label, r.left - mAxisLeft.getYOffset(), p[1] - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }

        float half = mData.getBarWidth() / 2f;
        float yMin = mAxisLeft.getAxisMinimum();
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            mPaint.setTextSize(set.getValueTextSize());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                p[0] = e.getX() - half;
                p[1] = yMin + (e.getY() - yMin) * mPhaseY;
                p[2] = e.getX() + half;
                p[3] = yMin;
                mTransformer.pointValuesToPixel(p);
                float barLeft = Math.max(p[0], r.left), barRight = Math.min(p[2], r.right);
                if (barLeft >= barRight) {
                    continue;
                }
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(barLeft, p[1], barRight, p[3], mPaint);
                if (s == mSelSet && i == mSelIndex) {
                    mPaint.setColor(0x60000000);
                    canvas.drawRect(barLeft, p[1], barRight, p[3], mPaint);
                }
                float centre = (p[0] + p[2]) / 2f;
                if (mViewPortHandler.isInBoundsX(centre)) {
                    mPaint.setColor(set.getValueTextColor());
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), centre, p[1] - Utils.convertDpToPixel(3f), mPaint);
                }
            }
        }

        drawLine(canvas, r.left, r.bottom, r.right, r.bottom, mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
        drawLine(canvas, r.left, r.top, r.left, r.bottom, mAxisLeft.getAxisLineColor(), mAxisLeft.getAxisLineWidth());
        mXAxisRenderer.renderAxisLabels(canvas);
    }

    private void drawLine(Canvas canvas, float x0, float y0, float x1, float y1, int color, float width) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        canvas.drawLine(x0, y0, x1, y1, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || isEmpty()) {
            return super.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * A tap in the content on a bar's column selects that bar (onValueSelected); a tap on the
     * selected bar clears the selection (onNothingSelected). Other taps change nothing.
     */
    private void onTap(float x, float y) {
        prepare();
        if (!mViewPortHandler.getContentRect().contains(x, y)) {
            return;
        }
        float value = mTransformer.pixelToValueX(x);
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (Math.abs(value - e.getX()) > mData.getBarWidth() / 2f) {
                    continue;
                }
                boolean second = s == mSelSet && i == mSelIndex;
                mSelSet = second ? -1 : s;
                mSelIndex = second ? -1 : i;
                invalidate();
                if (mListener != null && second) {
                    mListener.onNothingSelected();
                } else if (mListener != null) {
                    mListener.onValueSelected(e, new Highlight(e.getX(), e.getY(), s));
                }
                return;
            }
        }
    }
}
