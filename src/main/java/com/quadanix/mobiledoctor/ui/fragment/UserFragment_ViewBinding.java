/*
 * Finds UserFragment's views once, when constructed from the inflated root view, and writes them
 * into the fragment's fields; unbind later nulls those fields and detaches the listeners. Of the
 * sixteen bound fields, seven are clickable and are also kept here in their own View fields, while
 * the other nine are only assigned.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Butter Knife binding for UserFragment. Every @OnClick view routes its click to onClick, which
 * picks the action by view id, and is kept in its own field so unbind can remove its listener.
 */
public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment; setting it to null is what marks the bindings as
   * cleared.
   */
  private UserFragment target;

  /**
   * Each stored clickable view lets unbind remove its listener after the fragment's own field has
   * been nulled.
   */
  private View viewExit;

  private View viewHead;

  private View viewNameLayout;

  private View viewSexLayout;

  private View viewPasswordLayout;

  private View viewTvSchedule;

  private View viewTvAbout;

  /**
   * Utils throws, quoting the given description, when an id is missing from source or the view has
   * another type. A layout change that drops or retypes one of these ids therefore fails at bind
   * time.
   */
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    View view;
    // Views without a listener are found and cast in a single call.
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    // Clickable views are found first as a plain View, so the same reference can be cast into the
    // fragment field and also stored here for unbind.
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onClick'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", Button.class);
    viewExit = view;
    // Butter Knife's debouncing listener ignores clicks that arrive before the main thread has run
    // the re-enable step posted after an earlier click, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Captures the constructor parameter rather than the field, so the listener holds the
        // fragment for as long as it stays on the view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head, "field 'head' and method 'onClick'");
    target.head = Utils.castView(view, R.id.head, "field 'head'", LinearLayout.class);
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The clickable name entry uses the id _name, separate from the name TextView bound just
    // above; sex and password follow the same pattern.
    view = Utils.findRequiredView(source, R.id._name, "field 'nameLayout' and method 'onClick'");
    target.nameLayout = Utils.castView(view, R.id._name, "field 'nameLayout'", LinearLayout.class);
    viewNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    view = Utils.findRequiredView(source, R.id._sex, "field 'sexLayout' and method 'onClick'");
    target.sexLayout = Utils.castView(view, R.id._sex, "field 'sexLayout'", LinearLayout.class);
    viewSexLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
    // birthLayout gets no listener, so no click on it reaches onClick through this binding.
    target.birthLayout = Utils.findRequiredViewAsType(source, R.id._birth, "field 'birthLayout'", LinearLayout.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextView.class);
    view = Utils.findRequiredView(source, R.id._password, "field 'passwordLayout' and method 'onClick'");
    target.passwordLayout = Utils.castView(view, R.id._password, "field 'passwordLayout'", LinearLayout.class);
    viewPasswordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_schedule, "field 'tvSchedule' and method 'onClick'");
    target.tvSchedule = Utils.castView(view, R.id.tv_schedule, "field 'tvSchedule'", TextView.class);
    viewTvSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'onClick'");
    target.tvAbout = Utils.castView(view, R.id.tv_about, "field 'tvAbout'", TextView.class);
    viewTvAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call is rejected even if a later step here
    // throws.
    this.target = null;

    // Nulling the fields stops the fragment, which can outlive its view, from keeping the old view
    // tree in memory.
    target.btnRight = null;
    target.exit = null;
    target.head = null;
    target.image = null;
    target.name = null;
    target.nameLayout = null;
    target.sex = null;
    target.sexLayout = null;
    target.birth = null;
    target.birthLayout = null;
    target.password = null;
    target.passwordLayout = null;
    target.tvSchedule = null;
    target.tvAbout = null;
    target.toolbar = null;
    target.title = null;

    // Each listener holds the fragment, so it is removed too; the stored views are the only way to
    // reach the listeners now that the fragment's fields are null.
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewNameLayout.setOnClickListener(null);
    viewNameLayout = null;
    viewSexLayout.setOnClickListener(null);
    viewSexLayout = null;
    viewPasswordLayout.setOnClickListener(null);
    viewPasswordLayout = null;
    viewTvSchedule.setOnClickListener(null);
    viewTvSchedule = null;
    viewTvAbout.setOnClickListener(null);
    viewTvAbout = null;
  }
}
