/*
 * Connects the push service, then waits for a domain task to finish before opening the first web
 * screen and closing itself. The screen's address is the launching intent's "url" extra when a
 * notification supplied one, and otherwise the stored "domain" preference.
 */
package com.solsanor.wfbreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.solsanor.wfbreader.service.PushIntentService;
import com.solsanor.wfbreader.task.GetDomainTask;
import com.solsanor.wfbreader.utils.SharedPreferencesHelper;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PushManager starts the registered service only once initialize has given it a context,
        // so these two calls must stay in this order.
        PushManager.getInstance().initialize(this.getApplicationContext());
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);

        new GetDomainTask(this) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // a tapped push notification names the page to open
                String url = getIntent().getStringExtra("url");
                if (url == null) {
                    SharedPreferencesHelper domain = new SharedPreferencesHelper(SplashActivity.this, "domain");
                    url = (String) domain.getSharedPreference("domain", "");
                }

                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                // Finishing takes the splash off the back stack, so Back from the first screen
                // leaves the app.
                finish();
            }
        }.execute();
    }
}
