/*
 * Tests the single-field editor, which is configured wholly by extras: title, hint, initial text,
 * max length, input type and an optional right button. The first test checks that the length limit
 * cuts typed input but leaves a longer initial text as given. The second checks that the right
 * button returns the typed text with RESULT_OK. It also checks that without that button the right
 * button is hidden and the toolbar's navigation button cancels.
 */
package com.quadanix.mobiledoctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The single-field editor behind the profile's name: its limits and its result. */
public class EditTextActivityTest extends JobTestBase {

    /**
     * Base intent with title and hint; each test adds the extras it exercises.
     */
    private static Intent editor() {
        return new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class)
                .putExtra("extra_title", "姓名").putExtra("extra_hint", "请输入姓名");
    }

    @Test
    public void maxLengthLimitsOnlyNewInputAndInputTypeApplies() {
        Activity activity = start(EditTextActivity.class, editor().putExtra("extra_text", "欧阳小明同学")
                .putExtra("extra_max_length", 4).putExtra("extra_input_type", InputType.TYPE_CLASS_PHONE));
        EditText edit = activity.findViewById(R.id.edit_device);
        // All six preset characters remain even though max length is 4, so the limit is not
        // applied to the initial text.
        assertEquals("欧阳小明同学", edit.getText().toString());
        assertEquals(InputType.TYPE_CLASS_PHONE, edit.getInputType());
        type(activity, R.id.edit_device, "一二三四五六");
        // Typing six characters keeps only the first four.
        assertEquals("一二三四", edit.getText().toString());
    }

    @Test
    public void rightButtonReturnsTextAndBackCancels() {
        Activity activity = start(EditTextActivity.class, editor().putExtra("extra_right", "确定"));
        // texts shows an empty field's hint in brackets, so the hint is checked here along with
        // the title and the button label.
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("姓名", "确定", "[请输入姓名]")));
        type(activity, R.id.edit_device, "张三");
        click(activity, R.id.btn_right);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("张三", shadowOf(activity).getResultIntent().getStringExtra("extra_result"));

        Activity noRight = start(EditTextActivity.class, editor());
        assertEquals(View.GONE, noRight.findViewById(R.id.btn_right).getVisibility());
        type(noRight, R.id.edit_device, "李四");
        Toolbar toolbar = noRight.findViewById(R.id.toolbar);
        // The navigation button is found by type among the toolbar's children; clicking it is the
        // back path under test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(noRight.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noRight).getResultCode());
    }
}
