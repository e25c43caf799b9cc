/*
 * Initialises the app's libraries once per process and turns the IM's connection and
 * incoming-message callbacks into local broadcasts. Other components can then react by registering
 * receivers instead of IM listeners. The static context is set at the start of onCreate and is
 * null before that.
 */
package com.quadanix.mobiledoctor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quadanix.mobiledoctor.bean.ReceiveMessage;
import com.quadanix.mobiledoctor.util.CompatUtil;
import com.quadanix.mobiledoctor.util.CustomExtensionModule;
import com.quadanix.mobiledoctor.util.UserInfoProviderImpl;
import com.quadanix.mobiledoctor.widget.messagecontent.RefreshNtfMessage;
import com.quadanix.mobiledoctor.widget.messagecontent.RemoveContactNtfMessage;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class App extends Application {

    /**
     * Static so code without its own Context can reach the Application through getContext.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getContext returns this for everything that runs after this line.
        context = this;
        CompatUtil.setApplication(this);
        Utils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
        // The RongIM calls that follow configure the IM, so they come after its init.
        RongIM.init(this);
        RongIM.setUserInfoProvider(new UserInfoProviderImpl(), true);
        CustomExtensionModule.replaceDefaultExtensionModule();
        RongIM.registerMessageType(RefreshNtfMessage.class);
        RongIM.registerMessageType(RemoveContactNtfMessage.class);
        // Method references adapt the two private methods below to the listener interfaces.
        RongIM.setConnectionStatusListener(this::onConnectionStatusChanged);
        RongIM.setOnReceiveMessageListener(this::onReceived);
    }

    /**
     * MainActivity reads the status under "extra_status".
     */
    private void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        Intent intent = new Intent("action_connection_status_changed");
        intent.putExtra("extra_status", status);
        // LocalBroadcastManager delivers only to receivers registered in this process whose filter
        // matches the action string above.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * ContactFragment reads a ReceiveMessage under "extra_message". Returns false, so the IM still
     * handles the message itself.
     */
    private boolean onReceived(Message message, int left) {
        Intent intent = new Intent("action_receive_message");
        // left is passed along as the IM gave it.
        intent.putExtra("extra_message", new ReceiveMessage(message, left));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        return false;
    }
}
