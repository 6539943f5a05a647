/*
 * Sends a byte payload as an HTTP POST and returns one string: the response body for a 200 reply,
 * a small JSON code object for other replies, or an empty string on any error. postBytes parses
 * the URL and passes it to post, which opens the connection, writes the body and reads the reply
 * through a bridge class.
 */
package com.bytedance.android.network;

import com.safedk.android.internal.partials.ChartboostNetworkBridge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpPostClient {
    /**
     * When true, https requests install a fresh default TLS socket factory and skip any proxy;
     * this is shared, mutable static state.
     */
    public static boolean tlsEnabled = false;

    public static String postBytes(String url, byte[] data) {
        URL nurl = null;
        try {
            nurl = new URL(url);
        } catch (Throwable throwable) {
        }
        // A malformed URL leaves nurl null, so post throws on getProtocol, catches the error and
        // returns an empty string.
        return post(nurl, data, "application/octet-stream");
    }

    public static String post(URL url, byte[] data, String contentType) {
        try {
            URLConnection connection;
            if ("https".equals(url.getProtocol().toLowerCase()) && tlsEnabled) {
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null arguments select the default key managers, trust managers and random
                // source.
                sc.init(null, null, null);
                SSLSocketFactory socketFactory = sc.getSocketFactory();
                // This sets the factory for every later HttpsURLConnection in the process, not
                // only for this request.
                HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
                // Set the proxy of the request to NO_PROXY
                connection = url.openConnection(Proxy.NO_PROXY);
            } else {
                connection = url.openConnection();
            }
            HttpURLConnection conn = (HttpURLConnection) connection;
            conn.setRequestProperty("Content-Type", contentType);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");

            OutputStream urlConnectionGetOutputStream = ChartboostNetworkBridge.urlConnectionGetOutputStream(conn);
            urlConnectionGetOutputStream.write(data);
            urlConnectionGetOutputStream.flush();
            int responseCode = ChartboostNetworkBridge.httpUrlConnectionGetResponseCode(conn);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = ChartboostNetworkBridge.urlConnectionGetInputStream(conn);
                String line = "";
                StringBuilder resData = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                // readLine drops line terminators, so a multi-line body is returned joined with no
                // separators.
                while ((line = reader.readLine()) != null) {
                    resData.append(line);
                }
                inputStream.close();
                urlConnectionGetOutputStream.close();
                return resData.toString();
            } else {
                // For example, a 404 reply returns {"code":404}.
                return String.format("{\"code\":%d}", responseCode);
            }
        } catch (Throwable throwable) {
        }
        return "";
    }
}
