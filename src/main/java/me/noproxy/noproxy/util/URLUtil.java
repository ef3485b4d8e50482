/*
 * Reads the full body of a prepared HTTPS connection as UTF-8 text; getInputStream sends the
 * request if needed, and the stream is closed after reading.
 */
package me.noproxy.noproxy.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class URLUtil {
    private HttpsURLConnection connection;

    public URLUtil(HttpsURLConnection connection) {
        this.connection = connection;
    }

    public String getResponse() throws IOException {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
