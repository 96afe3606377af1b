/*
 * Runs the CE gateway Etch bindings end to end over loopback TCP port 4104. Before each test a
 * listener starts at that URL. Its factory records the app-side client it is handed and returns
 * headUnit, a dynamic proxy of CeGatewayServer that logs method names and answers a few calls.
 * Each test connects an app with CeGatewayHelper.newServer and its own CeGatewayClient proxy,
 * makes calls in either direction and stops that connection. The listener is stopped after every
 * test. The last test targets port 4199, where nothing listens.
 */
package com.sysalio.cegateway

import org.apache.etch.util.Resources
import org.apache.etch.util.core.io.Transport
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.ConnectException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The CE gateway bindings over the Etch stand-in: the app calls the head unit (played by a
 * listener at its address in this process) and the head unit calls the app back.
 */
class CeGatewayEtchTest {
    private val url = "tcp://127.0.0.1:4104"
    private lateinit var listener: org.apache.etch.bindings.java.support.ServerFactory
    /**
     * A copy-on-write list, because the proxy appends from the connection's threads while the test
     * reads the list.
     */
    private val headUnitCalls = CopyOnWriteArrayList<String>()
    /**
     * Set by the listener when the app connects. The callback test uses it to call the app from
     * the head unit's side.
     */
    private var appOnHeadUnit: RemoteCeGatewayClient? = null

    /** The head unit's CeGateway: DeviceLink connects and takes data; other calls are not played. */
    private val headUnit = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CeGatewayServer::class.java),
        InvocationHandler { _, method, args ->
            headUnitCalls += method.name
            // DL_connect answers 42 unless its first argument is unknown.oap, which throws
            // DL_ServiceException with INVALID_ARGUMENT. SDL_announceService answers service- plus
            // its second argument, so Navigation gives service-Navigation. Any method not listed
            // throws UnsupportedOperationException.
            when (method.name) {
                "DL_connect" -> if (args[0] == "unknown.oap") {
                    throw CeGateway.DL_ServiceException(CeGateway.DL_ServiceExceptionReason.INVALID_ARGUMENT)
                } else 42
                "DL_sendData" -> null
                "SDL_announceService" -> "service-" + args[1]
                "toString" -> "HeadUnit"
                "hashCode" -> 1
                "equals" -> false
                else -> throw UnsupportedOperationException(method.name)
            }
        }) as CeGatewayServer

    @Before
    fun openHeadUnit() {
        listener = CeGatewayHelper.newListener(url, null) { client ->
            appOnHeadUnit = client
            headUnit
        }
        // Waits up to 4000 ms until the listener is up, so the test's connect finds it listening.
        listener.transportControl(Transport.START_AND_WAIT_UP, 4000)
    }

    @After
    fun closeHeadUnit() {
        listener.transportControl(Transport.STOP_AND_WAIT_DOWN, 4000)
    }

    private fun connect(app: CeGatewayClient): RemoteCeGatewayServer {
        // The lambda supplies the app's CeGatewayClient, which handles calls coming from the head
        // unit.
        val server = CeGatewayHelper.newServer(url, Resources(), { app })
        // Waits up to 4000 ms for the connection to come up, so calls made right after it go over
        // a live session.
        server._startAndWaitUp(4000)
        return server
    }

    private fun appProxy(onCall: (String, Array<Any?>) -> Any?): CeGatewayClient =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CeGatewayClient::class.java),
            InvocationHandler { _, method, args ->
                when (method.name) {
                    "toString" -> "App"
                    "hashCode" -> 2
                    "equals" -> false
                    else -> onCall(method.name, args ?: emptyArray())
                }
            }) as CeGatewayClient

    @Test
    fun appCallsReachTheHeadUnitAndAnswersComeBack() {
        val server = connect(appProxy { _, _ -> null })
        assertEquals(42, server.DL_connect("oap.example", "ce-1"))
        server.DL_sendData(42, "weather", byteArrayOf(1, 2, 3))
        assertEquals("service-Navigation", server.SDL_announceService(null, "Navigation"))
        // The head unit saw exactly these three calls, in the order made.
        assertEquals(listOf("DL_connect", "DL_sendData", "SDL_announceService"), headUnitCalls.toList())
        server._stopAndWaitDown(4000)
    }

    @Test
    fun theHeadUnitsExceptionsReachTheApp() {
        val server = connect(appProxy { _, _ -> null })
        try {
            // The exception thrown inside the head unit's proxy crosses the connection and is
            // thrown here again, keeping its reason.
            server.DL_connect("unknown.oap", "ce-1")
            fail("DL_connect of an unknown OAP should throw")
        } catch (e: CeGateway.DL_ServiceException) {
            assertEquals(CeGateway.DL_ServiceExceptionReason.INVALID_ARGUMENT, e.reason)
        }
        server._stopAndWaitDown(4000)
    }

    @Test
    fun theHeadUnitCallsTheAppBack() {
        val received = CountDownLatch(1)
        var data: ByteArray? = null
        var key: String? = null
        val server = connect(appProxy { name, args ->
            if (name == "DL_onReceiveData") {
                key = args[1] as String
                data = args[2] as ByteArray
                // key and data are written on the thread that delivers the callback. countDown
                // before await returns makes those writes visible to the test thread.
                received.countDown()
            }
            null
        })
        // A full round trip first, so the session is up on both sides before appOnHeadUnit is
        // used.
        assertEquals(42, server.DL_connect("oap.example", "ce-1"))
        appOnHeadUnit!!.DL_onReceiveData(42, "weather", byteArrayOf(9, 8))
        assertTrue(received.await(60, TimeUnit.SECONDS))
        assertEquals("weather", key)
        assertArrayEquals(byteArrayOf(9, 8), data)
        server._stopAndWaitDown(4000)
    }

    @Test(expected = ConnectException::class)
    fun noHeadUnitAtTheAddressRefusesTheConnection() {
        // Nothing listens on port 4199, so starting up fails with the ConnectException the test
        // expects.
        val server = CeGatewayHelper.newServer("tcp://127.0.0.1:4199", Resources(), { appProxy { _, _ -> null } })
        server._startAndWaitUp(1000)
    }
}
