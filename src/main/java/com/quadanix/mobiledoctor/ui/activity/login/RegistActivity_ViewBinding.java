/*
 * Connects RegistActivity to its layout. The constructor finds each required view in source and
 * stores the text fields and checkbox straight into the activity's fields. It then gives the
 * privacy link, the code button and the register button each a debouncing click listener that
 * calls the matching activity method. The clickable views are kept in fields so unbind can detach
 * their listeners and drop every reference the constructor set.
 */
package com.quadanix.mobiledoctor.ui.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

public class RegistActivity_ViewBinding implements Unbinder {
    private RegistActivity target;

    private View privacyView;
    private View codeButtonView;
    private View registView;

    public RegistActivity_ViewBinding(final RegistActivity target, View source) {
        this.target = target;

        View view;
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.privacy, "method 'onClick'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_code, "method 'getCode'");
        codeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is cast to TextView because getCode binds its countdown to that
                // button.
                target.getCode(Utils.castParam(v, "doClick", 0, "getCode", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.regist, "method 'regist'");
        registView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.regist();
            }
        });
    }

    @Override
    public void unbind() {
        RegistActivity target = this.target;
        // A second unbind call throws; clearing target first marks these bindings as released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mobile = null;
        target.code = null;
        target.password = null;
        target.checkbox = null;

        privacyView.setOnClickListener(null);
        privacyView = null;
        codeButtonView.setOnClickListener(null);
        codeButtonView = null;
        registView.setOnClickListener(null);
        registView = null;
    }
}
