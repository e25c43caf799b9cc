/*
 * Tests the friend search screen, which gets the doctor's contacts as a parcelable list extra and
 * filters that list as text is typed. open logs in, fetches the contacts from the backend, starts
 * the screen and waits for both rows. rows reads the visible texts of the list. The tests check
 * matching by name or mobile, the empty background, tapping a row, and that filtered results reach
 * the adapter only on the main thread.
 */
package com.quadanix.mobiledoctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J10: search the friend list the contacts tab hands over. */
public class SearchFriendActivityTest extends JobTestBase {
    /**
     * Set by open, which each test calls first.
     */
    private SearchFriendActivity search;

    @Test
    public void typingFiltersAndTapOpensDetail() {
        open();
        type(search, R.id.et_seach, "李");
        waitFor(() -> rows().equals(Collections.singletonList("李桂兰")));
        ((RecyclerView) search.findViewById(R.id.rv_friends)).getChildAt(0).performClick();
        Intent detail = nextStarted(search);
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("李桂兰", detail.<PersonInfo>getParcelableExtra(PersonDetailActivity.personInfoExtra).getName());
    }

    /** Rule: the name or the mobile contains the text; no match shows the empty background; no text shows all. */
    @Test
    public void matchesNameOrMobile() {
        open();
        type(search, R.id.et_seach, "建");
        waitFor(() -> rows().equals(Collections.singletonList("王建国")));
        // Digits match a mobile number rather than a name.
        type(search, R.id.et_seach, "00001");
        waitFor(() -> rows().equals(Collections.singletonList("李桂兰")));
        type(search, R.id.et_seach, "张");
        waitFor(() -> rows().isEmpty());
        // With no rows the empty background shows; clearing the text restores both rows and hides
        // it again.
        assertEquals(View.VISIBLE, search.findViewById(R.id.bg_img).getVisibility());
        type(search, R.id.et_seach, "");
        waitFor(() -> rows().equals(Arrays.asList("李桂兰", "王建国")));
        assertEquals(View.GONE, search.findViewById(R.id.bg_img).getVisibility());
    }

    /** The shown rows change only on the main thread, where the list view reads them. */
    @Test
    public void resultsReplaceTheRowsOnTheMainThread() throws Exception {
        open();
        // The adapter's data list, taken before typing, so its size can be checked while the
        // result is still pending.
        List<?> shown = ((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.rv_friends)).getAdapter()).getData();
        type(search, R.id.et_seach, "李");
        // The search has run on the io thread once its result waits for the main thread.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // The adapter still holds both rows at this point; a write from the background thread
        // would already have cut it to one.
        assertEquals(2, shown.size());
        waitFor(() -> rows().equals(Collections.singletonList("李桂兰")));
    }

    private void open() {
        String me = loginDoctor().getId();
        ArrayList<PersonInfo> friends = new ArrayList<>(ApiClient.getApiService().getContacts(me).blockingFirst());
        search = start(SearchFriendActivity.class,
                new Intent().putParcelableArrayListExtra(SearchFriendActivity.personInfoKey, friends));
        // Waits for the initial, unfiltered list of two.
        waitFor(() -> rows().equals(Arrays.asList("李桂兰", "王建国")));
    }

    private List<String> rows() {
        return texts(search.findViewById(R.id.rv_friends));
    }
}
