package com.bytedance.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.RecordingServer;
import com.draratix.android.sdk.network.ConnectionConfiguration;
import com.draratix.android.sdk.network.HttpNetworkController;
import com.draratix.android.sdk.network.NetworkResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkFetchTest {
    private final HttpNetworkController controller = new HttpNetworkController(RuntimeEnvironment.getApplication());
    private RecordingServer server;

    @Before
    public void startServer() throws Exception {
        server = new RecordingServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void getsPostsAndPutsOverHttp() throws Exception {
        server.answer("/omsdk.js", 200, "var omsdk = 1;");
        NetworkResponse<String> script = Coroutines.run((s, c) -> NetworkFetchKt.fetch(controller, server.url() + "/omsdk.js", c));
        assertTrue(script.isResponseCodeSuccessful());
        assertEquals("var omsdk = 1;", ((NetworkResponse.Success<String>) script).getValue());
        assertEquals("GET /omsdk.js ", server.next());

        server.answer("/video.mp4", 200, "0123456789");
        ByteArrayOutputStream disk = new ByteArrayOutputStream();
        NetworkResponse<Boolean> video = Coroutines.run((s, c) -> NetworkFetchKt.fetchNetworkResponse(controller,
                server.url() + "/video.mp4", (in, k) -> {
                    try {
                        in.transferTo(disk);
                        return true;
                    } catch (IOException e) {
                        return false;
                    }
                }, c));
        assertEquals(Boolean.TRUE, ((NetworkResponse.Success<Boolean>) video).getValue());
        assertEquals(10L, ((NetworkResponse.Success<Boolean>) video).getLength());
        assertEquals("0123456789", disk.toString(StandardCharsets.UTF_8));
        server.next();

        server.answer("/offer_completion/complete", 200, "{\"ok\":true}");
        NetworkResponse<String> posted = Coroutines.run((s, c) -> NetworkFetchKt.postRequest(controller,
                server.url() + "/offer_completion/complete", "{\"uid\":\"u1\"}", c));
        assertEquals("{\"ok\":true}", ((NetworkResponse.Success<String>) posted).getValue());
        assertEquals("POST /offer_completion/complete {\"uid\":\"u1\"}", server.next());

        Coroutines.run((s, c) -> NetworkFetchKt.sendRequest(controller, server.url() + "/viewings/v1", "{\"duration\":\"3\"}", c));
        assertEquals("PUT /viewings/v1 {\"duration\":\"3\"}", server.next());
    }

    @Test
    public void errorStatusesAndUnreachableHostsBecomeFailures() throws Exception {
        server.answer("/core.js", 404, "not here");
        NetworkResponse<String> missing = Coroutines.run((s, c) ->
                controller.getRequest(server.url() + "/core.js", new ConnectionConfiguration(2000), c));
        assertFalse(missing.isResponseCodeSuccessful());
        assertEquals(404, missing.getCode());
        assertEquals("not here", ((NetworkResponse.Failure<String>) missing).getErrorMessage());

        String url = server.url() + "/core.js";
        server.close();
        NetworkResponse<String> unreachable = Coroutines.run((s, c) -> NetworkFetchKt.fetch(controller, url, c));
        assertTrue(unreachable instanceof NetworkResponse.Failure);
        assertEquals(0, unreachable.getCode());
    }

    @Test
    public void httpPostClientReturnsTheBodyOrTheStatus() throws Exception {
        server.answer("/events", 200, "{\"a\":1}\n{\"b\":2}");
        assertEquals("{\"a\":1}{\"b\":2}", HttpPostClient.postBytes(server.url() + "/events", new byte[] {1, 2}));
        assertEquals("POST /events \u0001\u0002", server.next());

        server.answer("/events", 503, "busy");
        assertEquals("{\"code\":503}", HttpPostClient.post(new URL(server.url() + "/events"), new byte[0], "text/plain"));

        String url = server.url() + "/events";
        server.close();
        assertEquals("", HttpPostClient.postBytes(url, new byte[0]));
        assertEquals("", HttpPostClient.postBytes("not a url", new byte[0]));
    }
}
