// Stand-in for com.codbking.calendar.CaledarAdapter (codbking CalendarExaple library, name spelled
// as there): makes or refills the view of one day cell. Written from the app's callers.
package com.codbking.calendar;

import android.view.View;
import android.view.ViewGroup;

public interface CaledarAdapter {
    View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
