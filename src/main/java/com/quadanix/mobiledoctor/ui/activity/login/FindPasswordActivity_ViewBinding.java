/*
 * Wires FindPasswordActivity's four input fields and its two click handlers to views found by id
 * in the given source view. The code button's listener passes the clicked view, cast to TextView,
 * to getCode, and the submit button calls submit. unbind releases everything it set.
 */
package com.quadanix.mobiledoctor.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind finds it null and throws.
   */
  private FindPasswordActivity target;

  private View codeButtonView;

  private View submitView;

  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.rePassword = Utils.findRequiredViewAsType(source, R.id.re_password, "field 'rePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "method 'getCode'");
    codeButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot send two code
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to TextView, which getCode hands to CodeCountdown.
        target.getCode(Utils.castParam(v, "doClick", 0, "getCode", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    FindPasswordActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.code = null;
    target.password = null;
    target.rePassword = null;

    // Listeners are removed before the view references are dropped so the views no longer call
    // into the old activity.
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
