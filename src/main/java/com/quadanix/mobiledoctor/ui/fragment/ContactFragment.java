/*
 * Shows the signed-in user's friend list in a pull-to-refresh RecyclerView and keeps it current.
 * refreshFriends fetches the list over HTTP with retries and updates the Rong IM user cache for
 * each entry. It then diffs the result against the adapter's current data and dispatches the
 * changes to the adapter. Reloads are triggered when the view is set up, by pull-to-refresh, by a
 * local "action_add_friend" broadcast, by contact-related IM messages arriving as
 * "action_receive_message" broadcasts, and by an OK activity result. A long press deletes a friend
 * on the server, in the adapter and in the private conversation, and the toolbar menu opens friend
 * adding or a camera-gated QR scan.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.bean.ReceiveMessage;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.AddFriendActivity;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.ui.activity.PersonDetailActivity;
import com.quadanix.mobiledoctor.ui.activity.SearchFriendActivity;
import com.quadanix.mobiledoctor.ui.fragment.base.BaseFragment;
import com.quadanix.mobiledoctor.ui.weiget.RecyclerAdapterObserver;
import com.quadanix.mobiledoctor.ui.weiget.WrapContentLinearLayoutManager;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.util.UriUtil;
import com.quadanix.mobiledoctor.util.diff.FriendDiffCallback;
import com.quadanix.mobiledoctor.util.rx.RxBroadcasts;
import com.quadanix.mobiledoctor.util.rx.RxRongIMClient;
import com.quadanix.mobiledoctor.util.rx.RxSchedulers;
import com.quadanix.mobiledoctor.widget.LoadingDialog;
import com.quadanix.mobiledoctor.widget.messagecontent.RefreshNtfMessage;
import com.quadanix.mobiledoctor.widget.messagecontent.RemoveContactNtfMessage;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ContactFragment extends BaseFragment {
    /**
     * Request code shared by the camera permission request and the scanner launch;
     * onRequestPermissionsResult matches it before resuming the scan.
     */
    private static final int REQUEST_SCAN_QRCODE = 256;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.btn_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_seach)
    TextView etSeach;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.bg_img)
    ImageView bgImg;
    /**
     * Holds only the most recent refresh subscription so onDestroyView can dispose it; each
     * refreshFriends call assigns it directly instead of going through addSubscription.
     */
    private io.reactivex.disposables.Disposable subscription;

    /**
     * Created in initView only when an activity is attached; applyFriendDiff replaces its backing
     * list in place and removeFriendFromList edits it by position.
     */
    private BaseQuickAdapter<PersonInfo, BaseViewHolder> contactAdapter;

    /**
     * Empty-state toggle: on a full data change it re-reads the adapter list and shows bgImg only
     * when that list is null or empty, hiding it otherwise.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerAdapterObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            List<PersonInfo> list = contactAdapter.getData();
            bgImg.setVisibility((list == null || list.isEmpty()) ? View.VISIBLE : View.GONE);
        }
    };


    /**
     * Reloads the list on the local "action_add_friend" broadcast; registered in initListener and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver friendAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "action_add_friend")) {
                refreshFriends();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Unwraps each received-message broadcast down to its MessageContent and reloads only for
        // contact notifications; an error is printed and, as RxJava errors do, ends this stream
        // for the rest of the fragment's life.
        addSubscription(
                RxBroadcasts.observeIntents(getContext(), new IntentFilter("action_receive_message"))
                        .map(ContactFragment::getReceivedMessage)
                        .map(ReceiveMessage::getMessage)
                        .map(Message::getContent)
                        .filter(ContactFragment::isContactNotification)
                        .subscribe(this::onFriendMessage, Throwable::printStackTrace)
        );
        IntentFilter friendAddedFilter = new IntentFilter("action_add_friend");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(friendAddedReceiver, friendAddedFilter);

    }

    /**
     * Returns true for refresh and remove-contact notifications, and for an information
     * notification whose text starts with a fixed prefix; null or empty text, and any other
     * content type, return false.
     */
    private static boolean isContactNotification(MessageContent message) throws Exception {
        if (message instanceof RefreshNtfMessage || message instanceof RemoveContactNtfMessage) {
            return true;
        }

        if (message instanceof InformationNotificationMessage) {
            String msg = ((InformationNotificationMessage) message).getMessage();
            return !TextUtils.isEmpty(msg) && msg.startsWith("你已经添加了");
        }
        return false;
    }

    /**
     * Reads the ReceiveMessage parcelable stored under "extra_message"; if the extra is absent the
     * null result makes RxJava's map fail, which ends the stream.
     */
    private static ReceiveMessage getReceivedMessage(Intent intent) throws Exception {
        return intent.getParcelableExtra("extra_message");
    }

    /**
     * The content itself is not inspected; any notification that passed the filter triggers a full
     * reload.
     */
    private void onFriendMessage(MessageContent message) throws Exception {
        refreshFriends();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvTitle.setText("通讯录");
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_add));
        toolbar.inflateMenu(R.menu.add_friend);
        toolbar.setNavigationIcon(null);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        searchLayout.setOnClickListener(v -> onSearchClick(v));
        // Without an attached activity the list, the adapter and the refresh listener are never
        // set up and contactAdapter stays null.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        rvFriends.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        rvFriends.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        rvFriends.setItemAnimator(new DefaultItemAnimator());
        // Each row shows a name and an avatar; a tap opens the detail screen, and a long press
        // opens a one-entry menu whose entry leads to a confirmation dialog before deleteFriend
        // runs.
        contactAdapter = new BaseQuickAdapter<PersonInfo, BaseViewHolder>(R.layout.item_layout_friend) {
            @Override
            protected void convert(BaseViewHolder helper, PersonInfo item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, final PersonInfo item) {
                helper.setText(R.id.name, item.getName());
                ((AsyncImageView) helper.getView(R.id.head)).setResource(UriUtil.toUri(item.getHeadImg()));
                helper.itemView.setOnClickListener((v) -> {
                    onItemClick(item, v);
                });
                helper.itemView.setOnLongClickListener((view) -> onItemLongClick(item, view));
            }

            private boolean onItemLongClick(PersonInfo item, View view) {
                // Returning true consumes the long press, so no click fires after it.
                new androidx.appcompat.app.AlertDialog.Builder(view.getContext()).setItems(new String[]{"删除"}, (dialog, which) -> onDeleteOption(view, item, dialog, which)).show();
                return true;
            }

            private void onDeleteOption(View view, PersonInfo item, DialogInterface dialog, int which) {
                // Index 0 is the single delete entry; the menu dialog is dismissed whichever entry
                // was chosen.
                if (which == 0) {
                    new androidx.appcompat.app.AlertDialog.Builder(view.getContext()).setMessage("是否删除？").setPositiveButton("确定", (confirmDialog, confirmWhich) -> confirmDelete(item, confirmDialog, confirmWhich)).setNegativeButton("取消", (confirmDialog, confirmWhich) -> dismissDialog(confirmDialog, confirmWhich)).show();
                }
                dialog.dismiss();
            }

            private void onItemClick(PersonInfo item, View view) {
                Intent intent = new Intent(getActivity(), PersonDetailActivity.class);
                // The whole PersonInfo travels under its class's simple name as the extra key.
                intent.putExtra(PersonInfo.class.getSimpleName(), item);
                startActivity(intent);
            }

            private void confirmDelete(PersonInfo item, DialogInterface dialog, int which) {
                deleteFriend(item);
                dialog.dismiss();
            }

            private void dismissDialog(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // Registered here and removed again in onDestroyView.
        contactAdapter.registerAdapterDataObserver(adapterObserver);
        rvFriends.setAdapter(contactAdapter);
        swipeRefresh.setOnRefreshListener(this::refreshFriends);
        // Initial load; the early return above skips it when no activity is attached.
        refreshFriends();
    }

    private void refreshFriends() {
        // Steps: user id from Person.me, friend list request retried by RxUtil's transformer,
        // flattened into single PersonInfo items for the cache update, collected back into one
        // list, diffed by friendListTransformer, then scheduled by RxUtil's transformer. The
        // spinner turns on at subscribe and off on success, error or dispose. An empty server list
        // becomes an empty list, and the diff then removes every row. The raw Function casts
        // bridge the untyped ObservableSource the API returns.
        subscription = Observable.fromCallable(Person::me)
                .map(Person::getId)
                .flatMap((Function) (Function<String, ObservableSource>) ContactFragment::requestFriendList)
                .compose(RxUtil.retryTransformer())
                .flatMap((Function) (Function<List, ObservableSource>) Observable::fromIterable)
                .doOnNext((Consumer<PersonInfo>) ContactFragment::refreshUserCache)
                .toList()
                .compose(friendListTransformer)
                .compose(RxUtil.schedulerTransformer())
                .doOnSubscribe((Consumer<io.reactivex.disposables.Disposable>) this::showRefreshing)
                .doFinally(this::hideRefreshing)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<DiffUtil.DiffResult>) this::applyDiffResult, (Consumer<Throwable>) this::onLoadError);
    }

    /**
     * Flags the entry as a friend before it reaches the adapter and refreshes Rong IM's cached
     * name and avatar for that id.
     */
    private static void refreshUserCache(PersonInfo person) throws Exception {
        person.setIsFriend(true);
        UserInfo userInfo = new UserInfo(person.getId(), person.getName(), UriUtil.toUri(person.getHeadImg()));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * Returns the API call as is; downstream casts its element to List.
     */
    private static ObservableSource requestFriendList(String id) throws Exception {
        return ApiClient.getApiService().getContacts(id);
    }

    /**
     * Reads the id from AuthManager under the key "id"; deleteFriend is its only caller, while
     * refreshFriends takes the id from Person.me.
     */
    private static String getCurrentUserId() throws Exception {
        return AuthManager.getAuthValue("id");
    }


    private void showRefreshing(io.reactivex.disposables.Disposable disposable) throws Exception {
        swipeRefresh.setRefreshing(true);
    }

    private void hideRefreshing() throws Exception {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The diff, with move detection on, is computed before the list is replaced in place;
     * calculateDiff reads originFriends right away, so clearing first would diff against an empty
     * list. Example: old [A, B] and new [B, C] give a removal of A and an insertion of C, provided
     * the callback matches B in both lists.
     */
    private DiffUtil.DiffResult applyFriendDiff(List<PersonInfo> newFriends) throws Exception {
        List<PersonInfo> originFriends = contactAdapter.getData();
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new FriendDiffCallback(originFriends, newFriends), true);
        originFriends.clear();
        originFriends.addAll(newFriends);
        return diffResult;
    }

    /**
     * Sends the insert, remove, move and change notifications to the adapter, whose data already
     * holds the new list.
     */
    private void applyDiffResult(DiffUtil.DiffResult diffResult) throws Exception {
        diffResult.dispatchUpdatesTo(contactAdapter);
    }

    /**
     * Logs the failure and shows a short network-failure toast; the list keeps its previous
     * contents.
     */
    private void onLoadError(Throwable error) throws Exception {
        Log.e(TAG, "initView: ", error);
        com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.net_fail));
    }

    /**
     * Lets refreshFriends apply applyFriendDiff through compose on the Single built by toList.
     */
    private SingleSource<DiffUtil.DiffResult> transformFriendList(Single<List<PersonInfo>> upstream) {
        return upstream.map(this::applyFriendDiff);
    }

    private SingleTransformer<List<PersonInfo>, DiffUtil.DiffResult> friendListTransformer = (source) -> transformFriendList(source);

    /**
     * Shows a loading dialog, asks the server to remove the contact for the current user, then
     * removes the row from the adapter and clears the private conversation with that person; the
     * dialog closes however the chain ends. An error at any step skips the later steps, so a
     * failed server call leaves both the row and the conversation in place.
     */
    private void deleteFriend(PersonInfo person) {
        LoadingDialog dialog = LoadingDialog.showDialog(getActivity());
        addSubscription(
                Observable.fromCallable(() -> getCurrentUserId())
                        .flatMap((Function) (Function<String, ObservableSource>) id -> ContactFragment.requestDeleteFriend(person, id))
                        .compose(RxSchedulers.ioMainTransformer())
                        .doOnNext((Consumer<ResponseBody>) rsp -> removeFriendFromList(person, rsp))
                        .flatMap((Function) (Function<ResponseBody, ObservableSource>) rsp -> clearPrivateConversation(person, rsp))
                        .doFinally(dialog::dismiss)
                        .subscribe((Consumer<Boolean>) result -> logDeleteResult(person, result), (Consumer<Throwable>) this::handleDeleteError)
        );
    }

    /**
     * Passes the error to RxUtil.handleError and tracks the disposable it returns with the
     * fragment's other subscriptions.
     */
    private void handleDeleteError(Throwable error) throws Exception {
        addSubscription(RxUtil.handleError(error));
    }


    private static ObservableSource requestDeleteFriend(PersonInfo person, String currentUserId) throws Exception {
        return ApiClient.getApiService()
                .removeContact(currentUserId, person.getId());
    }

    /**
     * Sets the static MainActivity.friendRemoved flag, then finds the person with an equals-based
     * lookup; when the person is not found (index -1) the list is left unchanged.
     */
    private void removeFriendFromList(PersonInfo person, ResponseBody rsp) throws Exception {
        MainActivity.friendRemoved = true;
        List<PersonInfo> list = contactAdapter.getData();
        int position = list.indexOf(person);
        if (position >= 0) {
            contactAdapter.remove(position);
        }
    }

    /**
     * Returns the clear-conversation stream, whose Boolean result reaches logDeleteResult; the
     * response body is not used.
     */
    private static ObservableSource clearPrivateConversation(PersonInfo person, ResponseBody rsp) throws Exception {
        return RxRongIMClient.clearConversation(Conversation.ConversationType.PRIVATE, person.getId());
    }

    private void logDeleteResult(PersonInfo person, Boolean result) throws Exception {
        Log.d(TAG, "deleteFriend: id -> " + person.getId() + " " + result);
    }

    /**
     * Every path returns true, so the click is consumed even with no attached activity or an
     * unmatched item id.
     */
    private boolean onMenuItemClick(MenuItem item) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.add_friend) {
            startActivity(new Intent(activity, AddFriendActivity.class));
        } else if (id == R.id.scan) {
            checkCameraPermission();
        }
        return true;
    }

    /**
     * Starts the scanner at once when CAMERA is granted; otherwise it requests the permission and
     * onRequestPermissionsResult calls back here.
     */
    private void checkCameraPermission() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_SCAN_QRCODE);
        }
    }

    private void startScan() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Launched from the activity, so the result is delivered to the activity's
        // onActivityResult with REQUEST_SCAN_QRCODE.
        activity.startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_SCAN_QRCODE);
    }

    private void onSearchClick(View v) {
        Intent intent = new Intent(getActivity(), SearchFriendActivity.class);
        // Passes a copy of the adapter's current list under SearchFriendActivity.personInfoKey.
        intent.putParcelableArrayListExtra(SearchFriendActivity.personInfoKey, new ArrayList<>(contactAdapter.getData()));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK sets MainActivity.friendAdded and reloads; every
        // other result is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            MainActivity.friendAdded = true;
            refreshFriends();
        }
    }

    @OnClick(R.id.et_seach)
    public void onClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what initListener and initView set up: the local receiver, the in-flight refresh
        // and the adapter observer.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(friendAddedReceiver);
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        contactAdapter.unregisterAdapterDataObserver(adapterObserver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For a granted CAMERA entry on the scan request code this re-runs checkCameraPermission,
        // which now sees the grant and starts the scanner.
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.equals(permissions[i], Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == REQUEST_SCAN_QRCODE) {
                    checkCameraPermission();
                }
            }
        }
    }
}
