/*
 * Exercises the bridge's update offer: whether a dialog appears for a given version and force
 * flag, and what accepting does with and without storage permission. It also checks that a
 * declined offer that isn't forced does not appear again.
 */
package com.solsanor.wfbreader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;

import com.solsanor.wfbreader.utils.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit creates a new instance for each test, so each test gets a fresh screen and bridge.
     */
    private final JavaScriptInterface page = BridgeTest.bridge(BridgeTest.page().get());

    private final ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE));

    private AlertDialog offer(String version, String force) {
        // Clearing the last dialog first makes a null result mean that this call showed none.
        ShadowAlertDialog.reset();
        page.APP_UPDATE(version, "Faster pages", "https://m.reader-app.example/app.apk", "5M", force);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs work the click posted, such as a toast or a follow-up
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptedUpdateIsDownloaded() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog dialog = offer("1.1", "0");
        assertEquals("Faster pages", shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://m.reader-app.example/app.apk", request.getUri().toString());
        assertEquals("WFB Reader", request.getTitle());
        assertEquals("版本更新", request.getDescription());
        assertTrue(request.getDestination().getPath().endsWith("/Download/WFBReader.apk"));
    }

    @Test
    public void downloadWithoutStorageExplainsThePermission() {
        click(offer("1.1", "0"), DialogInterface.BUTTON_POSITIVE);
        // Without the permission, the positive button opens an explanation dialog instead, and no
        // download is queued.
        assertEquals("下载APP需要读写手机存储", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(0, downloads.getRequestCount());

        int sdk = Build.VERSION.SDK_INT;
        // On SDK 22, before runtime permissions, the same click queues a download without the
        // grant.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            click(offer("1.1", "1"), DialogInterface.BUTTON_POSITIVE);
        } finally {
            // Restoring the level in finally undoes the change even if the click throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void declinedOrCurrentAsksAgainOnlyWhenForced() {
        // "1.0" equals the bridge's VERSION, so even a forced offer shows no dialog, only a toast.
        assertNull(offer("1.0", "1"));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        click(offer("1.1", "0"), DialogInterface.BUTTON_NEGATIVE);
        // Once 1.1 has been declined, an offer of it that isn't forced is skipped, but a forced
        // one still shows the dialog.
        assertNull(offer("1.1", "0"));
        assertNotNull(offer("1.1", "1"));
    }
}
