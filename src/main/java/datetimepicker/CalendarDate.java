/*
 * Wraps one moment as both a Date and a Calendar in the default time zone. It can be built from
 * the current time, from separate fields or from an existing Date, and the getters read year,
 * month, day, hour and minute back through the Calendar.
 */
package datetimepicker;

import java.util.Calendar;
import java.util.Date;

public class CalendarDate {
    private Calendar calendar;
    private Date date;

    public CalendarDate(){
        this(new Date());
    }

    public CalendarDate(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute){
        this(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
    }

    /**
     * Calendar is lenient, so an out-of-range field rolls over: month 12 of a year becomes January
     * of the next. The milliseconds keep the current time's value because set leaves them alone.
     */
    public CalendarDate(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int second){
        calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, second);
        date = calendar.getTime();
    }

    /**
     * The given Date object itself is kept and returned by getDate.
     */
    public CalendarDate(Date date){
        this.date = date;
        calendar = Calendar.getInstance();
        calendar.setTime(this.date);
    }

    public Date getDate(){ return date; }

    public int getYear(){
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Zero-based, as in Calendar: January is 0.
     */
    public int getMonth(){
        return calendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth(){
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour(){
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute(){
        return calendar.get(Calendar.MINUTE);
    }
}
