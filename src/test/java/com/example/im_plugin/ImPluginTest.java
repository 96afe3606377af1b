package com.example.im_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sytenix.timclientlib.manager.TIMMessageDistributionManager;
import com.sytenix.timclientlib.utils.TGetDeviceId;
import com.sytenix.timclientlib.utils.TStringUtils;

import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugins.RegisteredEngine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The IM plugin as the registrant joins it, against a small IM server on loopback that answers the
 * calls the TIM library makes. Realm's native library can't load under Robolectric, so initService
 * stops at the Realm cache (its reply is that error) and the calls that read or write the cache
 * can't run here; what runs without it is tested.
 */
@RunWith(RobolectricTestRunner.class)
public class ImPluginTest {
    private static final String METHOD = "plugins.flutter.io/im_plugin_method";
    private static final String EVENT = "plugins.flutter.io/im_plugin_event";

    private final RegisteredEngine host = new RegisteredEngine();
    private final List<Object> events = new ArrayList<>();
    /** The form or query fields of the last request on each path. */
    private final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
    private final List<String> paths = new ArrayList<>();
    private HttpServer server;
    private String apiUrl;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.put(path, fields(query != null ? query : body));
            synchronized (paths) {
                paths.add(path);
            }
            byte[] answer = answer(path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        apiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1";
        host.getEngine().getDartExecutor().setMessageHandler(EVENT, (message, reply) ->
                events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String answer(String path) {
        switch (path) {
            case "/api/v2/auth/getOssToken":
                return "{\"result\":0,\"data\":{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\","
                        + "\"endpoint\":\"http://localhost\",\"bucketName\":\"b\",\"extra\":{\"fileSize\":20,\"over_limit_time\":0}}}";
            case "/api/v1/session/list":
                return "{\"result\":0,\"data\":[]}";
            case "/api/v4/user/login":
                return "{\"result\":0,\"data\":{\"subTopics\":[\"im/u1\"],\"pubTopics\":[\"gw/1\",\"gw/2\"],"
                        + "\"mqtt\":{\"clientId\":\"c-\",\"clientEndPoint\":\"localhost\",\"username\":\"u1\"}}}";
            case "/api/v1/groupMember/list":
                return "{\"result\":0,\"data\":[" + member("u1") + "," + member("u2") + "]}";
            default:
                return "{\"result\":0}";
        }
    }

    private static String member(String userId) {
        return "{\"id\":1,\"appId\":\"app1\",\"groupId\":\"g1\",\"userId\":\"" + userId + "\",\"index\":0,\"alias\":\"\","
                + "\"name\":\"" + userId + "\",\"avatar\":\"\",\"type\":0,\"auth\":0,\"description\":\"\",\"createTime\":0,"
                + "\"position\":\"\",\"terminal\":\"\"}";
    }

    private static Map<String, String> fields(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private RegisteredEngine.Reply call(String method, Map<String, Object> arguments) {
        return host.call(METHOD, method, arguments);
    }

    private void initAndConnect() {
        Map<String, Object> init = new HashMap<>();
        init.put("apiUrl", apiUrl);
        init.put("isDebug", false);
        call("initService", init);
        host.call(EVENT, "listen", null);
        Map<String, Object> connect = new HashMap<>();
        connect.put("appId", "app1");
        connect.put("accessToken", "token1");
        connect.put("userId", "u1");
        call("connect", connect);
        await(() -> requests.containsKey("/api/v4/user/login") && events.size() > 0);
    }

    @Test
    public void fileLinksBecomeSignedDownloadLinks() {
        initAndConnect();

        Map<String, Object> file = new HashMap<>();
        file.put("fileUrl", "https://cdn.example/a.jpg?fileId=f1");
        String link = (String) call("updateFileUrl", file).getValue();
        assertTrue(link, link.startsWith(apiUrl + "/file/download?"));
        Map<String, String> query = fields(link.substring(link.indexOf('?') + 1));
        assertEquals("f1", query.get("fileId"));
        assertEquals(TStringUtils.getSHA256StrJava("app1" + "u1" + query.get("timestamp") + query.get("nonce")
                + TStringUtils.getSHA256StrJava("token1")), query.get("signature"));
        file.put("fileUrl", "file:///sdcard/a.jpg");
        assertEquals("file:///sdcard/a.jpg", call("updateFileUrl", file).getValue());
    }

    @Test
    public void connectLogsInWithASignedRequestAndStartsMqtt() {
        initAndConnect();

        synchronized (paths) {
            paths.removeIf(path -> path.endsWith("/sdk/log/report"));
            assertEquals(List.of("/api/v2/auth/getOssToken", "/api/v1/session/list", "/api/v4/user/login"), paths);
        }
        Map<String, String> login = requests.get("/api/v4/user/login");
        assertEquals("app1", login.get("appId"));
        assertEquals("u1", login.get("userId"));
        assertEquals(TGetDeviceId.getDeviceId(RuntimeEnvironment.getApplication()), login.get("deviceId"));
        String signed = "app1" + "u1" + login.get("timestamp") + login.get("nonce") + TStringUtils.getSHA256StrJava("token1");
        assertEquals(TStringUtils.getSHA256StrJava(signed), login.get("signature"));
        // The OSS token request is signed the same way, before a connection exists.
        Map<String, String> oss = requests.get("/api/v2/auth/getOssToken");
        assertEquals(TStringUtils.getSHA256StrJava("app1" + "u1" + oss.get("timestamp") + oss.get("nonce")
                + TStringUtils.getSHA256StrJava("token1")), oss.get("signature"));

        Map<String, Object> connecting = new HashMap<>();
        connecting.put("eventType", "onConnecting");
        assertEquals(connecting, events.get(0));
        assertEquals(false, call("isConnected", null).getValue());
    }

    @Test
    public void sendingAndReadingNeedTheirParameters() {
        initAndConnect();

        // MQTT is not connected: a message is not sent.
        Map<String, Object> content = new HashMap<>();
        content.put("content", "hi");
        Map<String, Object> send = new HashMap<>();
        send.put("type", "text");
        send.put("content", content);
        send.put("receiverId", "u2");
        send.put("sessionType", 1);
        RegisteredEngine.Reply sent = call("sendMessage", send);
        await(sent::getReplied);
        assertEquals(false, sent.getValue());

        // A read receipt without message ids is refused.
        Map<String, Object> read = new HashMap<>();
        read.put("targetId", "u2");
        read.put("sessionType", 1);
        RegisteredEngine.Reply refused = call("sendMessageRead", read);
        await(refused::getReplied);
        assertEquals(false, refused.getValue());
    }

    @Test
    public void groupStatusAsksTheServerForTheMembers() {
        initAndConnect();
        Map<String, Object> status = new HashMap<>();
        status.put("groupId", "g1");
        RegisteredEngine.Reply open = call("getSessionStatus", status);
        await(open::getReplied);

        assertEquals(true, open.getValue());
        assertEquals("g1", requests.get("/api/v1/groupMember/list").get("groupId"));
    }

    @Test
    public void recallIsAnsweredByTheServersAck() {
        initAndConnect();
        Map<String, Object> recall = new HashMap<>();
        recall.put("messageId", "m9");
        recall.put("targetId", "u2");
        RegisteredEngine.Reply recalled = call("recallMessage", recall);
        assertFalse(recalled.getReplied());

        // The broker's answer, as the MQTT listener hands it on.
        TIMMessageDistributionManager.getInstance().distributionMessage("[REVOKE ACK]|app1|u1|u2|m9|false");
        await(recalled::getReplied);
        assertEquals(false, recalled.getValue());
    }

    @Test
    public void kickOutFromTheServerReachesDart() {
        initAndConnect();
        events.clear();
        String device = TGetDeviceId.getDeviceId(RuntimeEnvironment.getApplication());

        TIMMessageDistributionManager.getInstance().distributionMessage("[KICK OUT]|[other]");
        TIMMessageDistributionManager.getInstance().distributionMessage("[KICK OUT]|[other," + device + "]");
        await(() -> events.size() >= 2);

        Map<String, Object> kickOut = new HashMap<>();
        kickOut.put("eventType", "onKickOut");
        Map<String, Object> disconnected = new HashMap<>();
        disconnected.put("eventType", "onDisconnected");
        assertEquals(List.of(kickOut, disconnected), events);
    }
}
