/*
 * Wires PersonDetailActivity's views for ButterKnife. Each required view is looked up in the
 * source view, cast to its field type and stored on the target, and seven of them also get a
 * debouncing click listener that calls target.onClick. The clickable views are kept in private
 * fields so that unbind can detach their listeners after it nulls the target's fields.
 * Utils.findRequiredView throws if an id is missing, so the layout must contain all eight ids.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private PersonDetailActivity target;

  /**
   * This field and the six below hold the clickable views only so that unbind can remove the
   * listeners from the same views.
   */
  private View viewBtnLeft;

  private View viewTitle;

  private View viewBtnRight;

  private View viewToolbar;

  private View viewHead;

  private View viewSendMsg;

  private View viewHealthData;

  public PersonDetailActivity_ViewBinding(PersonDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: find it, cast it into the target field, remember it, then
    // attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", TextView.class);
    viewBtnLeft = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to
    // doClick, which calls the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onClick'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    viewToolbar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head, "field 'head' and method 'onClick'");
    target.head = Utils.castView(view, R.id.head, "field 'head'", CircleImageView.class);
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_msg, "field 'sendMsg' and method 'onClick'");
    target.sendMsg = Utils.castView(view, R.id.send_msg, "field 'sendMsg'", TextView.class);
    viewSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_data, "field 'healthData' and method 'onClick'");
    target.healthData = Utils.castView(view, R.id.health_data, "field 'healthData'", TextView.class);
    viewHealthData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // name has no click handler, so it is only looked up and cast.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.btnLeft = null;
    target.title = null;
    target.btnRight = null;
    target.toolbar = null;
    target.head = null;
    target.sendMsg = null;
    target.healthData = null;
    target.name = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewToolbar.setOnClickListener(null);
    viewToolbar = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
    viewHealthData.setOnClickListener(null);
    viewHealthData = null;
  }
}
