/*
 * Holds a test result as sixteen final strings, set once by the constructor, with one getter per
 * value. Nothing is parsed or checked, so units and formats are whatever the creator stored.
 * Because it is Serializable and has only String fields, the whole record can be put into an
 * Intent and read back on the next screen.
 */
package model;

import java.io.Serializable;

/**
 * One stored test result, all values as the stored text. It travels between screens as an intent
 * extra. The meal timing ("0" fasting, "1" to "3" hours after a meal) is also read as getId, which
 * the history chart puts before each bar's date.
 */
public class MeasurementRecord implements Serializable {
    /**
     * Pins the serialization identity, so the stream does not depend on a computed default that
     * changes with any edit to the class.
     */
    private static final long serialVersionUID = 1L;

    private final String glucose;
    private final String pulse;
    private final String bloodFlow;
    private final String hemoglobin;
    private final String spo2;
    private final String battery;
    private final String envTemp;
    private final String surfaceTemp;
    private final String envHumidity;
    private final String surfaceHumidity;
    private final String mealType;
    private final String date;
    private final String time;
    /**
     * Readers that need an instant should check for "" and fall back to date and time.
     */
    private final String dateTime;
    private final String notes;
    private final String imagePath;

    /**
     * glucose is in tenths of mmol/L ("56" is 5.6); date is "yyyy-MM-dd"; dateTime is the UTC test
     * time in ISO form, or "" when only date and time are known.
     */
    public MeasurementRecord(String glucose, String pulse, String bloodFlow, String hemoglobin,
                             String spo2, String battery, String envTemp, String surfaceTemp,
                             String envHumidity, String surfaceHumidity, String mealType,
                             String date, String time, String dateTime, String notes,
                             String imagePath) {
        // Every argument is stored as given, null included, with no trimming or checking.
        this.glucose = glucose;
        this.pulse = pulse;
        this.bloodFlow = bloodFlow;
        this.hemoglobin = hemoglobin;
        this.spo2 = spo2;
        this.battery = battery;
        this.envTemp = envTemp;
        this.surfaceTemp = surfaceTemp;
        this.envHumidity = envHumidity;
        this.surfaceHumidity = surfaceHumidity;
        this.mealType = mealType;
        this.date = date;
        this.time = time;
        this.dateTime = dateTime;
        this.notes = notes;
        this.imagePath = imagePath;
    }

    public String getGlucose() {
        return glucose;
    }

    public String getPulse() {
        return pulse;
    }

    public String getBloodFlow() {
        return bloodFlow;
    }

    public String getHemoglobin() {
        return hemoglobin;
    }

    public String getSpo2() {
        return spo2;
    }

    public String getBattery() {
        return battery;
    }

    public String getEnvTemp() {
        return envTemp;
    }

    public String getSurfaceTemp() {
        return surfaceTemp;
    }

    public String getEnvHumidity() {
        return envHumidity;
    }

    public String getSurfaceHumidity() {
        return surfaceHumidity;
    }

    public String getMealType() {
        return mealType;
    }

    /**
     * Returns the same value as getMealType, so it is not a unique key: two records with the same
     * meal timing give the same id.
     */
    public String getId() {
        return mealType;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getNotes() {
        return notes;
    }

    public String getImagePath() {
        return imagePath;
    }
}
