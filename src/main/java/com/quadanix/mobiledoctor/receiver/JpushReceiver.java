/*
 * Handles broadcasts from the JPush push library, branching on the intent action. Registration,
 * custom-message, notification-received and connection-change actions are only logged. When the
 * user opens a notification, the JSON in its extras picks the screen. A health-alarm payload with
 * no type opens the health detail screen for the named person and health type. Any other parseable
 * payload opens the start screen.
 */
package com.quadanix.mobiledoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.StartActivity;
import com.quadanix.mobiledoctor.ui.activity.health.HealthDetailActivity;
import com.quadanix.mobiledoctor.util.gson.GsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.d("JpushReceiver", "onReceive - " + action);

        // Extras are read once here and used by every branch below.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JpushReceiver", "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            Log.d("JpushReceiver", "收到了自定义消息");
            Log.d("JpushReceiver", String.format("\r\ntitle: %s\r\nmessage: %s\r\nextras: %s\r\nmsg_id: %s\r\n",
                    bundle.getString(JPushInterface.EXTRA_TITLE),
                    bundle.getString(JPushInterface.EXTRA_MESSAGE),
                    bundle.getString(JPushInterface.EXTRA_EXTRA),
                    bundle.getString(JPushInterface.EXTRA_MSG_ID)));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            Log.d("JpushReceiver", "收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {//点击通知打开
            Log.d("JpushReceiver", "用户点击打开了通知");
            //打开自定义的Activity
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // With empty or missing extras, opening the notification starts no screen and is only
            // logged.
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject extrasJson = new JSONObject(extras);

                    String type = extrasJson.optString("type");
                    // The alarm path needs an absent or empty "type" and an "action" that equals
                    // the alarm action string exactly. A payload that carries both a type and the
                    // alarm action goes to the start screen instead.
                    if (TextUtils.isEmpty(type) && TextUtils.equals(extrasJson.optString("action"), "quadanix.smallapple.action.healthalarm")) {
                        //health alarm
                        JSONObject params = extrasJson.optJSONObject("params");
                        String bindMobile = params.optString("person");
                        String healthType = params.optString("healthtype");
                        Log.w("JpushReceiver", "onReceive: " + healthType);
                        // The title string from the payload is mapped to a HealthDataType through
                        // getTypeOfTitle.
                        HealthDataType healthDataType = HealthDataType.getTypeOfTitle(healthType);
                        // Only the id is set, from the "person" value. The detail screen gets it
                        // as JSON in "data1", the health type as JSON in "data2" and the alarm
                        // mode in "data0".
                        PersonInfo personInfo = new PersonInfo();
                        personInfo.setId(bindMobile);
                        Intent i = new Intent(context, HealthDetailActivity.class);
                        // A receiver's context is not an activity, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("data0", HealthDetailActivity.ALARM_TYPE);
                        i.putExtra("data1", GsonHelper.getGson().toJson(personInfo));
                        i.putExtra("data2", GsonHelper.getGson().toJson(healthDataType));
                        context.startActivity(i);
                    } else {

                        Intent i = new Intent(context, StartActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                } catch (JSONException e) {
                    // If the extras are not valid JSON, the stack trace is printed and no screen
                    // opens.
                    e.printStackTrace();
                }
            }

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            // Defaults to false when the extra is absent.
            boolean connected = bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.d("JpushReceiver", "connected: " + connected);
        } else {
            Log.d("JpushReceiver", "Unhandled intent - " + action);
        }
    }
}
