/*
 * Launches the app as the home screen would, against a local HTTP server that serves the backup
 * domain, and checks which domain the first screen opens and stores. It also checks that
 * ApiHost.ping accepts only an OK answer.
 */
package com.solsanor.wfbreader;

import static org.junit.Assert.*;

import com.solsanor.wfbreader.utils.ApiHost;
import com.solsanor.wfbreader.utils.SharedPreferencesHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private HttpServer backup;

    private String backupUrl;

    @Before
    public void serveBackupDomain() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the address.
        backup = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backup.createContext("/domain", exchange -> {
            // The surrounding whitespace checks that the fetched domain is trimmed before use.
            byte[] body = " https://m.reader-app.example\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backup.start();
        backupUrl = "http://127.0.0.1:" + backup.getAddress().getPort() + "/domain";
        // ApiHost reads this property in place of its built-in backup address; stopBackup clears
        // it after each test.
        System.setProperty("wfbreader.backup_url", backupUrl);
    }

    @After
    public void stopBackup() {
        backup.stop(0);
        System.clearProperty("wfbreader.backup_url");
    }

    private String launch() throws Exception {
        assertTrue(StartApp.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solsanor.wfbreader")).isFinishing());
        WebActivity screen = StartApp.next();
        assertEquals(WebActivity.class, screen.getClass());
        // The loaded URL must equal the stored "domain" preference, so the screen shows what
        // start-up saved.
        assertEquals(new SharedPreferencesHelper(screen, "domain").getSharedPreference("domain", ""), StartApp.url(screen));
        return StartApp.url(screen);
    }

    @Test
    public void backupDomainIsStoredAndOpened() throws Exception {
        assertEquals("https://m.reader-app.example", launch());
    }

    @Test
    public void unreachableBackupKeepsMainDomain() throws Exception {
        backup.stop(0);
        assertEquals("https://www.reader-app.example", launch());
    }

    @Test
    public void pingNeedsAnOkAnswer() {
        assertTrue(ApiHost.ping(backupUrl));
        // Replacing "domain" changes only the path, which has no handler, so the server answers
        // 404 and ping returns false.
        assertFalse(ApiHost.ping(backupUrl.replace("domain", "missing")));
        backup.stop(0);
        // With the server stopped the connection fails, and ping turns that IOException into
        // false.
        assertFalse(ApiHost.ping(backupUrl));
    }
}
