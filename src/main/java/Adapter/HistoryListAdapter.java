/*
 * Binds a list of MeasurementRecord to a RecyclerView in one of two modes, picked by whether
 * historyType is null. In the first mode each row shows one measurement of the record; in the
 * second it shows a summary of all of them. The static helpers unitName, valueOf and format turn a
 * stored field into the number and unit text shown. localTime moves the stored UTC time into the
 * device's zone. onBindViewHolder and summary call these helpers in that order, and a tap starts
 * ResultActivity with the tapped record.
 */
package Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import database.AppDatabase;
import settings.AppSettings;

import model.MeasurementRecord;

import java.util.ArrayList;
import java.util.Locale;

import org.threeten.bp.ZonedDateTime;

import jp.e3e.caboc.R;
import jp.e3e.caboc.ResultActivity;

/**
 * Measurement records, one cell each with the meal-timing icon, the date, the time and the value
 * of the history type ("GlucoseValue", "Pulse", "Speed", "Heamoglobin" or "Spo2") in the unit
 * measurementName. With a null history type each row shows every item of its record instead (the
 * measurement record list). A tap opens the record's result.
 */
public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.DataHolder> {

    /** The history types in the order of their names in ITEM_NAMES. */
    public static final String[] ITEMS = {"GlucoseValue", "Pulse", "Speed", "Heamoglobin", "Spo2"};
    /**
     * Runs parallel to ITEMS: ITEM_NAMES[i] is the label summary puts before the value of
     * ITEMS[i], so both arrays must keep the same length and order.
     */
    private static final int[] ITEM_NAMES = {R.string.history_glucose, R.string.history_pulse,
            R.string.history_blood_flow, R.string.history_hemoglobin, R.string.history_spo2};
    /** Indexed by the meal timing: fasting, then 1, 2 and 3 hours after a meal. */
    private static final int[] MEAL_ICONS = {R.drawable.no_food_history,
            R.drawable.one_hours_history, R.drawable.two_hours_history,
            R.drawable.three_hours_history};

    private Context context;
    private ArrayList<MeasurementRecord> items;
    /**
     * Null selects the summary mode. onCreateViewHolder picks the layout from it and
     * onBindViewHolder the content, and the two must agree because timeText exists only in the
     * single-value layout.
     */
    private String historyType;
    private String measurementName;

    public HistoryListAdapter(Context context, ArrayList<MeasurementRecord> items,
                              String historyType, String measurementName) {
        this.context = context;
        this.items = items;
        this.historyType = historyType;
        this.measurementName = measurementName;
    }

    public void setItems(ArrayList<MeasurementRecord> items) {
        this.items = items;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public void setMeasurementName(String measurementName) {
        this.measurementName = measurementName;
    }

    /**
     * The name of unit number unitIndex of the type: glucose 0 mmol/L, 1 mg/dL; hemoglobin 0 g/L,
     * 1 g/dL. Pulse and SpO2 have one unit each and blood flow none, whatever the index.
     */
    public static String unitName(Context context, String type, int unitIndex) {
        switch (type) {
            case "GlucoseValue":
                // Any index other than 0 gives the second unit, so both 1 and 5 give mg/dL.
                return context.getString(unitIndex == 0 ? R.string.mMolText : R.string.mMgdlText);
            case "Heamoglobin":
                return context.getString(unitIndex == 0 ? R.string.gPerL : R.string.gPerdl);
            case "Pulse":
                return context.getString(R.string.bpmText);
            case "Spo2":
                return context.getString(R.string.percentText);
            default:
                // Speed and any unknown type have no unit text; summary checks for this empty text
                // so it adds no trailing space.
                return "";
        }
    }

    /**
     * The value of the type in the unit, as the history chart draws it: glucose is stored in
     * tenths of mmol/L, hemoglobin in tenths of g/L.
     */
    public static double valueOf(Context context, MeasurementRecord record, String type,
                                 String unit) {
        switch (type) {
            case "GlucoseValue":
                // For example, a stored "56" gives 5.6 mmol/L. Any unit text other than the mmol/L
                // string counts as mg/dL and goes through AppSettings.toMgdl.
                double mmol = Double.parseDouble(record.getGlucose()) / 10;
                return unit.equals(context.getString(R.string.mMolText)) ? mmol
                        : AppSettings.toMgdl(mmol);
            case "Heamoglobin":
                // A stored "1450" gives 145.0 g/L, or 14.5 g/dL; only the exact g/dL string
                // selects the divisor 100.
                return Double.parseDouble(record.getHemoglobin())
                        / (unit.equals(context.getString(R.string.gPerdl)) ? 100 : 10);
            case "Pulse":
                return Double.parseDouble(record.getPulse());
            case "Speed":
                return Double.parseDouble(record.getBloodFlow());
            default:
                return Double.parseDouble(record.getSpo2());
        }
    }

    /** The value with as many decimals as the history chart gives the type and unit. */
    public static String format(Context context, double value, String type, String unit) {
        int decimals;
        switch (type) {
            case "GlucoseValue":
                decimals = 1;
                break;
            case "Heamoglobin":
                // g/dL values are ten times smaller than g/L values, so they get one more decimal:
                // 14.5 shows as "14.50".
                decimals = unit.equals(context.getString(R.string.gPerdl)) ? 2 : 1;
                break;
            case "Speed":
                decimals = 2;
                break;
            default:
                decimals = 0;
        }
        // Locale.US keeps the decimal separator a dot whatever the phone's language, and "%.0f"
        // rounds, so a pulse of 72.6 shows as "73".
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /** The local test time of the record, from its UTC time. */
    public static ZonedDateTime localTime(MeasurementRecord record) {
        return AppDatabase.parseDateTime(record.getDateTime());
    }

    public class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mealTypeImage;
        TextView dateText;
        /** Null in the rows of the measurement record list, which show date and time together. */
        TextView timeText;
        TextView valueText;
        TextView unitText;

        DataHolder(View view) {
            super(view);
            mealTypeImage = view.findViewById(R.id.mealTypeImage);
            dateText = view.findViewById(R.id.dateText);
            timeText = view.findViewById(R.id.timeText);
            valueText = view.findViewById(R.id.valueText);
            unitText = view.findViewById(R.id.unitText);
            // The whole row is the click target. One listener per holder serves every record later
            // bound to it, which is why onClick looks up the position at tap time.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION (-1) comes while the item is being removed or the data has changed but
            // is not yet laid out; ignoring the tap avoids indexing items with it.
            if (position == RecyclerView.NO_POSITION) return;
            Intent intent = new Intent(context, ResultActivity.class);
            // The record goes in under the text of R.string.responseText, so ResultActivity has to
            // read it back under that same key.
            intent.putExtra(context.getString(R.string.responseText), items.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = historyType == null ? R.layout.measurement_record_row
                : R.layout.history_list_row;
        return new DataHolder(LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(DataHolder holder, int position) {
        MeasurementRecord record = items.get(position);

        String mealType = record.getMealType();
        // Only the single digits 0 to 3 index MEAL_ICONS; null, "4" or "12" leave the icon empty.
        if (mealType != null && mealType.matches("[0-3]")) {
            holder.mealTypeImage.setImageResource(MEAL_ICONS[Integer.parseInt(mealType)]);
        } else {
            // Holders are reused, so without this clear a row would keep the icon of the record
            // bound to it before.
            holder.mealTypeImage.setImageDrawable(null);
        }

        ZonedDateTime time = localTime(record);
        String date = String.format(Locale.US, "%02d/%02d", time.getMonthValue(), time.getDayOfMonth());
        String clock = String.format(Locale.US, "%02d:%02d", time.getHour(), time.getMinute());

        if (historyType == null) {
            // The summary layout has no timeText, so the year, date and time share dateText in the
            // form yyyy/MM/dd HH:mm.
            holder.dateText.setText(String.format(Locale.US, "%04d", time.getYear()) + "/" + date + " " + clock);
            holder.valueText.setText(summary(record));
        } else {
            holder.dateText.setText(date);
            holder.timeText.setText(clock);
            // With no unit chosen, unit 0 of the type is used (mmol/L for glucose, g/L for
            // hemoglobin), and valueOf, format and unitText all receive that same text.
            String unit = measurementName == null || measurementName.isEmpty()
                    ? unitName(context, historyType, 0) : measurementName;
            holder.valueText.setText(format(context, valueOf(context, record, historyType, unit),
                    historyType, unit));
            holder.unitText.setText(unit);
        }
    }

    /** Every item of the record in the user's units, e.g. "Glucose 5.6 mmol/L". */
    private String summary(MeasurementRecord record) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ITEMS.length; ++i) {
            // Hemoglobin follows the user's hemoglobin unit. Every other item takes the glucose
            // unit index, which only glucose actually uses.
            String unit = unitName(context, ITEMS[i], ITEMS[i].equals("Heamoglobin")
                    ? AppSettings.getHemoglobinUnit() : AppSettings.getGlucoseUnit());
            // An even index starts a new line, so items 0 and 1 share the first line, 2 and 3 the
            // second, and 4 stands alone.
            if (i > 0) text.append(i % 2 == 0 ? "\n" : "   ");
            text.append(context.getString(ITEM_NAMES[i])).append(' ')
                    .append(format(context, valueOf(context, record, ITEMS[i], unit), ITEMS[i], unit));
            if (!unit.isEmpty()) text.append(' ').append(unit);
        }
        return text.toString();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
