/*
 * Sends one HTTP request on its own background handler thread and passes the status code and body
 * to the subclass's onResponse. start records the method, content type and body, starts a
 * HandlerThread and posts a message to it. The handler then calls performRequest, which opens a
 * connection to url, sets the headers, writes the body, reads the response and disconnects. If an
 * attempt throws, it counts as failed and a delayed retry is posted; success or reaching the
 * attempt limit quits the thread. The caller's thread and the handler thread share the fields, and
 * url, tlsEnabled and timeoutMs are read again on each attempt.
 */
package com.bytedance.android.l3;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.safedk.android.internal.partials.ChartboostNetworkBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class HttpRequestTask {
    public String sessionId;
    public Context context;

    public String url = "";
    public int httpMethod;
    public byte[] requestBody;

    public abstract boolean onResponse(int responseCode, byte[] response);

    /**
     * Not reset between attempts; if reading the response throws, onResponse receives whatever
     * these already held, at first -1 and null.
     */
    public int responseCode = -1;
    public byte[] responseBody = null;
    /**
     * Used as the connect timeout, the read timeout and the delay before a retry.
     */
    public int timeoutMs = 10000; //10sec

    public int contentType;

    /**
     * start sets this to 2, and the handler uses it as the attempt limit.
     */
    public int maxAttempts = 1; //chance of retry
    public int retryCount = 0;

    public HandlerThread looperThread;
    public Handler handler;
    /**
     * Set by start and cleared on the handler thread when the task ends; while it is true, further
     * start calls do nothing.
     */
    public boolean running = false;

    public boolean tlsEnabled = false;

    public HttpURLConnection connection = null;

    public HttpRequestTask(Context context, String sessionId) {
        super();
        // A null or empty id is stored as empty, so the Cookie header below never gets a null.
        if (sessionId == null || sessionId.length() <= 0) {
            sessionId = "";
        }
        this.context = context;
        this.sessionId = sessionId;
    }

    /**
     * Codes 1, 3, 4, 5 and 6 map to methods; any other code falls back to GET. Needs connection to
     * be open, so it runs only inside performRequest.
     */
    public final void setRequestMethod(int method) throws ProtocolException {
        String str = "GET";
        switch (method) {
            case 1:
                str = "POST";
                break;
            case 3:
                str = "PUT";
                break;
            case 4:
                str = "DELETE";
                break;
            case 5:
                str = "HEAD";
                break;
            case 6:
                str = "TRACE";
                break;
        }
        connection.setRequestMethod(str);
    }


    public final void setRequestParams(int method, int contentType, byte[] body) {
        httpMethod = method;
        this.contentType = contentType;
        requestBody = body;
    }

    /**
     * The synchronized running check stops two callers from each starting a thread; a call made
     * while a request is running is dropped, not queued.
     */
    synchronized public void start(int method, int contentType, byte[] body) {
        if (running) {
            return;
        }

        maxAttempts = 2;
        setRequestParams(method, contentType, body);
        running = true;
        retryCount = 0;
        looperThread = new HandlerThread("request");
        looperThread.start();
        handler = new Handler(looperThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // With maxAttempts 2, a failed attempt is retried once after timeoutMs. If both
                // fail, the third message finds retryCount 2 and the thread quits.
                if (retryCount >= maxAttempts) {
                    running = false;
                    retryCount = 0;
                    looperThread.quit();
                    return false;
                }
                boolean success = performRequest();
                if (success) {
                    running = false;
                    retryCount = 0;
                    looperThread.quit();
                    return true;
                } else {
                    // Posting the retry and then incrementing both happen on the handler thread,
                    // so the delayed message always sees the new count.
                    handler.sendEmptyMessageDelayed(1, timeoutMs * 1L);
                    ++retryCount;
                }
                return false;
            }
        });
        handler.sendEmptyMessage(1);
    }

    /**
     * Code 1 sets JSON, code 2 sets octet-stream, and any other code adds no Content-Type; the
     * session cookie is added in every case.
     */
    public final void setRequestHeaders(int contentType) {
        String ct = "";
        switch (contentType) {
            case 1:
                ct = "application/json; charset=utf-8";
                break;
            case 2:
                ct = "application/octet-stream";
                break;
        }
        if (ct.length() > 0) {
            connection.addRequestProperty("Content-Type", ct);
        }

        connection.addRequestProperty("Cookie", "sessionid=" + sessionId);
        try {
            String curLang = Locale.getDefault().getLanguage();
            // Chinese locales send only the current locale and its language. Other locales add
            // English fallbacks, for example fr_FR gives "fr_FR,fr;q=0.9,en-US;q=0.6,en;q=0.4".
            if (curLang.equalsIgnoreCase("zh")) {
                connection.addRequestProperty("Accept-Language", Locale.getDefault().toString() + "," + curLang + ";q=0.9");
            } else {
                connection.addRequestProperty("Accept-Language", Locale.getDefault().toString() + "," + curLang + ";q=0.9,en-US;q=0.6,en;q=0.4");
            }
        } catch (Throwable ignored) {

        }
    }

    public final boolean performRequest() {
        boolean success = true;
        try {
            URL url = new URL(this.url);
            // Installs a freshly initialised default TLS socket factory as the process-wide
            // default for HttpsURLConnection, and opens the connection without any proxy.
            if (tlsEnabled) {
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                sslcontext.init(null, null, null);
                HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
                connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            setRequestMethod(httpMethod);
            setRequestHeaders(contentType);
            // The body is written only when it is non-empty; otherwise no output stream is opened.
            if (requestBody != null && requestBody.length > 0) {
                connection.setDoOutput(true);
                OutputStream outStream = ChartboostNetworkBridge.urlConnectionGetOutputStream(connection);
                outStream.write(requestBody);
                outStream.flush();
                outStream.close();
            }
            connection.connect();
            InputStream inputStream = null;
            try {
                responseCode = ChartboostNetworkBridge.httpUrlConnectionGetResponseCode(connection);
                inputStream = ChartboostNetworkBridge.urlConnectionGetInputStream(connection);
                responseBody = readFully(inputStream);
            } catch (Throwable ignored) {
                // errors while reading the response still count as a completed request
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            success = false;
        } finally {
            // Disconnected and cleared after every attempt, so a retry always opens a new
            // connection.
            if (connection != null) {
                ChartboostNetworkBridge.httpUrlConnectionDisconnect(connection);
                connection = null;
            }
        }
        // Runs on the handler thread only for attempts that did not throw; its boolean result is
        // ignored.
        if (success) {
            onResponse(responseCode, responseBody);
        }
        return success;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns 0 or -1; the caller closes the stream.
     */
    public final byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int count;
        while ((count = inputStream.read(buf, 0, buf.length)) > 0) {
            outputStream.write(buf, 0, count);
        }
        return outputStream.toByteArray();
    }
}
