/*
 * Runs the Kuwo auth SDK's HttpTask and its task manager against a JDK HttpServer on a free
 * localhost port. /echo answers with the request's Content-Type header and body, and /down counts
 * each hit and answers 500. The third test uses a raw ServerSocket whose first connection is never
 * answered, to show a timeout followed by a second attempt. The server stops after each test.
 */
package app.http

import cn.zenrevik.auth.kwauthsdk.locator.ManagerLocator
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Kuwo auth SDK's HTTP tasks against a local server. */
@RunWith(RobolectricTestRunner::class)
class HttpTaskTest {
    private val failures = AtomicInteger()
    /**
     * Port 0 lets the system choose a free port; backlog 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/echo") { exchange ->
            val body = "${exchange.requestHeaders.getFirst("Content-Type")} ${String(exchange.requestBody.readBytes())}"
            // A length of 0 makes the response chunked, so the body can be written without knowing
            // its size.
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        createContext("/down") { exchange ->
            failures.incrementAndGet()
            exchange.sendResponseHeaders(500, 0)
            exchange.responseBody.use { it.write("down".toByteArray()) }
        }
        start()
    }
    private val base = "http://localhost:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    @Test
    fun aQueuedPostCarriesItsBodyWithTheDefaultJsonHeaders() {
        val answered = CompletableFuture<HttpResponse>()
        val request = HttpRequest.builder().post("$base/echo").body("""{"a":"1"}""").build()
        // The task manager answers on a callback, so a future carries the response back to the
        // test thread, with a 60-second bound.
        ManagerLocator.httpTaskManager().createTask(request).start { answered.complete(it) }

        val response = answered.get(60, TimeUnit.SECONDS)
        assertTrue(response.isOk)
        // The request sets no Content-Type, so "application/json;charset=utf-8" comes from the
        // SDK's defaults.
        assertEquals("""application/json;charset=utf-8 {"a":"1"}""", response.dataString)
    }

    @Test
    fun aFailingServerIsTriedFiveTimesAndBadRequestsAreRefused() {
        val failed = HttpTask(HttpRequest.builder().get("$base/down").build()).execute()
        assertFalse(failed.isOk)
        assertEquals(500, failed.code)
        assertEquals("down", failed.errorMsg)
        // Five hits on /down, so each 500 leads to another attempt until five attempts are used
        // up.
        assertEquals(5, failures.get())

        val getWithBody = HttpTask(HttpRequest.builder().get("$base/echo").body("x").build()).execute()
        // A GET with a body is answered with code 10001 instead of a normal result.
        assertEquals(10001, getWithBody.code)
    }

    @Test
    fun aServerThatNeverAnswersIsGivenUpAtTheTimeoutAndTriedAgain() {
        val silent = CopyOnWriteArrayList<Socket>()
        // Port 0 gives a free port, with a backlog of 50 pending connections.
        ServerSocket(0, 50, InetAddress.getByName("localhost")).use { stalling ->
            // The first connection gets no status line; the next one is answered.
            Thread {
                // The first connection is kept open without being read or answered, so the client
                // waits until its read timeout.
                silent += stalling.accept()
                stalling.accept().use { next ->
                    val request = next.getInputStream().bufferedReader()
                    // Reads the request headers up to the blank line before answering.
                    while (!request.readLine().isNullOrEmpty()) {}
                    // Content-Length 2 and Connection: close let the client read exactly "ok" and
                    // end the response.
                    next.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".toByteArray())
                }
            }.start()
            try {
                // execute blocks, so it runs off the test thread, and get bounds the wait at 60
                // seconds.
                val answered = CompletableFuture.supplyAsync {
                    HttpTask(HttpRequest.builder().get("http://localhost:${stalling.localPort}/").build()).execute()
                }
                val response = answered.get(60, TimeUnit.SECONDS)
                assertTrue(response.isOk)
                assertEquals("ok", response.dataString)
            } finally {
                // Closing the silent socket ends the first connection, which is still held open.
                silent.forEach { it.close() }
            }
        }
    }
}
