package com.solsanor.wfbreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solsanor.wfbreader.service.PushIntentService;
import com.solsanor.wfbreader.utils.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's part (see README): starts the app as a home screen would and prints what it opened. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Robolectric.buildService(PushIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        WebActivity screen = next();
        System.out.println("screen: " + screen.getClass().getSimpleName() + " url: " + url(screen)
                + " push_cid: " + new JavaScriptInterface(screen).PUSH_CID());
    }

    /** Starts the activity that the intent names and lets its start finish. */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // SplashActivity opens its screen once its background task is done
        for (int i = 0; i < 1000 && type == SplashActivity.class && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Starts the screen that the app asked for last. */
    static WebActivity next() throws Exception {
        return (WebActivity) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static String url(WebActivity screen) {
        return shadowOf(screen.mWebView).getLastLoadedUrl();
    }
}
