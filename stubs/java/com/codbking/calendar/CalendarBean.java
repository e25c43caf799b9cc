// Stand-in for com.codbking.calendar.CalendarBean (codbking CalendarExaple library): one day cell
// of a month grid. Written from the app's callers.
package com.codbking.calendar;

public class CalendarBean {

    public int year;
    /** Month, 1 to 12. */
    public int moth;
    public int day;
    /** -1: day of the previous month, 0: of the shown month, 1: of the next month. */
    public int mothFlag;
    /** Lunar day text, e.g. 初一. */
    public String chinaDay;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
