// Stand-in for com.codbking.calendar.CalendarFactory (codbking CalendarExaple library): builds the
// 42 day cells of a month page, Sunday first, with lunar day texts from the platform's ICU
// ChineseCalendar. Written from the app's callers.
package com.codbking.calendar;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarFactory {

    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** Cells from the Sunday on or before the 1st of month m (1-based, may run past 12) of year y. */
    public static List<CalendarBean> getMonthOfDayList(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int shown = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        List<CalendarBean> list = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            CalendarBean bean = new CalendarBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            bean.mothFlag = Integer.signum(c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) - shown);
            bean.chinaDay = lunarDay(new ChineseCalendar(c.getTime()).get(ChineseCalendar.DAY_OF_MONTH));
            list.add(bean);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    private static String lunarDay(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return TENS[day / 10] + UNITS[day % 10 - 1];
    }
}
