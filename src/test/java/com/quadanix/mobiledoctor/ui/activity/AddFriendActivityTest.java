/*
 * Tests adding a ward by device number. The search helper submits the number through the
 * keyboard's search action, and the screen either opens the person detail for a result or reports
 * a failed check in a toast. The first test carries the detail's result back into the add screen,
 * which must then finish with RESULT_OK. The second walks the number rules case by case.
 */
package com.quadanix.mobiledoctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J11: add a ward by the device number. */
public class AddFriendActivityTest extends JobTestBase {

    @Test
    public void newDeviceOpensDetailAndAddingClosesWithOk() {
        loginDoctor();
        AddFriendActivity add = start(AddFriendActivity.class, new Intent());
        search(add, "867530000000003");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The lambda stores the result in a one-element array because a lambda can only capture
        // effectively final locals; polling continues until the search's background work starts
        // the detail for a result.
        waitFor(() -> (started[0] = shadowOf(add).getNextStartedActivityForResult()) != null);
        Intent detailIntent = started[0].intent;
        assertEquals(PersonDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("867530000000003", detailIntent.getStringExtra("IMEI"));
        assertEquals("赵秀英", detailIntent.<PersonInfo>getParcelableExtra(PersonDetailActivity.personInfoExtra).getName());
        // The number field is cleared once the detail is opened.
        assertEquals("", ((EditText) add.findViewById(R.id.edit_device)).getText().toString());

        PersonDetailActivity detail = start(PersonDetailActivity.class, detailIntent);
        click(detail, R.id.send_msg);
        waitFor(() -> "添加成功".equals(toast()));
        detail.finish();
        // Robolectric does not pass results between activities by itself, so the detail's result
        // code and data are handed back to the add screen by hand.
        shadowOf(add).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /** Rule: the device number must be 15 characters, and a device already a friend is only reported. */
    @Test
    public void deviceNumberChecks() {
        loginDoctor();
        AddFriendActivity add = start(AddFriendActivity.class, new Intent());
        // Cases: an empty number, 14 characters, 16 characters, and a 15-character number the
        // backend already lists as a friend; each expects its own toast.
        String[][] cases = {{"", "设备号不能为空"}, {"86753000000000", "请输入正确的设备号"},
                {"8675300000000030", "请输入正确的设备号"}, {"867530000000001", "该设备已经是您的好友了"}};
        for (String[] c : cases) {
            // Without the reset, the 16-character case would pass at once on the identical toast
            // left by the 14-character case, because toast() reads only the latest toast.
            ShadowToast.reset();
            search(add, c[0]);
            waitForToast(c[1]);
        }
        // None of the cases may start the detail screen.
        assertNull(nextStarted(add));
    }

    /** The keyboard's search key, as the find button stays hidden. */
    private static void search(AddFriendActivity add, String number) {
        EditText field = add.findViewById(R.id.edit_device);
        field.setText(number);
        // Fires the search action as the keyboard would; this is the only way the search is
        // triggered here.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** utilcode's ToastUtils shows its text in a view of its own. */
}
