/*
 * Attaches AddFriendActivity's title, toolbar, input field and right button from a root view, and
 * sends right-button clicks to onClick. On unbind it drops both the field references and the click
 * listener.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View btnRightView;

  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editDevice = Utils.findRequiredViewAsType(source, R.id.edit_device, "field 'editDevice'", EditText.class);
    // The button view is kept in btnRightView so unbind can remove its listener later.
    View view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so quick double presses don't start
    // several searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.editDevice = null;
    target.btnRight = null;

    // Removing the listener stops the button from calling into the activity after unbind.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
