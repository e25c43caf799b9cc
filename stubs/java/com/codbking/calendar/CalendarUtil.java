// Stand-in for com.codbking.calendar.CalendarUtil (codbking CalendarExaple library): the date
// helpers the app calls. Written from the app's callers.
package com.codbking.calendar;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

    /** The date as {year, month (1 to 12), day}. */
    public static int[] getYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** Weekday of the day, 1 (Sunday) to 7 (Saturday); month is 1-based and may run past 12. */
    public static int getDayOfWeek(int y, int m, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }
}
