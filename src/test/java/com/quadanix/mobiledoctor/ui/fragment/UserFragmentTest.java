/*
 * Drives the profile tab end to end. Logging out after confirmation clears the login tokens and IM
 * session, finishes the main screen and opens login with the last mobile filled in, while a new
 * account gets a database of its own. Edits to name, sex, birthday and head image reach the
 * server, show on the tab and come back after a fresh login, and the other rows open the password,
 * schedule and about screens. The public static helpers open a row on any host activity, complete
 * the edit and wait for the save's loading dialog to close, so callers can chain them.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.ui.activity.AboutActivity;
import com.quadanix.mobiledoctor.ui.activity.EditTextActivity;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.ui.activity.login.FindPasswordActivity;
import com.quadanix.mobiledoctor.ui.activity.login.LoginActivity;
import com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivity;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.FileUploader;
import com.quadanix.mobiledoctor.util.GreenDaoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * J5: log out from the profile. J26: the profile tab edits name, sex, birthday and head image, each saved on the server. Its
 * public helpers drive the same rows for UserInfoActivityTest.
 */
public class UserFragmentTest extends JobTestBase {

    @Test
    public void logsOutAfterConfirmingAndKeepsTheAccountForLogin() {
        loginDoctor();
        // A ward's record goes into the first account's local database, so the check at the end
        // can show that the next account does not see it.
        GreenDaoManager.getDaoSession().insert(ApiClient.getApiService().findPersonInfo("ward1").blockingFirst());
        MainActivity main = start(MainActivity.class, null);
        clickText(main.getWindow().getDecorView(), "我的信息");
        View exit = main.findViewById(R.id.exit);
        // The exit row is scrolled into view and checked to be fully visible before the click, so
        // the test only taps a row the user could reach.
        exit.requestRectangleOnScreen(new Rect(0, 0, exit.getWidth(), exit.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(exit.getGlobalVisibleRect(shown) && shown.height() == exit.getHeight());
        click(main, R.id.exit);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否退出登录?"));
        // The positive button confirms; logging out happens only after this, not on the first tap
        // of the row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AuthManager.getAuthValue("token"));
        assertNull(AuthManager.getAuthValue("rong_token"));
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertTrue(main.isFinishing());
        // The main screen is finishing by now, so the started login screen is read at the app
        // level rather than from main.
        assertEquals(LoginActivity.class.getName(), nextStartedOfApp().getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, null);
        // The login field is refilled with the logged-out doctor's mobile.
        assertEquals(DOCTOR_MOBILE, ((TextView) login.findViewById(R.id.username)).getText().toString());
        // The next account opens a database of its own.
        ApiClient.getApiService().sendVerifyCode("doctor", "13700000009", "register").blockingFirst();
        // The new account is registered with the verification code the test server recorded for
        // that mobile.
        AuthManager.login(ApiClient.getApiService().createClient("doctor", "13700000009", server.lastCode("13700000009"),
                "abcd1234", "test", "android", "1.0.0").blockingFirst());
        // The new session's person table is empty, so the ward stored before logout stayed in the
        // first account's database.
        assertEquals(0, GreenDaoManager.getDaoSession().queryBuilder(PersonInfo.class).count());
    }

    /** A picture whose file name tells no type, as a cropped temporary file may be, is uploaded too. */
    @Test
    public void uploadsAFileWithoutAnExtension() throws Exception {
        loginDoctor();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The uploaded name is fetched back from the test server and compared byte for byte with
        // the three bytes written.
        assertArrayEquals(new byte[]{1, 2, 3}, server.file(new FileUploader(file).upload().blockingFirst().getFiles().get(0).getFilename()));
    }

    /** Native graphics, so that the head image is decoded and compressed for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editsAreSavedAndShownAfterNewLogin() throws Exception {
        loginDoctor();
        Activity main = start(MainActivity.class, null);
        clickText(main.getWindow().getDecorView(), "我的信息");
        // Before any edit, the tab shows its title and the seeded doctor's name, sex and birthday.
        assertTrue(texts(main.findViewById(R.id.head).getRootView()).containsAll(Arrays.asList("我的信息", "陈医生", "男", "1980-06-15")));

        editName(main, "陈大夫");
        assertEquals("陈大夫", Person.me().getName());
        // The sex menu lists its two items in this order; index 1 picks the second one.
        assertEquals(Arrays.asList("男", "女"), pickSex(main, 1));
        assertEquals(Person.Sex.female, Person.me().getSex());
        pickBirth(main, 1985);
        assertEquals(1985, year(Person.me()));
        // Index 1 of the head image menu is the album item, which leads to the pick intent checked
        // below.
        assertEquals(Arrays.asList("拍照", "相册"), pickFromMenu(main, R.id.head, 1));
        Intent pick = nextStarted(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals("image/*", pick.getType());
        // The pick result hands back a file Uri to a 640 by 480 blue PNG, which the app then
        // processes and uploads.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        // The head image name ends in "-avatar" once the upload is saved to the profile, so the
        // test polls for that.
        waitFor(() -> String.valueOf(Person.me().getHeadImg()).endsWith("-avatar"));
        byte[] uploaded = server.file(Person.me().getHeadImg());
        Bitmap decoded = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The 640 by 480 source arrives as 100 by 100, and its blue centre pixel shows a real
        // image was decoded, not a blank one.
        assertEquals(100, decoded.getWidth());
        assertEquals(100, decoded.getHeight());
        int pixel = decoded.getPixel(50, 50);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        ImageView image = main.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);
        String birth = ((TextView) main.findViewById(R.id.birth)).getText().toString();
        // Only the year was turned on the picker, so just the year part is asserted, and the whole
        // text is reused after the next login.
        assertTrue(birth.startsWith("1985-"));
        String headImg = Person.me().getHeadImg();

        // A fresh login returns the same head image name, so it was stored on the server and not
        // only in memory.
        assertEquals(headImg, loginDoctor().getHeadImg());
        Activity next = start(MainActivity.class, null);
        clickText(next.getWindow().getDecorView(), "我的信息");
        assertTrue(texts(next.findViewById(R.id.head).getRootView()).containsAll(Arrays.asList("陈大夫", "女", birth)));

        click(next, R.id._password);
        Intent password = nextStarted(next);
        assertEquals(FindPasswordActivity.class.getName(), password.getComponent().getClassName());
        // The password row opens the find-password screen with data0 set to "true".
        assertEquals("true", password.getStringExtra("data0"));
        click(next, R.id.tv_schedule);
        assertEquals(ScheduleActivity.class.getName(), nextStarted(next).getComponent().getClassName());
        click(next, R.id.tv_about);
        assertEquals(AboutActivity.class.getName(), nextStarted(next).getComponent().getClassName());
    }

    /**
     * Reads the birthday's year in the default calendar and time zone.
     */
    private static int year(Person person) {
        Calendar c = Calendar.getInstance();
        c.setTime(person.getBirthDay());
        return c.get(Calendar.YEAR);
    }

    /** A picture in the album, as a file Uri would hand it over. */
    private static File png() throws Exception {
        // The picture is written to the cache dir as a 640 by 480 image filled with blue, so its
        // colour survives scaling and compression.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Searches depth first and clicks every TextView whose text matches exactly, idling the main
     * looper after each click so its handlers have run.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Opens the name editor from the profile, types the name and confirms it. */
    public static void editName(Activity host, String name) {
        // The name row starts the editor, but the test must start it itself from the captured
        // intent, because Robolectric does not launch it.
        click(host, R.id._name);
        Intent intent = nextStarted(host);
        Activity editor = start(EditTextActivity.class, intent);
        // The editor must open prefilled with the name currently shown on the profile.
        assertEquals(((TextView) host.findViewById(R.id.name)).getText().toString(),
                ((TextView) editor.findViewById(R.id.edit_device)).getText().toString());
        type(editor, R.id.edit_device, name);
        click(editor, R.id.btn_right);
        // The editor's result code and intent are handed back to the host by hand, as Robolectric
        // passes no result between the two activities.
        shadowOf(host).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitForSave();
    }

    /** Waits until the loading dialog of the last save is gone. */
    private static void waitForSave() {
        // The latest dialog is taken to be the save's loading dialog, so a call made when no
        // dialog was ever shown would fail.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the row, then item which of the bottom menu; returns the menu's items. */
    public static List<String> pickFromMenu(Activity host, int row, int which) {
        click(host, row);
        // The bottom menu is the latest dialog, and its items are read from the list adapter
        // before one is clicked.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((String) list.getAdapter().getItem(i));
        shadowOf(list).performItemClick(which);
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    public static List<String> pickSex(Activity host, int which) {
        List<String> items = pickFromMenu(host, R.id._sex, which);
        waitForSave();
        return items;
    }

    /** Opens the date picker, turns the year wheel to year and confirms. */
    public static void pickBirth(Activity host, int year) {
        click(host, R.id._birth);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = firstWheel(dialog.getWindow().getDecorView());
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify its listener, so the listener is read from the
        // field and called with the old and new values, as a user scroll would do.
        wheel.setValue(year);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
        listener.onValueChange(wheel, old, year);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSave();
    }

    /**
     * Returns the first NumberPicker found in child order, depth first, or null when the tree has
     * none.
     */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
