/*
 * Network checks for choosing a domain: ping reports whether an address answers HTTP 200, and
 * getBackUpDomain reads a domain as plain text from a backup address. Both connect through open,
 * which caps each wait.
 */
package com.solsanor.wfbreader.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class ApiHost {

    // the address whose body names the domain to use when the main one is down;
    // the system property wfbreader.backup_url points it elsewhere
    private static final String BACKUP_URL = "https://backup.reader-app.example/domain.txt";

    /**
     * In milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 5000;

    public static boolean ping(String domain) {
        try {
            HttpURLConnection connection = open(domain);
            try {
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                connection.disconnect();
            }
        } catch (IOException ex) {
            // Any I/O failure, such as a refused connection, a timeout or a malformed address,
            // counts as unreachable instead of propagating.
            return false;
        }
    }

    public static String getBackUpDomain() throws IOException {
        HttpURLConnection connection = open(System.getProperty("wfbreader.backup_url", BACKUP_URL));
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}
