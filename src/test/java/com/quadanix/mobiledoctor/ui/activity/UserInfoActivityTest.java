/*
 * Checks the profile-completion screen that follows registration. It finishes once name, sex and
 * birthday are all given, and stays open with a toast when any one of them is missing. Each case
 * registers a fresh account over the API and logs it in before the screen starts. The name, sex
 * and birthday inputs are driven through helpers shared with UserFragmentTest.
 */
package com.quadanix.mobiledoctor.ui.activity;

import static com.quadanix.mobiledoctor.ui.fragment.UserFragmentTest.editName;
import static com.quadanix.mobiledoctor.ui.fragment.UserFragmentTest.pickBirth;
import static com.quadanix.mobiledoctor.ui.fragment.UserFragmentTest.pickSex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.util.AuthManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J27: the complete-profile screen after registering closes only with name, sex and birthday. */
public class UserInfoActivityTest extends JobTestBase {

    /** Registers a new account through the API, as RegistActivity does, and logs it in. */
    private Activity registerAndOpen(String mobile) {
        // lastCode returns the code the server sent for this mobile, so createClient can use it
        // directly. Every registration in this class uses a different mobile, so no two cases
        // create the same account.
        ApiClient.getApiService().sendVerifyCode("doctor", mobile, "register").blockingFirst();
        Person person = ApiClient.getApiService().createClient("doctor", mobile, server.lastCode(mobile), "abcd1234",
                "test", "android", "1.0.0").blockingFirst();
        // Logging in before start means the screen opens with the new account as the current user.
        AuthManager.login(person);
        return start(UserInfoActivity.class, null);
    }

    @Test
    public void doneClosesOnceNameSexAndBirthdayAreSet() {
        Activity screen = registerAndOpen("13700000001");
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("完善个人信息", "完成")));
        editName(screen, "刘医生");
        pickSex(screen, 0);
        pickBirth(screen, 1975);
        click(screen, R.id.btn_right);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recreatedScreenHoldsOneProfileForm() {
        loginDoctor();
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // recreate rebuilds the activity from its saved state. A count of one shows the restored
        // form is not joined by a second, newly added one.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void doneWithAFieldMissingAsksForAll() {
        // Each sub-case leaves out exactly one field on its own newly registered account, so a
        // value set in an earlier sub-case cannot carry over.
        Activity noName = registerAndOpen("13700000002");
        pickSex(noName, 1);
        pickBirth(noName, 1990);
        assertStaysWithToast(noName);

        Activity noSex = registerAndOpen("13700000003");
        editName(noSex, "周医生");
        pickBirth(noSex, 1990);
        assertStaysWithToast(noSex);

        Activity noBirth = registerAndOpen("13700000004");
        editName(noBirth, "吴医生");
        pickSex(noBirth, 1);
        assertStaysWithToast(noBirth);
    }

    private static void assertStaysWithToast(Activity screen) {
        // Clearing earlier toasts first makes waitForToast match only the toast this click raises.
        ShadowToast.reset();
        click(screen, R.id.btn_right);
        waitForToast("请填写完整信息");
        assertFalse(screen.isFinishing());
    }
}
