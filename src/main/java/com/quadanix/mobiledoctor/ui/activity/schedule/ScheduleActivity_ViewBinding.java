/*
 * Looks up the calendar, the schedule list and the calendar layout in source and stores them in
 * ScheduleActivity's fields. unbind clears those fields and throws if it is called a second time.
 */
package com.quadanix.mobiledoctor.ui.activity.schedule;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.codbking.calendar.CalendarLayout;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.widget.CalendarDateView;

public class ScheduleActivity_ViewBinding implements Unbinder {
    private ScheduleActivity target;

    public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        target.mCalendarDateView = Utils.findRequiredViewAsType(source, R.id.calendarDateView, "field 'mCalendarDateView'", CalendarDateView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
        target.calendarlayout = Utils.findRequiredViewAsType(source, R.id.calendarlayout, "field 'calendarlayout'", CalendarLayout.class);
    }

    @Override
    public void unbind() {
        ScheduleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarDateView = null;
        target.recyclerView = null;
        target.calendarlayout = null;
    }
}
