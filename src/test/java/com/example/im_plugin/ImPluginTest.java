/*
 * Each test starts an HTTP server and an MQTT broker on free loopback ports, connects a gateway
 * client subscribed to gw/#, and collects every event the plugin emits. stopServers disconnects a
 * still logged-in library, then stops the gateway, the broker and the server. Tests begin with
 * initAndConnect, which points the library at both servers and waits for the data sync. They then
 * call plugin methods and check the recorded requests and paths, the frames the gateway saw and
 * the events. Requests are recorded before the failing set is consulted, so a path answered with
 * 503 still shows up.
 */
package com.example.im_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sytenix.timclientlib.db.models.RTIMMessageModel;
import com.sytenix.timclientlib.manager.TIMBaseManager;
import com.sytenix.timclientlib.utils.TGetDeviceId;
import com.sytenix.timclientlib.utils.TStringUtils;

import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugins.RegisteredEngine;
import io.moquette.broker.Server;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The IM plugin as the registrant joins it. The IM server is a small HTTP server on loopback that
 * answers the calls the TIM library makes from what they carry (and stores uploads as the object
 * storage its OSS token names); MQTT runs through a Moquette broker
 * on loopback, where a gateway client plays the server's side: it acks sent messages and recalls,
 * and delivers messages to the user's topic.
 */
@RunWith(RobolectricTestRunner.class)
public class ImPluginTest {
    /**
     * Method channel that every plugin call goes through; EVENT below carries the plugin's events
     * to the handler set in startServers.
     */
    private static final String METHOD = "plugins.flutter.io/im_plugin_method";
    private static final String EVENT = "plugins.flutter.io/im_plugin_event";

    /**
     * Engine with the plugins registered; calls, replies and the event handler all go through it.
     */
    private final RegisteredEngine host = new RegisteredEngine();
    /**
     * Events decoded to their payloads, in arrival order; a copy-on-write list, so await can read
     * it while it grows.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /** The form or query fields of the last request on each path. */
    private final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
    /**
     * Every request path in arrival order, with repeats kept, unlike requests, which holds only
     * the last fields for each path.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /** Paths the server fails with 503 Service Unavailable. */
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** What the gateway received on its topics. */
    private final List<String> frames = new CopyOnWriteArrayList<>();
    /** A user of its own for each test, as the Realm cache lives as long as the process. */
    private final String user = "u" + System.nanoTime();
    private HttpServer server;
    private Server broker;
    /**
     * Free port found by binding a ServerSocket to port 0 and closing it again; it is given to the
     * broker and, in initAndConnect, to the library.
     */
    private int brokerPort;
    private MqttAsyncClient gateway;
    /**
     * Base URL for initService; paths under /api/v2 and /api/v4 reach the same server, whose one
     * context is /.
     */
    private String apiUrl;

    @Before
    public void startServers() throws IOException, MqttException {
        // Port 0 lets the system pick a port, which is read back from getAddress once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Fields come from the query when there is one, and otherwise from the body parsed as
            // a form. The raw body is kept under "body" unless a field already has that name,
            // which is how the file commit's JSON array is read back.
            Map<String, String> fields = fields(query != null ? query : body);
            fields.putIfAbsent("body", body);
            // Recorded before the failing check, so failed requests are still seen.
            requests.put(path, fields);
            paths.add(path);
            if (failing.contains(path)) {
                // A 503 with length -1, so no body is sent.
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            byte[] answer = answer(path, fields, body).getBytes(StandardCharsets.UTF_8);
            // The length is the byte count and is sent before the body is written.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        apiUrl = "http://localhost:" + server.getAddress().getPort() + "/api/v1";

        Properties config = new Properties();
        config.setProperty("host", "localhost");
        try (ServerSocket free = new ServerSocket(0)) {
            brokerPort = free.getLocalPort();
        }
        config.setProperty("port", String.valueOf(brokerPort));
        // Anonymous clients and no on-disk store, so neither the library nor the gateway needs
        // credentials.
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(config);
        // The new broker at times drops the gateway just after it connects (seen once on a busy
        // two-core machine, before the test began): the gateway then connects again.
        for (int attempt = 1; ; attempt++) {
            // A fresh client for each attempt; the third failure is rethrown.
            gateway = new MqttAsyncClient("tcp://localhost:" + brokerPort, "gateway", new MemoryPersistence());
            try {
                gateway.connect().waitForCompletion(60_000);
                // Every frame published under gw/ goes to serve; these are the topics the login
                // answer gives the library to publish on.
                gateway.subscribe("gw/#", 1, (topic, message) -> serve(new String(message.getPayload(), StandardCharsets.UTF_8)))
                        .waitForCompletion(60_000);
                break;
            } catch (MqttException e) {
                if (attempt == 3) {
                    throw e;
                }
            }
        }

        // Each event is decoded from its success envelope to the payload, such as the map
        // {eventType=onConnected}.
        host.getEngine().getDartExecutor().setMessageHandler(EVENT, (message, reply) ->
                events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
    }

    @After
    public void stopServers() throws MqttException {
        // Disconnects only a logged-in library, and waits until it reports disconnected before the
        // broker it talks to is stopped.
        if (TIMBaseManager.getInstance().checkLoginStatus()) {
            call("disconnect", null);
            await(() -> !(Boolean) call("isConnected", null).getValue());
        }
        gateway.disconnect().waitForCompletion(60_000);
        broker.stopServer();
        server.stop(0);
    }

    /**
     * Answers by path. The login answer has the library subscribe to im/<userId> and publish to
     * gw/1 and gw/2, and names localhost as the MQTT endpoint; any path not listed gets
     * {"result":0}.
     */
    private String answer(String path, Map<String, String> fields, String body) {
        switch (path) {
            case "/api/v4/user/login":
                return "{\"result\":0,\"data\":{\"subTopics\":[\"im/" + fields.get("userId") + "\"],\"pubTopics\":[\"gw/1\",\"gw/2\"],"
                        + "\"mqtt\":{\"clientId\":\"c-\",\"clientEndPoint\":\"localhost\",\"username\":\"" + fields.get("userId") + "\"}}}";
            case "/api/v2/auth/getOssToken":
                // The object storage is this server too.
                return "{\"result\":0,\"data\":{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\","
                        + "\"endpoint\":\"http://localhost:" + server.getAddress().getPort() + "\",\"bucketName\":\"im-files\","
                        + "\"extra\":{\"fileSize\":20,\"over_limit_time\":0}}}";
            case "/api/v1/file/commit":
                // Echoes the request body back as the data.
                return "{\"result\":0,\"data\":" + body + "}";
            case "/api/v1/groupMember/list":
                // The test user is at index 0 and u2 at index 1; the group test expects sender
                // index 0 from this list.
                return "{\"result\":0,\"data\":[" + member(1, user, 0) + "," + member(2, "u2", 1) + "]}";
            case "/api/v1/session/list":
            case "/api/v1/message/history":
                // Server sessions and history are always empty, so the messages the tests find
                // there were sent or delivered during the test.
                return "{\"result\":0,\"data\":[]}";
            default:
                return "{\"result\":0}";
        }
    }

    private String member(int id, String userId, int index) {
        // The name equals the userId; the other fields are empty strings or zero.
        return "{\"id\":" + id + ",\"appId\":\"app1\",\"groupId\":\"g1\",\"userId\":\"" + userId + "\",\"index\":" + index
                + ",\"alias\":\"\",\"name\":\"" + userId + "\",\"avatar\":\"\",\"type\":0,\"auth\":0,\"description\":\"\","
                + "\"createTime\":0,\"position\":\"\",\"terminal\":\"\"}";
    }

    /** The gateway: acks a sent message with the server's id and answers a recall. */
    private void serve(String frame) throws JSONException, MqttException {
        frames.add(frame);
        // Frames are pipe-separated with the kind first; a sent message is
        // [MESSAGE]|<sessionType>|<json>, so parts[2] is the JSON.
        String[] parts = frame.split("\\|");
        if (parts[0].equals("[MESSAGE]")) {
            JSONObject message = new JSONObject(parts[2]).getJSONObject("message");
            // The ack reaches the user's topic with the receiver, true, the message UUID and a
            // server id made of the current time and -1.
            toUser("[MESSAGE ACK]|c|" + message.getString("receiverId") + "|true|" + message.getString("messageUUID")
                    + "|" + System.currentTimeMillis() + "-1");
        } else if (parts[0].equals("[REVOKE]")) {
            // Repeats the four fields after the kind and adds true, so [REVOKE]|app1|u|u2|id
            // becomes [REVOKE ACK]|app1|u|u2|id|true.
            toUser("[REVOKE ACK]|" + parts[1] + "|" + parts[2] + "|" + parts[3] + "|" + parts[4] + "|true");
        }
    }

    private void toUser(String frame) throws MqttException {
        gateway.publish("im/" + user, new MqttMessage(frame.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Splits on & and URL-decodes both name and value. A pair without = or with an empty name is
     * dropped, and a later name overwrites an earlier one, so "x=1&=2&y&x=3" gives {x=3}. An empty
     * form gives an empty map.
     */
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

    /**
     * Polls for up to 60 seconds and checks before each round. Between checks it runs the
     * Robolectric main looper, so posted replies and callbacks are delivered; a timeout fails the
     * test.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60_000;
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

    /**
     * Returns the reply at once; its value is read directly only for calls the tests expect to
     * answer synchronously, and answered waits for the rest.
     */
    private RegisteredEngine.Reply call(String method, Map<String, Object> arguments) {
        return host.call(METHOD, method, arguments);
    }

    private Object answered(String method, Map<String, Object> arguments) {
        RegisteredEngine.Reply reply = call(method, arguments);
        await(reply::getReplied);
        return reply.getValue();
    }

    /**
     * Pairs up alternating arguments, so args("a", 1, "b", 2) gives {a=1, b=2}; an odd count
     * throws ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * The payload of an event with no data, for comparing with the entries in events.
     */
    private static Map<String, Object> event(String type) {
        return args("eventType", type);
    }

    /**
     * initService against the loopback servers, then connect: its answer, once the contact and
     * group sync that the subscription starts has ended.
     */
    private Object initAndConnect() {
        // The value of initService is there at once, so it is read without waiting.
        assertEquals(true, call("initService", args("apiUrl", apiUrl, "isDebug", false)).getValue());
        // Set after initService and before connect, so the library dials this broker over plain
        // TCP on its port.
        TIMBaseManager.getInstance().getInitOption().setMqttScheme("tcp");
        TIMBaseManager.getInstance().getInitOption().setMqttPort(brokerPort);
        // Listening starts before connect, so onConnecting is the first event recorded.
        host.call(EVENT, "listen", null);
        Object connected = answered("connect", args("appId", "app1", "accessToken", "token1", "userId", user));
        await(() -> events.contains(event("onDataSynced")));
        return connected;
    }

    /** The gateway delivers a text message from u2 to the user. */
    private void receive(String msgId, String text) {
        // msgId has the form <sendTime>-<n>: 1700000000000-1 gives sendTime 1700000000000, which
        // reaches Dart as the timestamp. The content is a JSON string inside the message JSON,
        // hence the escaped quotes.
        String message = "{\"messageUUID\":\"uuid-" + msgId + "\",\"appId\":\"app1\",\"msgId\":\"" + msgId + "\",\"type\":\"text\","
                + "\"content\":\"{\\\"content\\\":\\\"" + text + "\\\",\\\"extra\\\":\\\"\\\"}\",\"senderId\":\"u2\",\"receiverId\":\"" + user + "\","
                + "\"status\":1,\"sendTime\":" + msgId.split("-")[0] + "}";
        try {
            // Published on the user's topic as [MESSAGE ARRIVED]|<json>.
            toUser("[MESSAGE ARRIVED]|" + message);
        } catch (MqttException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> sessions() {
        return (List<Map<String, Object>>) answered("getSessionList", null);
    }

    @Test
    public void connectLogsInWithASignedRequestAndSubscribesOverMqtt() {
        assertEquals(true, initAndConnect());

        // Apart from log reports, the first three requests are the OSS token, the session list and
        // then the login.
        assertEquals(List.of("/api/v2/auth/getOssToken", "/api/v1/session/list", "/api/v4/user/login"),
                paths.stream().filter(path -> !path.endsWith("/sdk/log/report")).limit(3).toList());
        Map<String, String> login = requests.get("/api/v4/user/login");
        assertEquals("app1", login.get("appId"));
        assertEquals(TGetDeviceId.getDeviceId(RuntimeEnvironment.getApplication()), login.get("deviceId"));
        // The signature is SHA-256 over the appId, userId, timestamp, nonce and the SHA-256 of the
        // access token, joined in that order.
        String signed = "app1" + user + login.get("timestamp") + login.get("nonce") + TStringUtils.getSHA256StrJava("token1");
        assertEquals(TStringUtils.getSHA256StrJava(signed), login.get("signature"));
        // The OSS token request is signed the same way, before a connection exists.
        Map<String, String> oss = requests.get("/api/v2/auth/getOssToken");
        assertEquals(TStringUtils.getSHA256StrJava("app1" + user + oss.get("timestamp") + oss.get("nonce")
                + TStringUtils.getSHA256StrJava("token1")), oss.get("signature"));

        assertEquals(List.of(event("onConnecting"), event("onConnected")), events.subList(0, 2));
        assertEquals(true, call("isConnected", null).getValue());
        // The first ping goes to the gateway once subscribed.
        await(() -> frames.stream().anyMatch(frame -> frame.startsWith("[PING]|app1|" + user + "|")));

        assertEquals(true, call("disconnect", null).getValue());
        await(() -> !(Boolean) call("isConnected", null).getValue());
        // Disconnecting also logs out on the server.
        assertTrue(requests.containsKey("/api/v1/user/logout"));
    }

    @Test
    public void aSentMessageIsAckedAndKeptInTheHistory() throws JSONException {
        initAndConnect();

        assertEquals(true, answered("sendMessage", args("type", "text", "content", args("content", "hi", "extra", "x"),
                "receiverId", "u2", "sessionType", 1)));
        // A private message goes out as [MESSAGE]|1|<json>, with the content map turned into a
        // JSON string.
        String frame = frames.stream().filter(f -> f.startsWith("[MESSAGE]|1|")).findFirst().orElseThrow();
        JSONObject published = new JSONObject(frame.substring("[MESSAGE]|1|".length())).getJSONObject("message");
        assertEquals(user, published.getString("senderId"));
        assertEquals("{\"content\":\"hi\",\"extra\":\"x\"}", published.getString("content"));
        assertEquals(true, answered("sendMessage", args("type", "customize", "receiverId", "u2", "sessionType", 1,
                "content", args("template", "card", "body", args("title", "t"), "extra", ""))));

        // Newest first, each with the status the server's ack gave it.
        List<?> history = (List<?>) answered("getMessageHistory", args("targetId", "u2", "limit", 20, "isUp", false));
        Map<?, ?> card = (Map<?, ?>) history.get(0);
        Map<?, ?> text = (Map<?, ?>) history.get(1);
        assertEquals(args("template", "card", "body", args("title", "t"), "extra", ""), card.get("content"));
        assertEquals("text", text.get("type"));
        // Status 1 is what the ack from serve left on the text message.
        assertEquals(1, text.get("status"));
        assertEquals(args("content", "hi", "extra", "x"), text.get("content"));
        // History was also requested from the server, for the same target.
        assertEquals("u2", requests.get("/api/v1/message/history").get("targetId"));
    }

    @Test
    public void aVoiceMessageIsUploadedToObjectStorageThenSent() throws IOException, JSONException {
        initAndConnect();
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});

        assertEquals(true, answered("sendMessage", args("type", "voice", "content", args("voiceUrl", voice.getPath(), "extra", ""),
                "receiverId", "u2", "sessionType", 1)));

        // The commit body is a JSON array whose first entry gives the uploaded file's path and
        // fileId.
        JSONObject file = new JSONArray(requests.get("/api/v1/file/commit").get("body")).getJSONObject(0);
        // The upload went to /<bucket>/<path>/<fileId> on this server, with im-files as the bucket
        // from the OSS token.
        assertTrue(paths.contains("/im-files/" + file.getString("path") + "/" + file.getString("fileId")));
        String frame = frames.stream().filter(f -> f.startsWith("[MESSAGE]|1|")).findFirst().orElseThrow();
        JSONObject content = new JSONObject(new JSONObject(frame.substring("[MESSAGE]|1|".length()))
                .getJSONObject("message").getString("content"));
        assertEquals(file.getString("fileId"), content.getString("fileId"));
        // The content sent names the fileId, not the local file.
        assertFalse(content.has("localPath"));
    }

    @Test
    public void receivedMessagesReachDartAndCountAsUnreadUntilRead() {
        initAndConnect();
        events.clear();

        // Back to back: the frames are handled one at a time, in the order they arrive.
        receive("1700000000000-1", "hello");
        receive("1700000000001-2", "again");
        // One event per message; the first is "hello".
        await(() -> events.size() == 2);
        Map<?, ?> received = (Map<?, ?>) events.get(0);
        assertEquals("u2", received.get("senderId"));
        assertEquals(1700000000000L, received.get("timestamp"));
        assertEquals("hello", ((Map<?, ?>) received.get("content")).get("content"));
        // Only a new session is reported to the server.
        await(() -> frames.stream().filter(frame -> frame.startsWith("[SESSION REPORT]")).count() == 1);
        Map<String, Object> session = sessions().get(0);
        assertEquals("u2", session.get("targetId"));
        // Both messages are unread, and the latest text is the description.
        assertEquals(2, session.get("unreadCount"));
        assertEquals("again", session.get("lastMessageDesc"));
        assertEquals(2, ((List<?>) answered("getMessageHistory", args("targetId", "u2", "limit", 20, "isUp", false))).size());

        assertEquals(true, answered("sendMessageRead", args("targetId", "u2", "senderId", "u2", "sessionType", 1,
                "messageIds", List.of("1700000000001-2"), "latestMessageId", "1700000000001-2")));
        // The read ack carries the app, sender, reader, session type, the read ids and the latest
        // id.
        await(() -> frames.contains("[ACK]|app1|u2|" + user + "|1|1700000000001-2|1700000000001-2|*"));
        // Reading clears the unread count.
        assertEquals(0, sessions().get(0).get("unreadCount"));
        // The read state shown to the sender goes out with this device's id.
        assertEquals(true, answered("sendMessageReadForDisplay", args("targetId", "u2", "senderId", "u2", "sessionType", 1,
                "messageId", "1700000000001-2", "status", "2")));
        String device = TGetDeviceId.getDeviceId(RuntimeEnvironment.getApplication());
        await(() -> frames.contains("[ACK STATE]|app1|" + device + "|u2|" + user + "|1|1700000000001-2|2"));
    }

    @Test
    public void historyUpFromAMessageStartsRightAfterIt() {
        initAndConnect();
        events.clear();
        for (int i = 1; i <= 5; i++) {
            // Message i has the id 170000000000<i-1>-<i>, so the ids run from 1700000000000-1 to
            // 1700000000004-5, with send times one millisecond apart.
            receive("170000000000" + (i - 1) + "-" + i, "m" + i);
        }
        await(() -> events.size() == 5);

        // The two messages after the first one, newest first as every page is.
        List<?> after = (List<?>) answered("getMessageHistory", args("targetId", "u2", "limit", 2,
                "messageId", "1700000000000-1", "isUp", true));
        // Going up from message 1 with limit 2 gives messages 2 and 3; message 1 itself is not
        // included.
        assertEquals(List.of("1700000000002-3", "1700000000001-2"), after.stream().map(m -> ((Map<?, ?>) m).get("msgId")).toList());
    }

    @Test
    public void aRecallIsAnsweredByTheServersAckAndMarksTheMessage() {
        initAndConnect();
        events.clear();
        receive("1700000000000-1", "hello");
        await(() -> !events.isEmpty());

        assertEquals(true, answered("recallMessage", args("messageId", "1700000000000-1", "targetId", "u2")));

        assertTrue(frames.contains("[REVOKE]|app1|" + user + "|u2|1700000000000-1"));
        // Status 4 marks the recalled message in both the session and the history, and its content
        // becomes an empty map.
        assertEquals(4, sessions().get(0).get("messageStatus"));
        List<?> history = (List<?>) answered("getMessageHistory", args("targetId", "u2", "limit", 20, "isUp", false));
        assertEquals(4, ((Map<?, ?>) history.get(0)).get("status"));
        assertEquals(Map.of(), ((Map<?, ?>) history.get(0)).get("content"));
    }

    @Test
    public void groupMembersComeFromTheServerAndGiveTheSenderIndexInTheGroup() throws JSONException {
        initAndConnect();

        List<?> members = (List<?>) answered("getGroupMemberList", args("groupId", "g1"));
        assertEquals(List.of(user, "u2"), members.stream().map(m -> ((Map<?, ?>) m).get("userId")).toList());
        assertEquals("g1", requests.get("/api/v1/groupMember/list").get("groupId"));
        // The session status follows the member list: true here, and false in the test where that
        // list fails.
        assertEquals(true, answered("getSessionStatus", args("groupId", "g1")));

        // A group message carries the sender's index from the cached members.
        requests.remove("/api/v1/groupMember/get");
        assertEquals(true, answered("sendMessage", args("type", "text", "content", args("content", "hi", "extra", ""),
                "receiverId", "g1", "sessionType", 2)));
        String frame = frames.stream().filter(f -> f.startsWith("[MESSAGE]|2|")).findFirst().orElseThrow();
        // Sent as the string "0", the user's index in member().
        assertEquals("0", new JSONObject(frame.substring("[MESSAGE]|2|".length())).getJSONObject("message").getString("senderIndex"));
        assertFalse(requests.containsKey("/api/v1/groupMember/get"));
    }

    @Test
    public void callsTheServerFailsAreStillAnswered() throws IOException {
        initAndConnect();
        // A 503 on the member list and the file commit; each call below still gets a reply: an
        // error, then false, then false.
        failing.add("/api/v1/groupMember/list");
        failing.add("/api/v1/file/commit");

        RegisteredEngine.Reply members = call("getGroupMemberList", args("groupId", "g1"));
        await(members::getReplied);
        assertNotNull(members.getError());
        assertEquals(false, answered("getSessionStatus", args("groupId", "g1")));
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        assertEquals(false, answered("sendMessage", args("type", "voice", "content", args("voiceUrl", voice.getPath(), "extra", ""),
                "receiverId", "u2", "sessionType", 1)));
    }

    @Test
    public void theContactAndGroupSyncAfterConnectingEndsWithOnDataSynced() {
        initAndConnect();

        assertTrue(paths.contains("/api/v1/contact/list"));
        assertTrue(paths.contains("/api/v1/group/list"));
        // Right after onConnecting and onConnected.
        assertEquals(List.of(event("onDataSyncing"), event("onDataSynced")), events.subList(2, 4));
    }

    @Test
    public void aMessageThatFailsToSendIsStoredAsFailed() throws IOException {
        initAndConnect();
        failing.add("/api/v1/file/commit");
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});

        assertEquals(false, answered("sendMessage", args("type", "voice", "content", args("voiceUrl", voice.getPath(), "extra", ""),
                "receiverId", "u2", "sessionType", 1)));
        // The stored message, not only the copy handed to the callback, is marked failed.
        await(() -> Realm.getDefaultInstance().where(RTIMMessageModel.class).equalTo("senderId", user).findFirst().getStatus() == -1);
    }

    @Test
    public void readReceiptsNeedMessageIds() {
        initAndConnect();
        // Without messageIds, the call answers false.
        assertEquals(false, answered("sendMessageRead", args("targetId", "u2", "sessionType", 1)));
    }

    @Test
    public void fileLinksBecomeSignedDownloadLinks() {
        initAndConnect();

        // A link with a fileId becomes a download link under apiUrl, signed like the login
        // request.
        String link = (String) call("updateFileUrl", args("fileUrl", "https://cdn.example/a.jpg?fileId=f1")).getValue();
        assertTrue(link, link.startsWith(apiUrl + "/file/download?"));
        Map<String, String> query = fields(link.substring(link.indexOf('?') + 1));
        assertEquals("f1", query.get("fileId"));
        assertEquals(TStringUtils.getSHA256StrJava("app1" + user + query.get("timestamp") + query.get("nonce")
                + TStringUtils.getSHA256StrJava("token1")), query.get("signature"));
        assertEquals("file:///sdcard/a.jpg", call("updateFileUrl", args("fileUrl", "file:///sdcard/a.jpg")).getValue());
    }

    @Test
    public void kickOutFromTheServerReachesDart() throws MqttException {
        initAndConnect();
        events.clear();
        String device = TGetDeviceId.getDeviceId(RuntimeEnvironment.getApplication());

        // The first list names only another device and yields no event; the second includes this
        // device, giving exactly onKickOut and then onDisconnected.
        toUser("[KICK OUT]|[other]");
        toUser("[KICK OUT]|[other," + device + "]");
        await(() -> events.size() >= 2);

        assertEquals(List.of(event("onKickOut"), event("onDisconnected")), events);
        assertEquals(false, call("isConnected", null).getValue());
    }
}
