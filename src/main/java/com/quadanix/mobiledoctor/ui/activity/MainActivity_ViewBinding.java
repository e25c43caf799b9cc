/*
 * Binds MainActivity's nsv field to the required R.id.nsv view, failing if the layout lacks it,
 * and clears the field again on unbind.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.widget.NavigationScrollView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NavigationScrollView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsv = null;
  }
}
