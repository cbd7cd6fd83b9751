/*
 * Shows a list of measurement records as a scrollable bar chart, with one bar per record at x
 * equal to its list index. populate binds the chart and builds labels and values from the record
 * field chosen by setSelectedItem, in the unit chosen by setSelectedUnit, so both setters must run
 * first. Each x label holds three space-separated tokens (an icon index, a date and a time), and
 * IconXAxisRenderer draws them stacked under the bar. Selecting a bar and then clearing the
 * selection opens ResultActivity for that record.
 */
package CustomControl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import database.AppDatabase;
import settings.AppSettings;
import model.MeasurementRecord;
import jp.e3e.caboc.R;
import jp.e3e.caboc.ResultActivity;

public class BarChartCustomView extends LinearLayout
{
    //ローカル保持用引数
    private String selectedUnit = "";
    /**
     * Picks the record field that createDataSets plots by matching one of its literal titles; any
     * other value gives an empty data set.
     */
    private String selectedItem;
    /**
     * Decimal places for the bar value text. createDataSets sets it per title and passes it to
     * StackedFormatter; it keeps its previous value when no title matches.
     */
    private int valueMode = 0;
    /**
     * populate fills this in the order no_food, one_hours, two_hours, three_hours, so label icon
     * indexes must be 0 to 3.
     */
    private Drawable[] iconDrawables;
    /**
     * A bar's x value equals its index in this list, which SelectionListener relies on to find the
     * chosen record.
     */
    private ArrayList<MeasurementRecord> records = new ArrayList<>();
    /**
     * Static, so every instance of this view shares and overwrites the same array; it is null
     * after a populate with no records.
     */
    private static String[] labelCache;
    
    //棒グラフ
    @BindView(R.id.chart) public BarChart mBarChart;

    /**
     * Remembers the x of the last selected bar. When the chart reports the selection cleared, it
     * starts ResultActivity with that record as an extra and then forgets the index.
     */
    private class SelectionListener implements OnChartValueSelectedListener
    {
        private int selectedIndex = -1;

        @Override
        public void onValueSelected(Entry e, Highlight h) {
            // Entries are built with x equal to the record index, so the cast gives the index
            // directly.
            selectedIndex = (int)e.getX();
        }

        @Override
        public void onNothingSelected() {
            // The range check skips clears that follow no selection (index -1) and indexes left
            // stale after records was replaced by a shorter list.
            if (selectedIndex >= 0  && selectedIndex < records.size()) {
                MeasurementRecord record = records.get(selectedIndex);
                Intent intent = new Intent(getContext(), ResultActivity.class);
                intent.putExtra(getContext().getResources().getString(R.string.responseText), record);
                getContext().startActivity(intent);
            }

            // Reset so that a second clear without a new selection does nothing.
            selectedIndex = -1;
        }
    }

    /**
     * Passes its arguments straight through; the decimals argument comes from valueMode.
     */
    private class StackedFormatter extends StackedValueFormatter
    {
        public StackedFormatter(boolean avoidZero, String appendix, int decimals) {
            super(avoidZero, appendix, decimals);
        }
    }

    private class ArrayLabelFormatter implements IAxisValueFormatter
    {
        private volatile String[] labels;

        ArrayLabelFormatter(String[] list) {
            labels = list;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Axis values are truncated to an index. A null array, or an index at or past the end,
            // gives an empty string, which the renderer skips.
            int index = (int)value;
            if (labels != null && index < labels.length)
                return labels[index];
            return "";
        }
    }

    /**
     * Replaces the default x-axis label drawing: each label is split into an icon index, a date
     * and a time, drawn top to bottom below the axis.
     */
    private class IconXAxisRenderer extends XAxisRenderer 
    {
        IconXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabels(Canvas c, float pos, MPPointF anchor)
        {
            // Sizes in pixels: a 16dp square icon and a 4.5dp gap between stacked items.
            final int imgSize = (int)Utils.convertDpToPixel(16f);
            final int halfImgSize = imgSize >> 1;
            final int vgap = (int)Utils.convertDpToPixel(4.5f);
            // A zero offset makes the stack start right at the position the chart passes in pos.
            mXAxis.setYOffset(0.0f);

            float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
            boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

            // Holds x,y pairs as pointValuesToPixel expects; only the x slots are filled and read.
            float[] positions = new float[mXAxis.mEntryCount * 2];
            for (int i = 0; i < positions.length; i += 2) {
                if (centeringEnabled) positions[i] = mXAxis.mCenteredEntries[i/2];
                else positions[i] = mXAxis.mEntries[i/2];
            }

            mTrans.pointValuesToPixel(positions);

            for (int i = 0; i < positions.length; i += 2) {
                float x = positions[i];
                // Labels whose bar is scrolled out of the viewport are skipped.
                if (mViewPortHandler.isInBoundsX(x)) {
                    String labelStr = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i/2], mXAxis);
                    if (labelStr != null && !labelStr.equals("")) {
                        String[] lines = labelStr.split("\\s+");
                        // Labels that do not split into exactly three tokens are not drawn at all.
                        if (lines.length == 3) {
                            float y = pos;
                            for (int lineIndex = 0; lineIndex < lines.length; ++lineIndex) {
                                switch (lineIndex) {
                                    case 0: // Image index
                                        // drawImage centres the icon on y, so y moves down half an
                                        // icon plus a gap before and after drawing. With 16dp and
                                        // 4.5dp the icon centre sits 12.5dp below pos and the date
                                        // starts 25dp below it.
                                        y += halfImgSize + vgap;
                                        // The first token is parsed as the drawable index, so a
                                        // non-numeric token throws NumberFormatException.
                                        Utils.drawImage(c, iconDrawables[Integer.parseInt(lines[lineIndex])], (int) x, (int) y, imgSize, imgSize);
                                        y += halfImgSize + vgap;
                                        break;
                                    case 1: // Date
                                    case 2: // Time
                                        if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                                            // avoid clipping of the last
                                            if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                                                float width = Utils.calcTextWidth(mAxisLabelPaint, lines[lineIndex]);
                                                if (width > mViewPortHandler.offsetRight() * 2 && x + width > mViewPortHandler.getChartWidth()) {
                                                    x -= width / 2.0f;
                                                }
                                            } else if (i == 0) { // avoid clipping of the first
                                                float width = Utils.calcTextWidth(mAxisLabelPaint, lines[lineIndex]);
                                                x += width / 2.0f;
                                            }
                                        }

                                        Utils.drawXAxisValue(c, lines[lineIndex], x, y, mAxisLabelPaint, anchor, labelRotationAngleDegrees);
                                        // Each text line moves y down by its own height plus the
                                        // gap.
                                        y += Utils.calcTextHeight(mAxisLabelPaint, lines[lineIndex]) + vgap;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public BarChartCustomView(Context context) {
        super(context);
    }

    public BarChartCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //タイトルに応じてBarEntryの配列を生成してSetにして戻す
    private ArrayList<IBarDataSet> createDataSets(String title) {

        // Each record gives one entry at x equal to its index. Values are parsed from the record's
        // string fields, so a non-numeric field throws NumberFormatException.
        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < records.size(); ++i) {
            int id = Integer.valueOf(records.get(i).getId());
            if (title.equals("GlucoseValue")) {
                // Stored glucose is in tenths: "1056" becomes 105.6, used as is for the mMolText
                // unit and otherwise passed through AppSettings.toMgdl.
                Double value = Double.parseDouble(records.get(i).getGlucose()) / 10;
                float val = 0f;
                if (selectedUnit.equals(getResources().getString(R.string.mMolText))) {
                    val = Float.parseFloat(String.valueOf(value).replace(',', '.'));
                }
                else {
                    String fValueString = String.valueOf(AppSettings.toMgdl(value));
                    val = Float.valueOf(fValueString.replace(',', '.'));
                }
                values.add( new BarEntry(i, val));
                valueMode = 1;
            }
            else if (title.equals("Pulse")) {
                // Pulse, Speed and Spo2 are plotted as stored; the round trip through double and
                // string only converts the type.
                String data = String.valueOf(Double.valueOf(Double.parseDouble(records.get(i).getPulse())));
                values.add( new BarEntry(i, Float.valueOf(data)));
                valueMode = 0;
            }
            else if (title.equals("Speed")) {
                String data = String.valueOf(Double.valueOf(Double.parseDouble(records.get(i).getBloodFlow())));
                values.add( new BarEntry(i, Float.valueOf(data)));
                valueMode = 2;
            }
            else if (title.equals("Heamoglobin")) {
                String valueData = "";
                // Stored hemoglobin is divided by 100 for g/dl and shown with two decimals, so
                // 1450 becomes 14.5. Otherwise it is divided by 10 and shown with one decimal,
                // giving 145.0.
                if (selectedUnit.equals(getResources().getString(R.string.gPerdl))) {
                    valueData = String.valueOf(Double.valueOf(Double.parseDouble(records.get(i).getHemoglobin()) / 100)).replace(',', '.');
                    values.add(new BarEntry(i, Float.valueOf(valueData)));
                    valueMode = 2;
                }
                else{
                    valueData = String.valueOf(Double.valueOf(Double.parseDouble(records.get(i).getHemoglobin()) / 10)).replace(',', '.');
                    values.add(new BarEntry(i, Float.valueOf(valueData)));
                    valueMode = 1;
                }
            }
            else if (title.equals("Spo2")) {
                String data = String.valueOf(Double.valueOf(Double.parseDouble(records.get(i).getSpo2())));
                values.add( new BarEntry(i, Float.valueOf(data)));
                valueMode = 0;
            }
        }

        BarDataSet barDataSet = new BarDataSet(values, "label");
        barDataSet.setValueFormatter(new StackedFormatter(false, "", valueMode));
        // textColor is read here, so populate resolves the colours before calling this method.
        barDataSet.setValueTextColor(textColor);
        barDataSet.setValueTextSize(11.5f);
        // The chart cycles through these two colours by entry index, so neighbouring bars
        // alternate.
        barDataSet.setColors(new int[] {
                R.color.cabocBase,
                R.color.cabocBaseLite},
                getContext());

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        return dataSets;
    }

    private String[] getLabelArray() {
        records.trimToSize();
        int N = records.size();
        // The shared static array is reused when its length already matches, so a slot not
        // rewritten below keeps its earlier label.
        if (labelCache == null || labelCache.length != N) {
            labelCache = new String[N];
        }

        for (int i = 0; i < N; ++i) {
            String id = records.get(i).getId();
            // LocalDateTime.toString gives ISO text, so characters 0 to 9 are the date and 11 to
            // 15 are the hours and minutes.
            String strDateTime = AppDatabase.parseDateTime(records.get(i).getDateTime()).toLocalDateTime().toString();
            String strDate = strDateTime.substring(0, 10);
            String strTime = strDateTime.substring(11, 16);

            try {
                strDate = AppSettings.formatDate(strDate, "yyyy-MM-dd");
                // The second part is printed first, so parts 7 and 3 become 03/07.
                String strs[] = strDate.split("-");

                // Compose date string
                if (strs.length >= 2) {
                    int month = Integer.valueOf(strs[1]);
                    int date = Integer.valueOf(strs[0]);
                    strDate = String.format(Locale.US, "%02d/%02d", month, date);
                }

                // The id becomes the first label token, which IconXAxisRenderer parses as the icon
                // index.
                labelCache[i] = id + " " + strDate + " " + strTime;

            } catch (ParseException e) {
                // On a parse failure this slot is left as it was: null in a new array, or an
                // earlier label.
                e.printStackTrace();
            }
        }
        return labelCache;
    }

    /**
     * Resolved in populate and used for text, axis lines and grid lines.
     */
    int textColor, gridColor;

    public void populate(Context context, ArrayList<MeasurementRecord> records)
    {
        // Cache the history stamps
        iconDrawables = new Drawable[]{
            android.support.v4.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.no_food_history, getContext().getTheme()),
            android.support.v4.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.one_hours_history, getContext().getTheme()),
            android.support.v4.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.two_hours_history, getContext().getTheme()),
            android.support.v4.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.three_hours_history, getContext().getTheme())
        };

        // The list is stored by reference; SelectionListener and getLabelArray read it later.
        this.records = records;

        // Inflating with this view as root attaches the layout, and ButterKnife then assigns
        // mBarChart from it.
        View root = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bar_chart_custom_view,this);
        ButterKnife.bind(this, root);

        // The theme-aware getColor overload exists from API 23; older versions use the
        // single-argument form.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            textColor = context.getResources().getColor( R.color.cabocFont, context.getTheme() );
            gridColor = context.getResources().getColor( R.color.cabocBaseDisabled, context.getTheme() );
        }
        else
        {

            textColor = context.getResources().getColor( R.color.cabocFont );
            gridColor = context.getResources().getColor( R.color.cabocBaseDisabled );
        }

        assert mBarChart != null;

        BarData data;
        // With records, the chart gets labels and one data set and accepts touches. With none, it
        // gets an empty BarData, touches are off and the no-record text is shown.
        if (!this.records.isEmpty()) {
            labelCache = getLabelArray();
            ArrayList<IBarDataSet> dataSets = createDataSets(selectedItem);

            data = new BarData(dataSets);
            mBarChart.setTouchEnabled(true);
        } else {
            // Set to null so the axis formatter returns empty labels.
            labelCache = null;
            data = new BarData();
            mBarChart.setTouchEnabled(false);
            mBarChart.setNoDataText(getResources().getString(R.string.noRecordFound));
            mBarChart.setNoDataTextColor(textColor);
        }

        // Bars sit one x unit apart, so a width of 0.85 leaves a 0.15 gap between them.
        data.setBarWidth(0.85f); // set custom bar width
        data.notifyDataChanged();
        mBarChart.setData(data);
        mBarChart.setAutoScaleMinMaxEnabled(true);

        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getDescription().setText("");

        //setup name label
        XAxis xl = mBarChart.getXAxis();
        xl.setValueFormatter(new ArrayLabelFormatter(labelCache));
        xl.setTextColor(textColor);
        xl.setAxisLineWidth(1.25f);
        xl.setAxisLineColor(textColor);
        xl.setDrawGridLines(false);
        xl.setGridColor(gridColor);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps axis labels on whole x values, one per record index.
        xl.setGranularityEnabled(true);
        xl.setGranularity(1f);
        mBarChart.setXAxisRenderer(new IconXAxisRenderer(mBarChart.getViewPortHandler(), xl, mBarChart.getTransformer(YAxis.AxisDependency.LEFT)));

        YAxis yl = mBarChart.getAxisLeft();
        yl.setAxisMinimum(0);
        yl.setTextColor(textColor);
        yl.setAxisLineWidth(1.25f);
        yl.setAxisLineColor(textColor);
        yl.setGridColor(gridColor);
        yl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Right-aligns the truncated value in five characters, so 42.7 becomes three
                // spaces followed by 42.
                return String.format(Locale.US, "%5d", (int)value);
            }
        });

        Point screenSize = new Point();
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);
        int screenWidth, screenHeight;
        if (screenSize.x < screenSize.y) {
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        } else {
            screenWidth = screenSize.y;
            screenHeight = screenSize.x;
        }
        // Bottom room for the icon and two text lines: 2.5% of the current display height, but at
        // least 20dp. A 1920-pixel-tall display gives 48 pixels.
        float vTextHeight = screenSize.y * 0.025f;
        final float miniDPIOffset = Utils.convertDpToPixel(20f);
        vTextHeight = (vTextHeight < miniDPIOffset) ? miniDPIOffset : vTextHeight;
        mBarChart.setExtraBottomOffset(vTextHeight);
        mBarChart.animateY(1500);
        mBarChart.getLegend().setEnabled(false);
        // Minimum and maximum are both 8, so eight bars show at a time and the rest are reached by
        // scrolling.
        mBarChart.setVisibleXRange(8, 8);
        mBarChart.setScaleEnabled(false);
        mBarChart.setOnChartValueSelectedListener(new SelectionListener());
        mBarChart.notifyDataSetChanged();
        mBarChart.invalidate();

    }

    public void setSelectedItem(String item) {
        selectedItem = item;
    }

    public void setSelectedUnit(String unit) {
        selectedUnit = unit;
    }
}
