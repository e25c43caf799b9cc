package com.quadanix.mobiledoctor.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.AddFriendActivity;
import com.quadanix.mobiledoctor.ui.fragment.base.BaseFragment;
import com.quadanix.mobiledoctor.util.rx.RxRongIMClient;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends BaseFragment {
    /**
     * Request code for both the camera permission request and the scanner launch.
     */
    private static final int REQUEST_SCAN_QRCODE = 256;


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Looked up in the child fragment manager by R.id.conversationlist in initView; a null lookup
     * would fail at setUri.
     */
    io.rong.imkit.fragment.ConversationListFragment conversationlist;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected void initView(View view) {
        title.setText("聊天");
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_add));
        toolbar.inflateMenu(R.menu.add_friend);
        toolbar.setNavigationIcon(null);
        // Every path returns true, so the menu click is always consumed.
        toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.add_friend) {
                addFriend();
            } else if (id == R.id.scan) {
                scanQrcode();
            }
            return true;
        });

        conversationlist = (io.rong.imkit.fragment.ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.conversationlist);
        // Built from the host package name: conversationlist is appended as a path segment,
        // followed by one query parameter per conversation type name.
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();

        conversationlist.setUri(uri);

    }

    private void addFriend() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        startActivity(new Intent(activity, AddFriendActivity.class));
    }

    /**
     * Starts the scanner directly when CAMERA is granted; otherwise it requests the permission
     * under REQUEST_SCAN_QRCODE.
     */
    private void scanQrcode() {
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
        // The scanner result is delivered to the activity, because the activity, not this
        // fragment, starts it.
        activity.startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_SCAN_QRCODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted CAMERA entry on the scan request code calls scanQrcode again, which now passes
        // the check and starts the scanner.
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.equals(permissions[i], Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == REQUEST_SCAN_QRCODE) {
                    scanQrcode();
                }
            }
        }
    }


    /**
     * On each resume, all ConversationType values except PRIVATE are gathered into one array and
     * cleared in a single call; success results are ignored and errors are only printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 清除私聊以外的所有会话
        addSubscription(
                io.reactivex.Observable.fromArray(Conversation.ConversationType.values())
                        .filter(type -> !Conversation.ConversationType.PRIVATE.equals(type))
                        .toList()
                        .map(list -> list.toArray(new Conversation.ConversationType[0]))
                        .flatMapObservable(RxRongIMClient::clearConversations)
                        .subscribe(result -> {
                        }, Throwable::printStackTrace)
        );
    }

}
