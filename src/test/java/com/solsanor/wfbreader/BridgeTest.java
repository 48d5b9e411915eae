/*
 * Checks the page bridge of a running WebActivity. Its open calls must start the right screen type
 * on the right address, each with JavaScript, a WebViewClient and the bridge. Closing with a
 * refresh request must reload the screen beneath exactly once.
 */
package com.solsanor.wfbreader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solsanor.wfbreader.utils.JavaScriptInterface;
import com.solsanor.wfbreader.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    static ActivityController<WebActivity> page() {
        // setup runs create, start and resume, so the screen has loaded its URL and passed its
        // first onResume.
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "https://m.reader-app.example")).setup();
    }

    static JavaScriptInterface bridge(WebActivity screen) {
        return (JavaScriptInterface) shadowOf(screen.mWebView).getJavascriptInterface("android");
    }

    private WebActivity opened(Class<?> type, String url) throws Exception {
        WebActivity screen = StartApp.next();
        assertEquals(type, screen.getClass());
        assertEquals(url, StartApp.url(screen));
        assertTrue(screen.mWebView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(screen.mWebView).getWebViewClient());
        assertEquals("ANDROID", bridge(screen).CLIENT());
        return screen;
    }

    @Test
    public void openCallsStartWebScreensWithTheBridge() throws Exception {
        // OPEN_SEARCH opens SearchActivity, which builds its address from this stored domain plus
        // "/search", so the domain must be set first.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "domain").put("domain", "https://m.reader-app.example");
        JavaScriptInterface page = bridge(page().get());
        assertEquals("1.0", page.VERSION());

        page.OPEN_PAGE("https://m.reader-app.example/rank");
        opened(WebActivity.class, "https://m.reader-app.example/rank");
        page.OPEN_READER("https://m.reader-app.example/book/7");
        opened(ReaderActivity.class, "https://m.reader-app.example/book/7");
        page.OPEN_SEARCH();
        opened(SearchActivity.class, "https://m.reader-app.example/search");
    }

    @Test
    public void closeRefreshReloadsTheScreenBeneathOnce() {
        ActivityController<WebActivity> beneath = page();
        WebActivity top = page().get();
        // Pausing and stopping the first screen stands for it being covered by the second.
        beneath.pause().stop();

        // The top screen already ran its onResume during setup, so only the screen beneath can
        // pick up this flag.
        bridge(top).CLOSE_REFRESH("1");
        bridge(top).CLOSE_PAGE();
        assertTrue(top.isFinishing());
        beneath.restart().resume();
        // A second resume must not reload again because the first one removed the flag, which
        // keeps the count at 1.
        beneath.pause().resume();
        assertEquals(1, shadowOf(beneath.get().mWebView).getReloadInvocations());
    }
}
