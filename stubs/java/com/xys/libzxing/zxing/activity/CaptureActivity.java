// Stand-in for the libzxing camera scanner (com.xys.libzxing.zxing.activity.CaptureActivity): there is no camera
// here, so the user types the scanned text into one field and confirms; it comes back as the "result" extra.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("result", input.getText().toString()));
            finish();
        });
        root.addView(input);
        root.addView(confirm);
        setContentView(root);
    }
}
