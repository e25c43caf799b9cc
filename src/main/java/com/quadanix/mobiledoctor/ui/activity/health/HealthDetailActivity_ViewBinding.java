/*
 * Wires the detail screen's views to its fields and click handler. The constructor looks up three
 * required views into the activity's fields and attaches debounced listeners to four more, all
 * calling the same onClick. unbind later clears both.
 */
package com.quadanix.mobiledoctor.ui.activity.health;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

public class HealthDetailActivity_ViewBinding implements Unbinder {
  private HealthDetailActivity target;

  private View showDataView;

  private View settingRangeView;

  private View unitView;

  private View alarmView;

  public HealthDetailActivity_ViewBinding(final HealthDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or has another type, so the layout must
    // contain each of these ids.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.settingRange = Utils.findRequiredViewAsType(source, R.id.setting_range, "field 'settingRange'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_data, "method 'onClick'");
    showDataView = view;
    // The debouncing listener ignores a rapid repeat click, so a double tap does not open two
    // screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id._setting_range, "method 'onClick'");
    settingRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id._unit, "method 'onClick'");
    unitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm, "method 'onClick'");
    alarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Can run only once: target is nulled first, so a second call throws. Fields and listeners are
   * cleared so the views stop referring to the activity.
   */
  @Override
  public void unbind() {
    HealthDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.settingRange = null;
    target.unit = null;

    showDataView.setOnClickListener(null);
    showDataView = null;
    settingRangeView.setOnClickListener(null);
    settingRangeView = null;
    unitView.setOnClickListener(null);
    unitView = null;
    alarmView.setOnClickListener(null);
    alarmView = null;
  }
}
