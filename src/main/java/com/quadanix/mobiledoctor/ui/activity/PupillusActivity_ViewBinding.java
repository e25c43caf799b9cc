/*
 * Wires PupillusActivity's name text and image fields and attaches debouncing click listeners to
 * btn_msg and btn_data that call onClick. The activity has no fields for the two buttons, so only
 * this binding holds them.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

public class PupillusActivity_ViewBinding implements Unbinder {
  private PupillusActivity target;

  /**
   * Kept here because the activity has no field for this button; unbind needs it to remove the
   * listener.
   */
  private View viewBtnMsg;

  private View viewBtnData;

  public PupillusActivity_ViewBinding(PupillusActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    // The lookup throws if btn_msg is absent from the layout.
    viewBtnMsg = Utils.findRequiredView(source, R.id.btn_msg, "method 'onClick'");
    viewBtnMsg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewBtnData = Utils.findRequiredView(source, R.id.btn_data, "method 'onClick'");
    viewBtnData.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PupillusActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivImage = null;

    viewBtnMsg.setOnClickListener(null);
    viewBtnMsg = null;
    viewBtnData.setOnClickListener(null);
    viewBtnData = null;
  }
}
