/*
 * Tests BclConnection, BclWorker and BclWatchdog over PipeAccessory, an AccessorySocket built from
 * two pipe pairs whose far ends this test reads and writes as the car. carReads parses a packet
 * header and then reads its payload; carWrites puts a four-byte start marker before each packet.
 * The handshake tests run the car's side on its own thread while init blocks on the phone's side.
 * The channel and watchdog tests start a worker that listens on a local TCP port and forwards
 * through the accessory. Checks cover packets, connection fields and the states broadcast to the
 * app.
 */
package com.sysalio.connected.core.services.accessory.bcl

import android.content.Intent
import android.os.Looper
import com.sysalio.connected.core.services.accessory.AccessorySocket
import com.sysalio.connected.core.services.accessory.bcl.packet.Command
import com.sysalio.connected.core.services.accessory.bcl.packet.Packet
import com.sysalio.connected.util.ui.BaseListActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.DataInputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * A BCL session over an accessory whose other end this test plays as the car: the handshake, a
 * channel from an app on this device to the car's Etch port, the KNOCK watchdog.
 */
@RunWith(RobolectricTestRunner::class)
class BclSessionTest {

    /** The accessory as a pair of pipes; [carIn]/[carOut] are the car's ends. */
    private class PipeAccessory : AccessorySocket {
        /**
         * Bytes the car writes into toPhone come out of phoneIn for the phone's reads; bytes the
         * phone writes into phoneOut come out of carIn.
         */
        private val toPhone = PipedOutputStream()
        /**
         * 64 KiB pipe buffers. A piped writer blocks once the buffer is full, so a whole packet
         * can be written before the other side reads.
         */
        private val phoneIn = PipedInputStream(toPhone, 65536)
        private val phoneOut = PipedOutputStream()
        val carIn = DataInputStream(PipedInputStream(phoneOut, 65536))
        val carOut get() = toPhone

        override fun read() = phoneIn.read()
        override fun read(buffer: ByteArray) = phoneIn.read(buffer)
        override fun read(buffer: ByteArray, offset: Int, length: Int) = phoneIn.read(buffer, offset, length)
        override fun write(buffer: ByteArray) = phoneOut.write(buffer)
        override fun write(buffer: ByteArray, offset: Int, length: Int) = phoneOut.write(buffer, offset, length)
        override fun flush() = phoneOut.flush()
        override fun connectAccessory() = true
        /**
         * Closing both write ends gives each reader end of stream once the buffered bytes are used
         * up; readFully then throws EOFException, an IOException.
         */
        override fun closeAccessory() {
            phoneOut.close()
            toPhone.close()
        }

        /** Reads one packet as the car. */
        fun carReads(): Packet {
            // The header is read as four big-endian shorts, ByteBuffer's default order: command,
            // source port, destination port, data length. No start marker is expected in front of
            // the phone's packets.
            val header = ByteArray(Packet.HDR_SIZE)
            carIn.readFully(header)
            val bb = ByteBuffer.wrap(header)
            return Packet().apply {
                mCommand = Command.init(bb.short)
                mSrcPort = bb.short
                mDestPort = bb.short
                mDataLen = bb.short
                // The payload length comes from the header, so exactly that many bytes are read
                // and the next packet starts cleanly.
                mData = ByteArray(mDataLen.toInt()).also { carIn.readFully(it) }
            }
        }

        /** Writes one packet as the car, with the start-of-packet marker. */
        fun carWrites(command: Command, src: Int, dest: Int, data: ByteArray = ByteArray(0)) {
            // Only the car's packets carry this marker; carReads expects none before the phone's
            // packets.
            carOut.write(ByteBuffer.allocate(4).putInt(0xcafec0de.toInt()).array())
            carOut.write(Packet.encode(command, src.toShort(), dest.toShort(), data.size.toShort(), data))
            carOut.flush()
        }
    }

    /**
     * Eight bytes: version as a short, instance id as a short, buffer size as an int. info(3,
     * 0x0A, 16384) becomes 00 03 00 0A 00 00 40 00.
     */
    private fun info(version: Int, instanceId: Int, bufferSize: Int): ByteArray =
        ByteBuffer.allocate(8).putShort(version.toShort()).putShort(instanceId.toShort()).putInt(bufferSize).array()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun handshakeSelectsTheCarsProtocolAndBroadcastsTheStates() {
        val accessory = PipeAccessory()
        val connection = BclConnection(app, accessory, null, "BMW", 32768)
        var handshake: Packet? = null
        var select: Packet? = null
        // The car thread reads the phone's HANDSHAKE, answers with its own carrying version 3,
        // then reads the SELECTPROTOCOL. Meanwhile init on the test thread blocks on the pipes.
        val car = Thread {
            handshake = accessory.carReads()
            accessory.carWrites(Command.HANDSHAKE, 0, 0, info(3, 0x0A, 16384))
            select = accessory.carReads()
        }.apply { start() }
        assertTrue(connection.init())
        // join comes before the asserts, so handshake and select, written by the car thread, are
        // visible here.
        car.join(60_000)
        assertEquals(Command.HANDSHAKE, handshake!!.mCommand)
        assertEquals(Command.SELECTPROTOCOL, select!!.mCommand)
        // The first short of the SELECTPROTOCOL payload is the version the car offered, 3.
        assertEquals(3.toShort(), ByteBuffer.wrap(select!!.mData).short)
        assertEquals(0x0A, connection.instanceId)
        assertEquals(16384, connection.huBufferSize)
        assertEquals("SELECT_PROTOCOL", connection.state)

        // Robolectric records every broadcast sent. Filtering on the accessory-info action and
        // reading EXTRA_STATE gives the states in the order they were sent.
        val states = shadowOf(app).broadcastIntents
            .filter { it.action == "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO" }
            .map { it.getStringExtra("EXTRA_STATE") }
        assertEquals(listOf("SESSION_INIT_BYTES_SEND", "GOT_HANDSHAKE", "SELECT_PROTOCOL"), states)
    }

    @Test
    fun aListScreenStaysOpenWhileTheHandshakeSucceeds() {
        // A list screen of this app is open; the session has no service mode. The handshake's
        // states reach the screen, and none of them opens the lock screen.
        val screen = Robolectric.buildActivity(BaseListActivity::class.java).setup().get()
        val accessory = PipeAccessory()
        val connection = BclConnection(app, accessory, null, "BMW", 32768)
        Thread {
            accessory.carReads()
            accessory.carWrites(Command.HANDSHAKE, 0, 0, info(3, 0x0A, 16384))
            accessory.carReads()
        }.start()
        assertTrue(connection.init())
        // Runs the work queued on the main looper, so any activity start caused by the broadcasts
        // has happened before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun anotherAnswerToTheHandshakeFailsIt() {
        val accessory = PipeAccessory()
        val connection = BclConnection(app, accessory, null, "BMW", 32768)
        Thread {
            accessory.carReads()
            // The car answers with DATA instead of HANDSHAKE.
            accessory.carWrites(Command.DATA, 0, 0, byteArrayOf(1))
        }.start()
        assertFalse(connection.init())
        assertEquals("HANDSHAKE_FAILED", connection.state)
    }

    @Test
    fun anAppOnThePhoneReachesTheCarsPortThroughAChannel() {
        val accessory = PipeAccessory()
        val connection = BclConnection(app, accessory, null, "BMW", 32768)
        val watchdog = BclWatchdog(connection, 2000)
        // A client on local port 14004 must come out at the car as an OPEN towards port 4004, as
        // checked below.
        val worker = BclWorker(connection, watchdog, intArrayOf(14004), intArrayOf(4004))
        worker.start()
        assertEquals("WORKING", connection.state)
        try {
            Socket("127.0.0.1", 14004).use { socket ->
                socket.soTimeout = 3000
                socket.getOutputStream().write("hello".toByteArray())
                socket.getOutputStream().flush()

                val open = accessory.carReads()
                assertEquals(Command.OPEN, open.mCommand)
                assertEquals(4004.toShort(), open.mDestPort)
                // The phone picks the channel number and sends it as the OPEN's source port. The
                // car's DATA below is addressed to it as destination.
                val channel = open.mSrcPort.toInt()
                val data = accessory.carReads()
                assertEquals(Command.DATA, data.mCommand)
                assertEquals(channel.toShort(), data.mSrcPort)
                assertArrayEquals("hello".toByteArray(), data.mData)

                // From port 4004 to the channel, so the worker must hand world to the socket that
                // opened the channel.
                accessory.carWrites(Command.DATA, 4004, channel, "world".toByteArray())
                val answer = ByteArray(5)
                DataInputStream(socket.getInputStream()).readFully(answer)
                assertArrayEquals("world".toByteArray(), answer)
            }
            // The app closed its socket: the channel closes at the car too.
            val close = accessory.carReads()
            assertEquals(Command.CLOSE, close.mCommand)
        } finally {
            // Stops the worker even when an assertion fails.
            worker.stop()
        }
    }

    @Test
    fun theWatchdogEndsTheSessionWhenTheCarStopsAnsweringKnocks() {
        val accessory = PipeAccessory()
        val connection = BclConnection(app, accessory, null, "BMW", 32768)
        val watchdog = BclWatchdog(connection, 500)
        val worker = BclWorker(connection, watchdog, intArrayOf(14005), intArrayOf(4004))
        // Marked running before watch is called; afterwards the test expects the watchdog to have
        // cleared the flag.
        watchdog.mIsRunning = true
        worker.start()
        val car = Thread {
            // The car answers two knocks, then stays silent.
            repeat(2) {
                assertEquals(Command.KNOCK, accessory.carReads().mCommand)
                accessory.carWrites(Command.KNOCK, 0, 0)
            }
            try {
                // Drains any further packets until closeAccessory ends the stream and readFully
                // throws.
                while (true) accessory.carReads()
            } catch (e: java.io.IOException) {
                // the phone closed the accessory
            }
        }.apply { start() }
        val started = System.nanoTime()
        // watch blocks this thread until the watchdog gives up after the answered knocks and the
        // silence that follows.
        watchdog.watch()
        val took = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started)
        worker.stop()
        // Closing the accessory ends the car thread's drain loop, so the join below returns.
        accessory.closeAccessory()
        car.join(60_000)
        assertFalse(watchdog.mIsRunning)
        // At least 1500 ms: two answered knocks and then the silence must pass before watch
        // returns.
        assertTrue("watch() returned after $took ms", took >= 1500)
    }
}
