/*
 * Connects ScheduleDetailsActivity to its layout. The constructor looks up each required view,
 * stores it in the activity's fields, and routes clicks on the type, start, end and guardian rows
 * to the activity's onClick through debouncing listeners that drop rapid repeat taps. unbind()
 * reverses all of this and may run only once.
 */
package com.quadanix.mobiledoctor.ui.activity.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

public class ScheduleDetailsActivity_ViewBinding implements Unbinder {
	private ScheduleDetailsActivity target;

	/**
	 * The clickable rows are kept here so unbind can remove their listeners after the activity's
	 * fields are cleared.
	 */
	private View viewLlType;
	private View viewLlStart;
	private View viewLlEnd;
	private View viewLlUnGuardian;

	public ScheduleDetailsActivity_ViewBinding(final ScheduleDetailsActivity target, View source) {
		this.target = target;

		View view;
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
		target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
		// ll_type is both stored in a field and given a click listener, so a single lookup serves
		// both.
		view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onClick'");
		target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", LinearLayout.class);
		viewLlType = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvUnGuardian = Utils.findRequiredViewAsType(source, R.id.tv_unGuardian, "field 'tvUnGuardian'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ll_start, "method 'onClick'");
		viewLlStart = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_end, "method 'onClick'");
		viewLlEnd = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_unGuardian, "method 'onClick'");
		viewLlUnGuardian = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		ScheduleDetailsActivity target = this.target;
		// A second unbind finds target already null and throws, so callers must unbind exactly
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvContent = null;
		target.tvType = null;
		target.llType = null;
		target.tvUnGuardian = null;

		// Removing listeners drops the anonymous classes that hold a reference to the activity.
		viewLlType.setOnClickListener(null);
		viewLlType = null;
		viewLlStart.setOnClickListener(null);
		viewLlStart = null;
		viewLlEnd.setOnClickListener(null);
		viewLlEnd = null;
		viewLlUnGuardian.setOnClickListener(null);
		viewLlUnGuardian = null;
	}
}
