/*
 * Binds HealthFragment's four annotated view fields to the views with the matching ids in the
 * inflated layout, and sets them back to null on unbind.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.widget.SwipeRefreshView;

public class HealthFragment_ViewBinding implements Unbinder {
  private HealthFragment target;

  public HealthFragment_ViewBinding(HealthFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is used in
    // the error raised when it does not.
    target.rcyPupillus = Utils.findRequiredViewAsType(source, R.id.rcy_pupillus, "field 'rcyPupillus'", RecyclerView.class);
    target.srlPupillus = Utils.findRequiredViewAsType(source, R.id.srl_pupillus, "field 'srlPupillus'", SwipeRefreshView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    HealthFragment target = this.target;
    // Clearing target at the next step makes a second unbind call fail here rather than null the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyPupillus = null;
    target.srlPupillus = null;
    target.title = null;
    target.toolbar = null;
  }
}
