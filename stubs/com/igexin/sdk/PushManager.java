/*
 * Stand-in for the push SDK's PushManager (the SDK is served by no registry here).
 * Once initialized, registering the app's service "connects": it starts that service
 * with a client id made anew, as the SDK does when its server gives one.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public void registerPushIntentService(Context context, Class<?> service) {
        if (this.context != null) {
            Intent intent = new Intent(this.context, service);
            intent.putExtra("clientid", UUID.randomUUID().toString().replace("-", ""));
            this.context.startService(intent);
        }
    }
}
