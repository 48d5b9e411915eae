/*
 * Stand-in for the push SDK's PushManager (the SDK is served by no registry here).
 * Once the app has initialized it and registered its service, it "connects": it starts
 * that service with a client id made anew, as the SDK does when its server gives one.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    private Class<?> service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
        connect();
    }

    public void registerPushIntentService(Context context, Class<?> service) {
        this.service = service;
        connect();
    }

    private void connect() {
        if (this.context != null && this.service != null) {
            Intent intent = new Intent(this.context, this.service);
            intent.putExtra("clientid", UUID.randomUUID().toString().replace("-", ""));
            this.context.startService(intent);
        }
    }
}
