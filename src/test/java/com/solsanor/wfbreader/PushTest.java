/*
 * Drives the push service with the intents the push SDK delivers. A client id given at start must
 * reach pages through the bridge. A message payload must post a notification whose tap reopens the
 * app on the message's URL.
 */
package com.solsanor.wfbreader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.solsanor.wfbreader.service.PushIntentService;
import com.solsanor.wfbreader.utils.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> push(Intent intent) {
        Robolectric.buildService(PushIntentService.class, intent).create().startCommand(0, 1);
        // The list holds every notification still posted, not only those from this call.
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<Notification> push(String payload) {
        return push(new Intent(app, PushIntentService.class).putExtra("payload", payload.getBytes()));
    }

    @Test
    public void clientIdGivenAtStartReachesThePage() throws Exception {
        // Before any client id arrives, the bridge reports an empty string.
        assertEquals("", new JavaScriptInterface(app).PUSH_CID());
        StartApp.start(new Intent(app, SplashActivity.class));
        // Registration during the splash asked for the service with a "clientid" extra; running
        // that intent must post nothing.
        Intent connected = shadowOf(app).getNextStartedService();
        assertTrue(push(connected).isEmpty());
        // A new bridge on the opened screen reports the same id, so the id outlives both the
        // service call and any one bridge.
        assertEquals(connected.getStringExtra("clientid"), new JavaScriptInterface(StartApp.next()).PUSH_CID());
    }

    @Test
    public void messageNotificationOpensItsUrl() throws Exception {
        // A payload that is not JSON posts no notification.
        assertTrue(push("not json").isEmpty());
        push("{\"url\":\"https://m.reader-app.example/old\",\"title\":\"Old\",\"desc\":\"Chapter 11\"}");

        Notification posted = push("{\"url\":\"https://m.reader-app.example/news\",\"title\":\"New chapter\",\"desc\":\"Chapter 12\"}").get(0);
        assertEquals("New chapter", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chapter 12", posted.extras.getString(Notification.EXTRA_TEXT));
        // The tap starts SplashActivity, and the screen it opens must load the message's URL
        // rather than a stored domain.
        assertTrue(StartApp.start(shadowOf(posted.contentIntent).getSavedIntent()) instanceof SplashActivity);
        assertEquals("https://m.reader-app.example/news", StartApp.url(StartApp.next()));
    }
}
