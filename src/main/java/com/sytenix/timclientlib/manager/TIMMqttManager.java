/*
 * Keeps one MQTT connection for the IM client and turns its events into listener calls, message
 * dispatch and result callbacks. initMqtt stores the topics and the server-supplied JSON, derives
 * the client id, endpoint and password, builds the async client with its event callback, and then
 * connects. A completed connect sets the success status and subscribes the topics. A successful
 * subscription opens the Realm database, starts the ping loop and reports success to the caller,
 * while a timer checks six seconds later whether another device has taken the login. Failed
 * connects and lost connections set the need-reconnect status and start a Handler loop that
 * retries while that status holds. Most public methods only log and return while the client that
 * initMqtt builds is absent.
 */
package com.sytenix.timclientlib.manager;

import android.os.Handler;
import android.util.Log;

import com.sytenix.timclientlib.callback.TConnectResultCallback;
import com.sytenix.timclientlib.common.constans.TMessageStatus;
import com.sytenix.timclientlib.common.constans.TUrlConstants;
import com.sytenix.timclientlib.common.enums.TResultCode;
import com.sytenix.timclientlib.common.http.TCallBackUtil;
import com.sytenix.timclientlib.common.http.THttpParameterUtils;
import com.sytenix.timclientlib.common.http.TOkhttpUtil;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.model.options.TIMConnectOption;
import com.sytenix.timclientlib.model.options.TIMInitOption;
import com.sytenix.timclientlib.utils.TAESUtils;
import com.sytenix.timclientlib.utils.TCommonUtils;
import com.sytenix.timclientlib.utils.TGetDeviceId;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TNetWorkUtil;
import com.sytenix.timclientlib.utils.TOperatorLog;
import com.sytenix.timclientlib.utils.TStringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

/**
 * description：MQTT消息通知
 */
public class TIMMqttManager {

    /**
     * Prefix of the heartbeat payload; startSendPing builds it as "[PING]|appId|userId|deviceId".
     */
    private static final String PING = "[PING]";

    // 连接状态
    private static final int MQTT_CONNECT_ING = -2;
    /**
     * Set by a failed connect and by a lost connection; mReconnectMqttRunnable keeps reposting
     * itself only while the status equals this value, and startReconnect moves it to -2 before it
     * connects.
     */
    private static final int MQTT_CONNECT_NEED_RECONNECT = -1;
    /**
     * Starting state, and the state that disconnectMqtt restores.
     */
    private static final int MQTT_CONNECT_DEFAULT = 0;
    private static final int MQTT_CONNECT_SUCCESS = 1;

    /**
     * Server-supplied object read for clientId, clientEndPoint, username, mqttToken,
     * loginTimestamp and ivParam.
     */
    private JSONObject mMqttJsonObj;

    /**
     * Mqtt客户端
     */
    MqttAsyncClient mqttAsyncClient;
    /**
     * Topics subscribed on every completed connect; subscribeToTopic builds QoS and listener
     * arrays of the same length.
     */
    private String[] mSubTopics;
    /**
     * Single topic used for both ordinary publishes and pings.
     */
    private String mPubTopic;

    private String clientEndPoint;
    private String clientId;
    private String username;
    /**
     * Kept as char[] because MqttConnectOptions.setPassword takes that type.
     */
    private char[] passwords;
    /**
     * QoS 2 (exactly once) is used for every subscription; publishes keep the MqttMessage default.
     */
    private final int MQTT_DEFAULT_QOS = 2;

    /**
     * 25 s between pings, shorter than the 30 s keep-alive set in connectMqtt.
     */
    private final int PING_TIMER_TIME = 25 * 1000;
    /**
     * 重连检查间隔1s
     */
    private final int CHECK_RECONNECT_TIME = 1000;

    /**
     * Lets the ping runnable keep reposting itself. disconnectMqtt acts only while it is true and
     * then clears it, so a second disconnect does nothing until startSendPing sets it again.
     */
    private boolean mPingFlag = true;

    /**
     * Written both from Paho callback threads and from the Handler runnables.
     */
    private int mConnectStatus = MQTT_CONNECT_DEFAULT;

    /**
     * Rebuilt on each startSendPing and sent by every run of mPingRunnable.
     */
    private String publishPingMessage;

    /**
     * Receives the user id on success or an error code and text. It is invoked from the connect,
     * subscribe and already-connected paths.
     */
    private TConnectResultCallback mTConnectResultCallback;

    public TIMMqttManager() {

    }

    /**
     * The JVM initialises the holder on the first getInstance call, and that creates the shared
     * instance.
     */
    public static class SingletonHolder {
        static TIMMqttManager sInstance = new TIMMqttManager();
    }

    public static TIMMqttManager getInstance() {
        return TIMMqttManager.SingletonHolder.sInstance;
    }

    /**
     * The order matters: parsing must come first because the client constructor needs the endpoint
     * and client id, and connectMqtt(false) reports onConnecting rather than onReConnecting.
     */
    public void initMqtt(String[] subTopics, String pubTopic, JSONObject mqttJsonObj
            , TConnectResultCallback tConnectResultCallback) {
        mSubTopics = subTopics;
        mPubTopic = pubTopic;
        mMqttJsonObj = mqttJsonObj;
        mTConnectResultCallback = tConnectResultCallback;
        parseMqttParameters();
        initMqttListener();
        connectMqtt(false);
    }

    private void parseMqttParameters() {
        // myClientId有长度限制，需要在现有基础上拼接时间戳
        try {
            // Appends the current millis to keep ids unique. For example, "abc" plus 1234567890123
            // gives "abc1234567890123". An id longer than 64 characters is cut to its first 63.
            clientId = mMqttJsonObj.getString("clientId") + System.currentTimeMillis();
            if (clientId.length() > 64) {
                clientId = clientId.substring(0, 63);
            }
            TIMInitOption initOption = TIMBaseManager.getInstance().getInitOption();
            clientEndPoint = initOption.getMqttScheme() + "://" + mMqttJsonObj.getString("clientEndPoint") + ":" + initOption.getMqttPort();
            username = mMqttJsonObj.getString("username");
            passwords = getRealPasswords(mMqttJsonObj).toCharArray();
        } catch (JSONException e) {
            // getString throws on a missing key. Fields assigned before that key keep their new
            // values, later ones keep whatever they held before, and initMqttListener still runs
            // with them.
            Log.e("TAG", e.toString());
        }
    }

    /**
     * Decrypts mqttToken with loginTimestamp plus a literal "000" suffix as key and ivParam as IV;
     * for example a timestamp "12345" becomes "12345000". optString gives "" for absent keys, and
     * any result TStringUtils.isNotEmpty rejects becomes "", so toCharArray always gets a string.
     */
    private String getRealPasswords(JSONObject mqttJsonObj) {
        String clearPasswords = TAESUtils.decrypt(mqttJsonObj.optString("mqttToken")
                , mqttJsonObj.optString("loginTimestamp") + "000"
                , mqttJsonObj.optString("ivParam"));
        if (TStringUtils.isNotEmpty(clearPasswords)) {
            return clearPasswords;
        }
        return "";
    }

    private void initMqttListener() {
        try {
            // A MqttException becomes an unchecked RuntimeException, so initMqtt throws to its
            // caller and no connect is attempted.
            mqttAsyncClient = new MqttAsyncClient(clientEndPoint, clientId, null);
        } catch (MqttException e) {
            throw new RuntimeException(e);
        }
        // These callbacks run on Paho's threads, while the ping and reconnect runnables run on
        // mHandler's looper.
        mqttAsyncClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // The status is set before subscribing, so isConnectStatus is already true while
                // the subscription is still pending.
                mConnectStatus = MQTT_CONNECT_SUCCESS;
                // Runs on every completed connect, including retries, so the topics from initMqtt
                // are restored each time.
                subscribeToTopic();
                if (reconnect) {
                    TLogUtils.i("Reconnected to : " + serverURI);
                    if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                        TIMBaseManager.getInstance().getConnectStatusListener().onReconnected();
                    }
                } else {
                    TLogUtils.i("Connected to: " + serverURI);
                    if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                        TIMBaseManager.getInstance().getConnectStatusListener().onConnected();
                    }
                }
                /**
                 * 检查当前设备是否是最后登录的设备
                 */
                detailOnConnectComplete();
            }

            @Override
            public void connectionLost(Throwable cause) {
                // The status is set even when cause is null, but the retry loop and onDisconnected
                // happen only for a non-null cause.
                mConnectStatus = MQTT_CONNECT_NEED_RECONNECT;
                if (cause != null) {
                    if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                        TIMBaseManager.getInstance().getConnectStatusListener().onDisconnected();
                    }
                    TLogUtils.i("The Connection was lost:" + cause.toString());
                    TLogUtils.e(" connectionLost error 异常断开 尝试重连 ：" + cause.toString());
                    startReconnectChecking();
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // Empty deliveries are dropped before decoding.
                if (message == null || message.getPayload() == null) {
                    return;
                }
                // Decodes with the platform default charset, which is UTF-8 on Android.
                String realMessage = new String(message.getPayload());
                TLogUtils.i("Message Arrived: \n topic:" + topic + " \nmessage: \n" + realMessage);
                // Paho hands a message that matches a per-topic listener to that listener, so this
                // path covers only messages that none of the listeners from subscribeToTopic or
                // addSubscribeToTopic match.
                TIMMessageDistributionManager.getInstance().distributionMessage(realMessage);
            }

            // Delivery acknowledgements are not tracked.
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });
    }

    /**
     * isRequestConnect is true only when called from startReconnect. It decides between
     * onReConnecting and onConnecting here and whether onSuccess reports onReconnected.
     */
    private void connectMqtt(final boolean isRequestConnect) {
        TLogUtils.i("mqtt start connect:");
        if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
            if (isRequestConnect) {
                TIMBaseManager.getInstance().getConnectStatusListener().onReConnecting();
            } else {
                TIMBaseManager.getInstance().getConnectStatusListener().onConnecting();
            }
        }
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // Paho's own reconnect is off; retries come from startReconnectChecking and
        // mReconnectMqttRunnable.
        mqttConnectOptions.setAutomaticReconnect(false);
        // 设置为false,服务器可以保存会话信息，设置为true,服务器会清空会话信息
        mqttConnectOptions.setCleanSession(false);
        // Keep-alive of 30 s; mPingRunnable publishes every 25 s.
        mqttConnectOptions.setKeepAliveInterval(30);
        mqttConnectOptions.setUserName(username);
        mqttConnectOptions.setPassword(passwords);
        // If already connected, reports success at once and skips both connecting and subscribing.
        if (mqttAsyncClient != null && mqttAsyncClient.isConnected()) {
            mTConnectResultCallback.onSuccessHandler(TIMBaseManager.getInstance().getConnectOption().getUserId());
            return;
        }
        // Returns only when the app is in the background and the network is down at the same time.
        // The status is left unchanged and no retry is scheduled.
        if (!TCommonUtils.isForeground(TIMBaseManager.getInstance().getContext())
                && !TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext().getApplicationContext())) {
            Log.i("---Sytenix---", "应用处于后台或网络异常，暂时无法连接");
            return;
        }
        if (mqttAsyncClient == null) {
            TLogUtils.e("mqttAndroidClient is null ");
            return;
        }
        try {
            // Asynchronous: the outcome arrives in the listener, and subscribing happens later in
            // connectComplete.
            mqttAsyncClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    TLogUtils.i("mqtt connect onSuccess");
                    /**
                     * 设置断开连接后的离线属性
                     */
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    // Paho keeps up to 100 messages published while disconnected, in memory only;
                    // with deleteOldest false, publishes are refused once the buffer is full
                    // instead of dropping older ones.
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    if (mqttAsyncClient != null) {
                        mqttAsyncClient.setBufferOpts(disconnectedBufferOptions);
                    }
                    // The first connection hears onConnected from connectComplete instead. The
                    // caller's success callback waits for the subscription to succeed.
                    if (isRequestConnect
                            && TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                        TIMBaseManager.getInstance().getConnectStatusListener().onReconnected();
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // Marks the connection for retry; the loop started next keeps calling
                    // startReconnect while this status holds.
                    mConnectStatus = MQTT_CONNECT_NEED_RECONNECT;
                    TLogUtils.e("Failed to connect to 尝试重连: \n" + exception.toString());
                    startReconnectChecking();
                }
            });
        } catch (MqttException e) {
            // A synchronous connect error is reported to the caller and schedules no retry.
            TLogUtils.e("mqtt connect error:" + e.toString());
            mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode()
                    , String.format(TResultCode.FAILED.getDescription()
                            , "连接失败，请重新登录"));
        }
    }

    /**
     * 订阅MQTT消息通道
     */
    private void subscribeToTopic() {
        // Every topic gets QoS 2, for example two topics give {2, 2}; mSubTopics must already be
        // set by initMqtt.
        int qos[] = new int[mSubTopics.length];
        Arrays.fill(qos, MQTT_DEFAULT_QOS);
        if (mqttAsyncClient == null) {
            TLogUtils.e("subscribeToTopic error : mqttAndroidClient is null ");
            mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode()
                    , String.format(TResultCode.FAILED.getDescription()
                            , "连接失败，请重新登录"));
            return;
        }
        try {
            // Unsubscribes the same topics first, then subscribes them again.
            mqttAsyncClient.unsubscribe(mSubTopics);
            // This subscription only carries the action listener that drives database start-up,
            // pings and the success report.
            mqttAsyncClient.subscribe(mSubTopics, qos, null,
                    new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            TLogUtils.i("Subscribed:" + Arrays.toString(asyncActionToken.getTopics()));
                            try {
                                // The database is opened before the ping loop starts. An exception
                                // from either step, or from the success callback, becomes an error
                                // report instead.
                                RealmDBManager.getInstance().initRealm();
                                // 初始化数据库成功后，启动PING定时任务
                                startSendPing();
                                mTConnectResultCallback
                                        .onSuccessHandler(TIMBaseManager.getInstance().getConnectOption().getUserId());
                            } catch (Exception e) {
                                TLogUtils.e("subscribe error:" + e.toString());
                                mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode()
                                        , String.format(TResultCode.FAILED.getDescription()
                                                , "连接失败，请重新登录"));
                            }

                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            TLogUtils.i("Failed to subscribe topics:" + Arrays.toString(asyncActionToken.getTopics()));
                            if (exception != null) {
                                TLogUtils.e("Failed to subscribe" + exception.toString());
                                mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode()
                                        , String.format(TResultCode.FAILED.getDescription()
                                                , "连接失败，请重新登录"));
                            }
                            startReconnectChecking();
                        }
                    });
            // One shared listener instance is placed in every slot, so all topics are handled
            // alike.
            IMqttMessageListener[] iMqttMessageListeners = new IMqttMessageListener[mSubTopics.length];
            Arrays.fill(iMqttMessageListeners, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    if (message == null || message.getPayload() == null) {
                        return;
                    }
                    String realMessage = new String(message.getPayload());
                    TLogUtils.i("Message Arrived: \n topic:" + topic + " \nmessage: \n" + realMessage);
                    TIMMessageDistributionManager.getInstance().distributionMessage(realMessage);
                }
            });
            // This second subscribe attaches the per-topic listeners that actually receive
            // incoming messages.
            mqttAsyncClient.subscribe(mSubTopics, qos, iMqttMessageListeners);
        } catch (MqttException e) {
            TLogUtils.e("mqtt subscribe error:" + e.toString());
            mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode()
                    , String.format(TResultCode.FAILED.getDescription()
                            , "连接失败，请重新登录"));
        }
    }


    /**
     * 新增订阅MQTT消息通道
     *
     * @param subTopic
     */
    public void addSubscribeToTopic(final String subTopic) {
        // The added topic is not stored in mSubTopics, so subscribeToTopic does not restore it
        // after a reconnect.
        if (mqttAsyncClient == null) {
            TLogUtils.e("addSubscribeToTopic error : mqttAndroidClient is null ");
            return;
        }
        try {
            // Like subscribeToTopic, it subscribes twice: once for the logged result and once to
            // attach the message listener.
            mqttAsyncClient.subscribe(subTopic, MQTT_DEFAULT_QOS, null,
                    new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            TLogUtils.i("Subscribed:" + Arrays.toString(asyncActionToken.getTopics()));
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            TLogUtils.i("Failed to subscribe topics:" + Arrays.toString(asyncActionToken.getTopics()));
                            if (exception != null) {
                                TLogUtils.i("Failed to subscribe" + exception.toString());
                            }
                        }
                    });
            mqttAsyncClient.subscribe(subTopic, MQTT_DEFAULT_QOS, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    String realMessage = new String(message.getPayload());
                    TLogUtils.i("Message Arrived: \n topic:" + topic + " \nmessage: \n" + realMessage);
                    TIMMessageDistributionManager.getInstance().distributionMessage(realMessage);
                }
            });
        } catch (MqttException e) {
            TLogUtils.e("mqtt addSubscribeToTopic error:" + e.toString());
        }
    }

    /**
     * Asynchronous; the result is only logged.
     */
    public void unSubscribeToTopic(final String topic) {
        if (mqttAsyncClient == null) {
            TLogUtils.e("unSubscribeToTopic error : mqttAndroidClient is null ");
            return;
        }
        try {
            mqttAsyncClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    TLogUtils.i("unsubscribe: \n topic:" + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    TLogUtils.e("unsubscribe fail: \n topic:" + topic);
                }
            });
        } catch (MqttException e) {
            TLogUtils.e("unsubscribe fail: " + e.toString());
        }
    }

    /**
     * Sends to mPubTopic with the MqttMessage default QoS of 1. When not connected, the message is
     * dropped and only a reconnect check is scheduled.
     */
    public void publishMessage(String message) {
        MqttMessage mqttMessage = new MqttMessage();
        mqttMessage.setPayload(message.getBytes());
        if (mqttAsyncClient == null) {
            TLogUtils.e("mqttAndroidClient is null ");
            return;
        }
        if (mqttAsyncClient.isConnected()) {
            TLogUtils.i("mPubTopic:" + mPubTopic + "\npublishMessage:\n" + message);
            try {
                mqttAsyncClient.publish(mPubTopic, mqttMessage);
            } catch (MqttException e) {
                Log.e("TAG", e.toString());
            }
        } else {
            TLogUtils.e(" messages publish error 尝试重连");
            startReconnectChecking();
        }
    }

    /**
     * Same path as publishMessage but logs a timestamp; mPingRunnable calls it.
     */
    public void publishPingMessage(String message) {
        MqttMessage mqttMessage = new MqttMessage();
        mqttMessage.setPayload(message.getBytes());
        if (mqttAsyncClient == null) {
            TLogUtils.e("mqttAndroidClient is null ");
            return;
        }
        if (mqttAsyncClient.isConnected()) {
            Log.i("---Sytenix---", TCommonUtils.getDate(System.currentTimeMillis()) + ":" + message);
            try {
                mqttAsyncClient.publish(mPubTopic, mqttMessage);
            } catch (MqttException e) {
                Log.e("TAG", e.toString());
            }
        } else {
            startReconnectChecking();
        }
    }

    /**
     * These three checks compare mConnectStatus with the constants above; -2 lasts from
     * startReconnect until connect succeeds or fails.
     */
    public boolean isConnectStatus() {
        return mConnectStatus == MQTT_CONNECT_SUCCESS;
    }

    public boolean isConnectingStatus() {
        return mConnectStatus == MQTT_CONNECT_ING;
    }

    public boolean isNeedToReconnect() {
        return mConnectStatus == MQTT_CONNECT_NEED_RECONNECT;
    }

    /**
     * Stops the ping and retry loops before touching the client, so neither repost afterwards. The
     * client is unsubscribed, disconnected and nulled only when connected, and if disconnect
     * throws the client reference is kept.
     */
    public void disconnectMqtt() {
        if (mPingFlag) {
            mPingFlag = false;
            if (mPingRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(mPingRunnable);
                mHandler.removeCallbacks(mReconnectMqttRunnable);
            }
            mConnectStatus = MQTT_CONNECT_DEFAULT;
            // A client that is not connected is kept.
            if (mqttAsyncClient != null && mqttAsyncClient.isConnected()) {
                try {
                    mqttAsyncClient.unsubscribe(mSubTopics);
                    mqttAsyncClient.disconnect();
                    mqttAsyncClient = null;
                    mConnectStatus = MQTT_CONNECT_DEFAULT;
                    TLogUtils.i("已断开IM服务");
                } catch (MqttException e) {
                    TLogUtils.e(e.toString());
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, and
     * all runnables run there.
     */
    private Handler mHandler = new Handler();

    /**
     * Each run publishes one ping and reposts itself after 25 s while mPingFlag holds; a ping
     * while disconnected schedules a reconnect check.
     */
    Runnable mPingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPingFlag) {
                publishPingMessage(publishPingMessage);
                mHandler.postDelayed(this, PING_TIMER_TIME);
            }
        }
    };


    /**
     * Starts one second after startReconnectChecking. startReconnect sets -2 when foreground and
     * online, so the loop stops after one attempt until a failure sets -1 and restarts it; in the
     * background the status stays -1 and it polls every second.
     */
    Runnable mReconnectMqttRunnable = new Runnable() {
        @Override
        public void run() {
            if (isNeedToReconnect()) {
                startReconnect();
                mHandler.postDelayed(this, CHECK_RECONNECT_TIME);
            }
        }
    };

    /**
     * Needs both foreground and network; otherwise it returns with the status unchanged, so the
     * retry loop tries again a second later.
     */
    public void startReconnect() {
        if (!TCommonUtils.isForeground(TIMBaseManager.getInstance().getContext())
                || !TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext().getApplicationContext())) {
            Log.i("---Sytenix---", "应用处于后台或网络异常，暂时无法重连");
            return;
        }
        TLogUtils.i("mqtt服务连接中:");
        mConnectStatus = MQTT_CONNECT_ING;
        // 服务重连操作
        TIMConnectOption connectOption = TIMBaseManager.getInstance().getConnectOption();
        if (connectOption != null) {
            // Tags the option with the current millis before it is uploaded with the operation
            // log.
            connectOption.setTag("TIM_KEY_TIME_MILLIS"
                    , String.valueOf(System.currentTimeMillis()));
            HashMap<String, Object> params = new HashMap<>();
            params.put("KEY_TAG", connectOption);
            params.put("KEY_OPERATION", "OPERATION_CONNECT");
            params.put("KEY_STEP", "服务重接");
            params.put("KEY_CONTENT", connectOption);
            TOperatorLog.upload(params);
        }
        if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
            TIMBaseManager.getInstance().getConnectStatusListener().onReConnecting();
        }
        connectMqtt(true);
    }

    /**
     * Removing before posting collapses repeated calls within a second into one pending check.
     */
    public void startReconnectChecking() {
        mHandler.removeCallbacks(mReconnectMqttRunnable);
        mHandler.postDelayed(mReconnectMqttRunnable, CHECK_RECONNECT_TIME);
    }

    /**
     * 心跳数据
     */
    public void startSendPing() {
        // Turns the ping loop back on and makes disconnectMqtt effective again.
        mPingFlag = true;
        // For example, app "a1", user "u1" and device "d1" give "[PING]|a1|u1|d1".
        publishPingMessage = PING + "|" + TIMBaseManager.getInstance().getConnectOption().getAppId() + "|"
                + TIMBaseManager.getInstance().getConnectOption().getUserId() + "|"
                + TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext());
        // Removing first prevents a second ping chain when the subscription succeeds again after a
        // reconnect.
        mHandler.removeCallbacks(mPingRunnable);
        mHandler.post(mPingRunnable);
        // Contact sync starts on each successful subscription, together with pings.
        TIMContactManager.getInstance().startSyncContactToLocal();
    }

    /**
     * Asks the distribution manager for the login status of this device, then after 6 s on a Timer
     * thread posts a signed request. If the server's current device differs from this one, the
     * session is ended locally.
     */
    private void detailOnConnectComplete() {
        String currentDeviceId = TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext());
        TIMMessageDistributionManager.getInstance().getloginstatus(currentDeviceId);
        TimerTask task = new java.util.TimerTask() {
            @Override
            public void run() {
                if (!TIMBaseManager.getInstance().checkLoginStatus()) {
                    return;
                }
                // The request body holds only what generatorSignature adds.
                HashMap params = new HashMap<>();
                THttpParameterUtils.generatorSignature(params);
                TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl()
                        + TUrlConstants.USER_COMMENT, params, new TCallBackUtil.TCallBackJSONObject() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        try {
                            if (jsonObj != null && jsonObj.has("data")) {
                                JSONObject json = jsonObj.getJSONObject("data");
                                // optString gives "" for a missing key, which counts as a
                                // different device unless the local id is also empty.
                                String deviceId = json.optString("currentDeviceId");
                                if (!deviceId.equals(TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext()))) {
                                    if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                                        TIMBaseManager.getInstance().getConnectStatusListener().onKickOut();
                                        TIMBaseManager.getInstance().getConnectStatusListener().onDisconnected();
                                    }
                                    // Marks the user offline, stops the connection and pings, then
                                    // clears the pending send states.
                                    TIMBaseManager.getInstance().getConnectOption().setOffline(true);
                                    TIMMqttManager.getInstance().disconnectMqtt();
                                    TMessageStatus.SendingStatus.clear();
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("TAG", e.toString());
                        }
                    }
                });
            }
        };
        // Each completed connect creates a new Timer, and so a new thread, that runs the task once
        // after 6000 ms.
        new Timer().schedule(task, 6000);
    }
}
