/*
 * A single-field text editor set up entirely by intent extras: title, confirm label, hint,
 * starting text, maximum length and input type. Confirming returns the text in "extra_result" with
 * RESULT_OK. Going back finishes without setting a result.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;

public class EditTextActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_device)
    EditText editDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_text_layout;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setNavigationOnClickListener(this::onBackClick);

        Intent intent = getIntent();
        String titleText = intent.getStringExtra("extra_title");
        String right = intent.getStringExtra("extra_right");
        String hint = intent.getStringExtra("extra_hint");
        String text = intent.getStringExtra("extra_text");
        // With no limit given, the filter allows Integer.MAX_VALUE characters. An input type of -1
        // means none was given, so the layout's own type stays.
        int maxLength = intent.getIntExtra("extra_max_length", Integer.MAX_VALUE);
        int inputType = intent.getIntExtra("extra_input_type", -1);
        title.setText(titleText);
        // With no right label the confirm listener is not attached, so this screen can return no
        // result.
        if (!TextUtils.isEmpty(right)) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(right);
            btnRight.setOnClickListener(this::onConfirmClick);
        }
        editDevice.setText(text);
        editDevice.setHint(hint);
        editDevice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The cursor goes after the starting text. The filter is installed after setText, so a
        // starting text longer than the limit is not cut.
        editDevice.setSelection(editDevice.getText().length());
        if (inputType != -1) {
            editDevice.setInputType(inputType);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onConfirmClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("extra_result", editDevice.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

}
