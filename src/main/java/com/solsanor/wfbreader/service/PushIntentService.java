/*
 * Receives push SDK callbacks and turns transparent messages into system notifications. A message
 * whose payload is a JSON object with url, title and an optional desc becomes a notification that
 * opens SplashActivity with the url as an extra. The client id the SDK assigns is saved in the
 * global_config preferences under push_cid, where JavaScriptInterface.PUSH_CID reads it back for
 * web pages. The other callbacks have empty bodies.
 */
package com.solsanor.wfbreader.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.solsanor.wfbreader.R;
import com.solsanor.wfbreader.SplashActivity;
import com.solsanor.wfbreader.utils.SharedPreferencesHelper;

import org.json.JSONObject;

public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android, so the sender must encode its JSON as UTF-8.
        String data = new String(msg.getPayload());
        Log.e("GTIntentService", "onReceiveMessageData -> " + data);

        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                // url and title are required. getString throws JSONException when either is
                // missing or the payload is not a JSON object, the catch below then ends the
                // method, and no notification is shown. desc is optional and stays null when
                // absent, so the content text is left unset.
                String url = json.getString("url");
                String title = json.getString("title");
                String desc = json.optString("desc", null);

                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(this);

                Intent notificationIntent = new Intent();
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.setClass(this, SplashActivity.class);

                notificationIntent.putExtra("url", url);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so a tap opens SplashActivity with the url of the most recent push.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                builder.setSmallIcon(R.drawable.push_small);
                builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.push));
                builder.setAutoCancel(true);
                builder.setContentTitle(title);

                if (desc != null) {
                    builder.setContentText(desc);
                }

                builder.setDefaults(Notification.DEFAULT_SOUND);

                // The fixed id 2 means a new push replaces any earlier one still showing instead
                // of stacking beside it.
                notificationManager.notify(2, builder.build());
            } catch (Exception e) {
            }


        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);

        SharedPreferencesHelper globalConfig = new SharedPreferencesHelper(context, "global_config");
        // This is the same file and key that JavaScriptInterface.PUSH_CID reads, so pages get an
        // empty string until this callback has run once.
        globalConfig.put("push_cid", clientid);

        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    /**
     * This and the callbacks below have empty bodies, so online state, command results, SDK-shown
     * notification events and the service pid produce no action.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

}
