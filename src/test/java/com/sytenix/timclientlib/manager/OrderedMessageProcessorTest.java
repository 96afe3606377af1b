/*
 * Feeds OrderedMessageProcessor four messages out of sequence order and checks that its listener
 * hands them on in sequence order. The processed and recovered callbacks both append to one list,
 * so the assertion holds whichever path a message takes. The other callbacks do nothing.
 */
package com.sytenix.timclientlib.manager;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderedMessageProcessorTest {

    @Test
    public void groupMessagesAreHandedOnInSerialOrder() throws InterruptedException {
        List<String> handled = new CopyOnWriteArrayList<>();
        OrderedMessageProcessor processor = new OrderedMessageProcessor.Builder()
                .setMessageTimeoutMs(60_000L)
                .setListener(new OrderedMessageProcessor.MessageProcessingListener() {
                    @Override
                    public void onMessageProcessed(long seq, String message) {
                        handled.add(message);
                    }

                    @Override
                    public void onBufferFull(long currentBufferSize, int maxBufferSize) {
                    }

                    @Override
                    public void onSequenceJumpDetected(long currentSeq, long newSeq) {
                    }

                    @Override
                    public void onForcedProcessing(long seq, String message, String reason) {
                    }

                    @Override
                    public void onMessageRecovered(long seq, String message) {
                        handled.add(message);
                    }

                    @Override
                    public void onSequenceReset(long oldSeq, long newSeq) {
                    }
                })
                .build();

        // 10 comes first, then 13, 12 and 11. Only once 11 has arrived can b, c and d follow a in
        // order.
        processor.processMessage(10, "a");
        processor.processMessage(13, "d");
        processor.processMessage(12, "c");
        processor.processMessage(11, "b");
        long end = System.currentTimeMillis() + 60_000;
        // Delivery may happen on another thread, so the test polls every 10 ms until all four have
        // arrived. It gives up after a minute, so a stuck processor fails the assertion instead of
        // hanging the run.
        while (handled.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        processor.shutdown();

        assertEquals(List.of("a", "b", "c", "d"), handled);
    }
}
