/*
 * Finds EditTextActivity's title, right button, toolbar and edit field in a root view, and clears
 * those references on unbind. It sets no listeners, so there are none to remove.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

public class EditTextActivity_ViewBinding implements Unbinder {
  private EditTextActivity target;

  public EditTextActivity_ViewBinding(EditTextActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, with the field name in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editDevice = Utils.findRequiredViewAsType(source, R.id.edit_device, "field 'editDevice'", EditText.class);
  }

  @Override
  public void unbind() {
    EditTextActivity target = this.target;
    // Calling unbind again throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.toolbar = null;
    target.editDevice = null;
  }
}
