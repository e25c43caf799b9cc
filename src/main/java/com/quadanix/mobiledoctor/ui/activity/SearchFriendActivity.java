/*
 * Shows a list of PersonInfo records passed in by the launching intent and filters it live as the
 * user types, matching the typed text against each record's name or mobile number. initViews
 * builds the adapter and initData fills it with the full list, then subscribes to text changes.
 * After a 150 ms pause, each change is filtered on an IO thread, and the matches replace the
 * adapter contents on the main thread. A data observer shows the background image whenever the
 * adapter holds no rows. Tapping a row opens PersonDetailActivity for that record, and the cancel
 * button finishes the activity.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.ui.weiget.RecyclerAdapterObserver;
import com.quadanix.mobiledoctor.ui.weiget.WrapContentLinearLayoutManager;
import com.quadanix.mobiledoctor.util.UriUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleSource;
import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchFriendActivity extends BaseActivity {
    @BindView(R.id.et_seach)
    EditText etSeach;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.bg_img)
    ImageView bgImg;

    /**
     * Its data is cleared and refilled with the matches of each search.
     */
    private BaseQuickAdapter<PersonInfo, BaseViewHolder> friendAdapter;
    /**
     * Full, unfiltered list from the intent that every search scans; it stays null if the intent
     * lacks the extra, which stops all searching.
     */
    private List<PersonInfo> friends;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();

        rvFriends.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rvFriends.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvFriends.setItemAnimator(new DefaultItemAnimator());

        friendAdapter = new BaseQuickAdapter<PersonInfo, BaseViewHolder>(R.layout.item_layout_friend) {
            @Override
            protected void convert(BaseViewHolder holder, PersonInfo item) {
                bindItem(holder, item);
            }

            private void openDetail(PersonInfo personInfo, View view) {
                Intent intent = new Intent(SearchFriendActivity.this, PersonDetailActivity.class);
                // Uses the class simple name as the key, the same string as personInfoKey.
                intent.putExtra(PersonInfo.class.getSimpleName(), personInfo);
                startActivity(intent);
            }

            protected void bindItem(BaseViewHolder holder, PersonInfo item) {
                holder.setText(R.id.name, item.getName());
                AsyncImageView headImg = holder.getView(R.id.head);
                headImg.setResource(UriUtil.toUri(item.getHeadImg()));
                // The listener is set on every bind so that a recycled row opens the record it now
                // shows, not the one it showed before.
                holder.itemView.setOnClickListener(v -> openDetail(item, v));
            }
        };
        // Registered before initData adds the first rows, so the initial load already toggles
        // bgImg.
        friendAdapter.registerAdapterDataObserver(adapterObserver);
        rvFriends.setAdapter(friendAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // Callers must put the list under personInfoKey as a parcelable ArrayList.
        friends = getIntent().getParcelableArrayListExtra(personInfoKey);
        ArrayList<PersonInfo> list = new ArrayList<>();
        // The adapter gets a new list holding the same records rather than friends itself, since
        // the adapter's own data is cleared on every search.
        if (friends != null && !friends.isEmpty()) {
            list.addAll(friends);
        }
        friendAdapter.addData(list);

        // For example, typing "ab" quickly gives one search for "ab" after the pause.
        // switchMapSingle drops an unfinished older search when a newer query arrives. Switching
        // back to the main thread before doOnNext keeps the clear and add on the UI thread, in
        // that order. An error is printed and ends the subscription, and addDisposable ties it to
        // onDestroy.
        addDisposable(RxTextView.textChangeEvents(etSeach)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(150L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .map(TextViewTextChangeEvent::text)

                .filter(this::isFriendListLoaded)
                .switchMapSingle(this::searchFriends)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::clearResults)
                .subscribe(this::addResults, Throwable::printStackTrace));
    }

    /**
     * Ignores the query and lets a search through only once the full list exists.
     */
    private boolean isFriendListLoaded(CharSequence query) throws Exception {
        return friends != null;
    }

    /**
     * Keeps the records that match, in their original order, and yields an empty list when none
     * match.
     */
    private SingleSource<List<PersonInfo>> searchFriends(CharSequence query) throws Exception {
        return Observable.just(friends)
                .flatMap(Observable::fromIterable)
                .filter(searchedFriend -> matches(query, searchedFriend))
                .toList();
    }

    /**
     * Runs just before addResults for the same result, so the adapter ends up holding only the new
     * matches.
     */
    private void clearResults(List<PersonInfo> personInfos) throws Exception {
        friendAdapter.getData().clear();
    }

    private void addResults(List<PersonInfo> personInfos) throws Exception {
        // Hands the adapter a copy instead of the list built by toList.
        friendAdapter.addData(new ArrayList<>(personInfos));
    }

    /**
     * Case-sensitive substring test: query "Lei" matches name "Li Lei", but "lei" does not. An
     * empty query matches every record, and a missing name or number simply cannot match.
     */
    private static boolean matches(CharSequence query, PersonInfo personInfo) throws Exception {
        if (TextUtils.isEmpty(query)) {
            return true;
        }
        String name = personInfo.getName();
        String number = personInfo.getMobile();

        boolean hasName = !TextUtils.isEmpty(name);
        boolean hasNumber = !TextUtils.isEmpty(number);

        boolean nameMatches = hasName && name.contains(query);
        boolean numberMatches = hasNumber && number.contains(query);

        if (nameMatches || numberMatches) {
            return true;
        }
        return false;
    }

    @OnClick(R.id.cancel)
    public void onClick() {
        finish();
    }

    /**
     * Intent key for the friend list, and also the key openDetail uses for a single record.
     */
    public static final String personInfoKey = PersonInfo.class.getSimpleName();

    /**
     * Only onChanged is overridden here: bgImg is visible when the adapter has no rows and gone
     * otherwise.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerAdapterObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            List<PersonInfo> data = friendAdapter.getData();
            bgImg.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the observer that refers to bgImg and the adapter.
        friendAdapter.unregisterAdapterDataObserver(adapterObserver);
    }
}
