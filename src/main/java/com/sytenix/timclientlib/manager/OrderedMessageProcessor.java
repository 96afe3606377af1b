/*
 * Delivers string messages to a processing step in sequence-number order, even when they arrive
 * out of order. Callers hand messages to processMessage, which queues them on a single worker
 * thread. Under processLock, the next number after expectedSeq is processed at once. Higher
 * numbers wait in messageBuffer, and lower ones are processed without moving the sequence. A
 * scheduled task periodically forces one buffered message through so gaps cannot stall delivery. A
 * sequence that falls far below the current one is treated as a restart, and the buffer is drained
 * first.
 */
package com.sytenix.timclientlib.manager;

import com.sytenix.timclientlib.utils.TLogUtils;

import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

public class OrderedMessageProcessor {
    private static final String TAG = "OrderedMessageProcessor";

    // 配置参数
    private final int maxBufferSize;
    /**
     * Used both as the initial delay and, halved, as the repeat delay of the periodic check;
     * buffered messages carry no arrival time.
     */
    private final long messageTimeoutMs;
    /**
     * An incoming seq more than this far below expectedSeq counts as a sequence restart rather
     * than a late message.
     */
    private final long sequenceResetThreshold; // 序列号重置阈值
    // 监听器
    private MessageProcessingListener listener;

    // 核心数据结构
    private final Map<Long, String> messageBuffer = new ConcurrentHashMap<>();
    /**
     * After initialization this holds the last sequence moved through in order, so the next
     * in-order message is expectedSeq + 1.
     */
    private final AtomicLong expectedSeq = new AtomicLong(-1); // 初始值为-1，表示未初始化
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    private final AtomicBoolean isShutdown = new AtomicBoolean(false);

    // 统计信息
    private final AtomicLong totalProcessed = new AtomicLong(0);
    /**
     * Kept in step with messageBuffer by hand: every successful put of a new key or remove of an
     * existing key adjusts it.
     */
    private final AtomicLong currentBufferSize = new AtomicLong(0);
    private final AtomicLong totalOutOfOrder = new AtomicLong(0);
    private final AtomicLong totalForcedProcess = new AtomicLong(0);
    private final AtomicLong totalBufferFullEvents = new AtomicLong(0);
    private final AtomicLong totalSequenceResets = new AtomicLong(0);

    // 线程管理
    private final ScheduledExecutorService scheduler;
    private final ExecutorService processingExecutor;
    /**
     * Serializes the worker thread, the scheduler thread, manualResetSequence and shutdown, so
     * buffer and sequence changes never interleave.
     */
    private final ReentrantLock processLock = new ReentrantLock();

    public OrderedMessageProcessor(Builder builder) {
        this.maxBufferSize = builder.maxBufferSize;
        this.messageTimeoutMs = builder.messageTimeoutMs;
        this.sequenceResetThreshold = builder.sequenceResetThreshold;
        this.listener = builder.listener;

        // Both executors have a single thread, so scheduled checks and incoming messages each run
        // one at a time, and the lock orders them against each other.
        this.scheduler = Executors.newSingleThreadScheduledExecutor(
                new NamedThreadFactory("OrderedMsg-Scheduler"));
        this.processingExecutor = Executors.newSingleThreadExecutor(
                new NamedThreadFactory("OrderedMsg-Processor"));

        // Starts from the constructor, so the timer runs as soon as the instance exists and is
        // only stopped by shutdown.
        startPeriodicTimeoutCheck();
    }

    /**
     * 重置序列号
     */
    public void manualResetSequence(long newSeq) {
        // Runs on the caller's thread. Buffered messages are processed in ascending order before
        // the new sequence is set, so none are lost by the clear in resetSequence. Next in-order
        // message becomes newSeq + 1.
        processLock.lock();
        try {
            // 先处理缓冲区中的消息
            if (!messageBuffer.isEmpty()) {
                TLogUtils.i(TAG, "Processing " + messageBuffer.size() + " messages before manual reset");
                processAllBufferedMessages();
            }

            // 重置序列号
            resetSequence(newSeq);
        } finally {
            processLock.unlock();
        }
    }

    /**
     * 强制处理消息
     */
    private void forceProcessMessage(long seq, String message) {
        // Shared by the timeout, buffer-full, cleanup and shutdown paths. The message is processed
        // whatever its position, and expectedSeq only moves forward. For example, expected 10 and
        // forced seq 20 gives 20, so 11 to 19 later count as late messages.
        totalForcedProcess.incrementAndGet();

        TLogUtils.w(TAG, "Forced processing message - Seq: " + seq +
                ", Expected: " + expectedSeq.get());

        // 实际业务处理逻辑（这里可以替换为真实的处理代码）
        processBusinessLogic(seq, message);
        totalProcessed.incrementAndGet();

        // 更新预期序列号（如果需要）
        long currentExpected = expectedSeq.get();
        if (seq > currentExpected) {
            long newExpected = seq;
            expectedSeq.set(newExpected);
            TLogUtils.w(TAG, "Sequence advanced due to forced processing: " + currentExpected + " -> " + newExpected);
        }

        // 通知监听器
        if (listener != null) {
            listener.onMessageProcessed(seq, message);
        }
    }

    /**
     * 创建带有序列重置功能的处理器
     */
    public static class Builder {
        /**
         * Defaults: 1000 buffered messages, a 5000 ms timeout and a restart threshold of 1000.
         */
        private int maxBufferSize = 1000;
        private long messageTimeoutMs = 5000;
        private long sequenceResetThreshold = 1000; // 默认阈值1000，可根据业务调整
        private MessageProcessingListener listener;

        public Builder setMaxBufferSize(int maxBufferSize) {
            if (maxBufferSize <= 0) {
                throw new IllegalArgumentException("maxBufferSize must be positive");
            }
            this.maxBufferSize = maxBufferSize;
            return this;
        }

        public Builder setMessageTimeoutMs(long messageTimeoutMs) {
            if (messageTimeoutMs <= 0) {
                throw new IllegalArgumentException("messageTimeoutMs must be positive");
            }
            this.messageTimeoutMs = messageTimeoutMs;
            return this;
        }

        /**
         * 设置序列号重置阈值
         * @param sequenceResetThreshold 当收到的序列号比当前预期序列号小这个数量时，触发序列重置
         */
        public Builder setSequenceResetThreshold(long sequenceResetThreshold) {
            if (sequenceResetThreshold <= 0) {
                throw new IllegalArgumentException("sequenceResetThreshold must be positive");
            }
            this.sequenceResetThreshold = sequenceResetThreshold;
            return this;
        }

        public Builder setListener(MessageProcessingListener listener) {
            this.listener = listener;
            return this;
        }

        public OrderedMessageProcessor build() {
            return new OrderedMessageProcessor(this);
        }
    }

    /**
     * 消息处理监听器
     */
    public interface MessageProcessingListener {
        /**
         * All callbacks are invoked on the worker or scheduler thread while processLock is held.
         */
        void onMessageProcessed(long seq, String message);
        void onBufferFull(long currentBufferSize, int maxBufferSize);
        void onSequenceJumpDetected(long currentSeq, long newSeq);
        void onForcedProcessing(long seq, String message, String reason);
        void onMessageRecovered(long seq, String message);
        void onSequenceReset(long oldSeq, long newSeq); // 序列重置事件
    }

    /**
     * 处理接收到的消息
     */
    public void processMessage(long seq, String message) {
        // Check-then-submit; once shutdown has also stopped the executor, execute itself refuses
        // new tasks.
        if (isShutdown.get()) {
            TLogUtils.w(TAG, "Processor is shutdown, reject message - Seq: " + seq);
            throw new IllegalStateException("OrderedMessageProcessor is shutdown");
        }

        // The single-thread executor keeps handleMessage calls in submission order and returns to
        // the caller without waiting.
        processingExecutor.execute(() -> handleMessage(seq, message));
    }

    /**
     * 核心消息处理逻辑
     */
    private void handleMessage(long seq, String message) {
        // Worked cases with expected 100 and threshold 1000: seq 101 is processed and the buffer
        // flushed; seq 105 is buffered; seq 100 or 50 is processed without moving the sequence;
        // seq 3 with expected 5000 is below 4000 and triggers a restart.
        processLock.lock();
        try {
            TLogUtils.d(TAG, "Received message - Seq: " + seq + ", Content: " + message);

            // 首次接收消息，初始化序列号
            if (!isInitialized.get()) {
                // The first message sets expectedSeq to its own number and is processed straight
                // away, so any sequence can start the stream.
                initializeSequence(seq);
                processMessageImmediately(seq, message);
                return;
            }

            long currentExpected = expectedSeq.get();

            // 检查序列号是否大幅跳跃
            if (seq < currentExpected - sequenceResetThreshold) {
                TLogUtils.w(TAG, "Sequence jump detected: current=" + currentExpected +
                        ", new=" + seq);

                if (listener != null) {
                    listener.onSequenceJumpDetected(currentExpected, seq);
                }

                // 处理缓冲区消息并重置序列
                handleSequenceJump(currentExpected, seq, message);
                return;
            }

            // 序列号比预期小（可能是重复消息或晚到消息）
            if (seq < currentExpected) {
                // Late and duplicate messages are still delivered, so the listener may see the
                // same seq twice.
                TLogUtils.d(TAG, "Duplicate or late message - Seq: " + seq +
                        ", Expected: " + currentExpected);
                // 仍然处理这条消息
                processMessageWithoutSeqUpdate(seq, message);
                return;
            }

            // 序列号正好是期望值
            if (seq == currentExpected + 1) {
                // Processing moves expectedSeq to seq, and flushBuffer then drains any buffered
                // run that follows it.
                processMessageImmediately(seq, message);
                // 处理缓冲区中可以连续处理的消息
                flushBuffer();
                return;
            }

            // 序列号大于预期+1（乱序消息）- 存入缓冲区
            if (seq > currentExpected + 1) {
                totalOutOfOrder.incrementAndGet();
                // Tasks already queued when shutdown begins still run; with the flag set, gap
                // messages are processed at once instead of waiting in a buffer nobody will drain.
                if (isShutdown.get()) {
                    forceProcessMessage(seq, message);
                } else {
                    storeToBuffer(seq, message);
                }
                return;
            }

            // 序列号等于当前已处理的序列号
            processMessageWithoutSeqUpdate(seq, message);

        } finally {
            processLock.unlock();
        }
    }

    /**
     * 处理序列号跳跃情况
     */
    private void handleSequenceJump(long currentExpected, long newSeq, String message) {
        // Order matters: old buffered messages are delivered first, then the buffer is cleared and
        // the sequence moved, and only then is the new message processed under the new sequence.
        TLogUtils.i(TAG, "Handling sequence jump: current=" + currentExpected +
                ", new=" + newSeq);

        // 1. 处理当前缓冲区中的所有消息（不管序列连续性）
        if (!messageBuffer.isEmpty()) {
            TLogUtils.i(TAG, "Processing " + messageBuffer.size() + " messages in buffer before sequence reset");
            processAllBufferedMessages();
        }

        // 2. 重置序列号为新序列号
        resetSequence(newSeq);

        // 3. 处理当前消息
        processMessageImmediately(newSeq, message);

        totalSequenceResets.incrementAndGet();
        TLogUtils.i(TAG, "Sequence jump handling completed");
    }

    /**
     * 处理所有缓冲区消息（不要求序列连续）
     */
    private void processAllBufferedMessages() {
        // 按序列号排序处理
        PriorityQueue<Long> sortedSeqs = new PriorityQueue<>(messageBuffer.keySet());

        // The PriorityQueue is a snapshot of the keys, so polling yields ascending sequence
        // numbers; expectedSeq is left unchanged here.
        while (!sortedSeqs.isEmpty()) {
            long seq = sortedSeqs.poll();
            String message = messageBuffer.remove(seq);
            if (message != null) {
                currentBufferSize.decrementAndGet();
                TLogUtils.i(TAG, "Recovering buffered message before reset - Seq: " + seq);

                // 实际业务处理
                processBusinessLogic(seq, message);

                totalProcessed.incrementAndGet();
                totalForcedProcess.incrementAndGet();

                if (listener != null) {
                    listener.onForcedProcessing(seq, message, "Pre-reset recovery");
                    listener.onMessageRecovered(seq, message);
                }
            }
        }
    }

    /**
     * 重置序列号
     */
    private void resetSequence(long newSeq) {
        // Both callers have already drained the buffer when it held anything, so the clear below
        // mainly resets the count alongside the sequence.
        long oldSeq = expectedSeq.get();
        expectedSeq.set(newSeq);

        // 清空缓冲区（因为它们属于旧的序列）
        messageBuffer.clear();
        currentBufferSize.set(0);

        TLogUtils.i(TAG, "Sequence reset from " + oldSeq + " to " + newSeq);

        if (listener != null) {
            listener.onSequenceReset(oldSeq, newSeq);
        }
    }

    /**
     * 立即处理消息
     */
    private void processMessageImmediately(long seq, String message) {
        TLogUtils.i(TAG, "Processing message (with seq update) - Seq: " + seq);
        // 实际业务处理（这里可以替换为真实的处理代码）
        processBusinessLogic(seq, message);

        // Set, not incremented, so the in-order path and the restart path both move expectedSeq to
        // exactly the number just processed.
        expectedSeq.set(seq);
        totalProcessed.incrementAndGet();

        if (listener != null) {
            listener.onMessageProcessed(seq, message);
        }
    }

    /**
     * 处理消息但不更新序列号
     */
    private void processMessageWithoutSeqUpdate(long seq, String message) {
        // Delivers the message and updates counters but leaves expectedSeq alone, so ordering of
        // later messages is unaffected.
        TLogUtils.i(TAG, "Processing message (no seq update) - Seq: " + seq +
                ", Expected: " + expectedSeq.get());

        // 实际业务处理
        processBusinessLogic(seq, message);

        totalProcessed.incrementAndGet();

        if (listener != null) {
            listener.onMessageProcessed(seq, message);
        }
    }

    /**
     * 初始化序列号（首次接收消息时调用）
     */
    public void initializeSequence(long firstSeq) {
        // compareAndSet lets only the first call take effect; later calls, including public ones
        // after the first message, are ignored.
        if (isInitialized.compareAndSet(false, true)) {
            expectedSeq.set(firstSeq);
            TLogUtils.i(TAG, "Sequence initialized with first seq: " + firstSeq);
        }
    }

    /**
     * 启动定期超时检查
     */
    private void startPeriodicTimeoutCheck() {
        // With the default 5000 ms, the first check runs after 5 s, then 2.5 s after each previous
        // run finishes.
        scheduler.scheduleWithFixedDelay(
                this::checkTimeoutMessages,
                messageTimeoutMs,
                messageTimeoutMs / 2,
                TimeUnit.MILLISECONDS
        );
    }

    /**
     * 定期检查：超时消息 + 连续消息
     */
    private void checkTimeoutMessages() {
        // Once shutdown has set the flag, pending runs return without touching the buffer.
        if (isShutdown.get()) return;

        processLock.lock();
        try {
            long currentExpected = expectedSeq.get();

            // 1. 处理超时的消息（只处理序号不超过当前序号+maxBufferSize的消息）
            for (Map.Entry<Long, String> entry : messageBuffer.entrySet()) {
                long bufferedSeq = entry.getKey();

                // The map is scanned in hash order, so the forced entry is the first one found
                // within the window, not necessarily the smallest.
                if (bufferedSeq <= currentExpected + maxBufferSize) {
                    TLogUtils.w(TAG, "Message timeout, forced processing - Seq: " + bufferedSeq);
                    String message = messageBuffer.remove(bufferedSeq);
                    if (message != null) {
                        currentBufferSize.decrementAndGet();
                        forceProcessMessage(bufferedSeq, message);

                        if (listener != null) {
                            listener.onForcedProcessing(bufferedSeq, message, "Timeout");
                        }
                    }
                    // At most one message is forced per run, which limits how far a single check
                    // can move the sequence.
                    break; // 每次检查只处理一条
                }
            }

            // 2. 尝试处理缓冲区中已经连续的消息（通常大于1条）
            flushBuffer();

        } finally {
            processLock.unlock();
        }
    }

    /**
     * 刷新缓冲区：处理所有可以连续处理的消息
     */
    private void flushBuffer() {
        // Loops while the next number is present. For example, expected 10 and buffer {11, 12, 14}
        // processes 11 and 12 and stops at the gap at 13.
        long nextSeq = expectedSeq.get() + 1;
        boolean processedAny = true;

        while (processedAny) {
            processedAny = false;
            String message = messageBuffer.remove(nextSeq);

            if (message != null) {
                currentBufferSize.decrementAndGet();
                processMessageImmediately(nextSeq, message);
                processedAny = true;
                nextSeq++;
                TLogUtils.d(TAG, "Flushed message from buffer - Seq: " + (nextSeq -1));
            }
        }
    }

    /**
     * 存储消息到缓冲区
     */
    private void storeToBuffer(long seq, String message) {
        // With the buffer at capacity the new message is not stored; it is forced through, and
        // then the smallest buffered seq is forced too to free one slot.
        if (currentBufferSize.get() >= maxBufferSize) {
            totalBufferFullEvents.incrementAndGet();
            TLogUtils.w(TAG, "Buffer full, forced processing - Seq: " + seq +
                    ", Buffer size: " + currentBufferSize.get());

            if (listener != null) {
                listener.onBufferFull(currentBufferSize.get(), maxBufferSize);
                listener.onForcedProcessing(seq, message, "Buffer full");
            }

            // 强制处理当前消息
            forceProcessMessage(seq, message);

            // 尝试清理缓冲区
            tryCleanBuffer();
        } else {
            // put returns the old value for a repeated seq, so a duplicate replaces the stored
            // text without raising the count.
            if (messageBuffer.put(seq, message) == null) {
                currentBufferSize.incrementAndGet();
            }
            TLogUtils.d(TAG, "Stored to buffer - Seq: " + seq +
                    ", Buffer size: " + currentBufferSize.get());
        }
    }

    /**
     * 清理缓冲区策略
     * 目的：缓冲区满了，又有新的乱序消息到了，这时候只能处理掉一些消息，用来清理缓冲区腾出空间
     */
    private void tryCleanBuffer() {
        // 找到最小的序列号进行处理（平滑过渡）
        Long minSeq = messageBuffer.keySet().stream()
                .min(Long::compareTo)
                .orElse(null);

        // Forcing a seq below the current expected value leaves expectedSeq unchanged, because
        // forceProcessMessage only moves it forward.
        if (minSeq != null) {
            TLogUtils.w(TAG, "Cleaning buffer by processing smallest seq: " + minSeq);
            String message = messageBuffer.remove(minSeq);
            if (message != null) {
                currentBufferSize.decrementAndGet();
                forceProcessMessage(minSeq, message);
            }
        }
    }

    /**
     * 业务处理逻辑（示例实现，可替换为真实逻辑）
     */
    public void processBusinessLogic(long seq, String message) {
        // 示例：记录处理日志
        TLogUtils.i(TAG, "Business processing - Seq: " + seq + ", Message: " + message);

        // 实际处理代码...
        System.out.println("PROCESSED: Seq=" + seq + ", Message=" + message);
    }

    // ==================== 状态查询方法 ====================

    public long getCurrentExpectedSeq() {
        return expectedSeq.get();
    }

    public Map<String, Object> getStatistics() {
        // Passes alternating key and value arguments; the values are read one at a time, so they
        // are not one atomic snapshot.
        return KeyValueMap.toMap(
                "expectedSeq", expectedSeq.get(),
                "totalProcessed", totalProcessed.get(),
                "currentBufferSize", currentBufferSize.get(),
                "maxBufferSize", maxBufferSize,
                "totalOutOfOrder", totalOutOfOrder.get(),
                "totalForcedProcess", totalForcedProcess.get(),
                "totalBufferFullEvents", totalBufferFullEvents.get(),
                "totalSequenceResets", totalSequenceResets.get(),
                "isInitialized", isInitialized.get(),
                "isShutdown", isShutdown.get()
        );
    }

    public String getStatus() {
        return String.format(
                "ExpectedSeq: %d, Processed: %d, Buffer: %d/%d, OutOfOrder: %d, Forced: %d, BufferFull: %d, Resets: %d",
                expectedSeq.get(),
                totalProcessed.get(),
                currentBufferSize.get(),
                maxBufferSize,
                totalOutOfOrder.get(),
                totalForcedProcess.get(),
                totalBufferFullEvents.get(),
                totalSequenceResets.get()
        );
    }

    /**
     * 优雅关闭处理器
     */
    public void shutdown() {
        // The flag is set before the drain, so processMessage rejects callers and the timer stops
        // while the remaining messages are processed.
        if (isShutdown.compareAndSet(false, true)) {
            TLogUtils.i(TAG, "Shutting down OrderedMessageProcessor...");

            // 处理剩余的缓冲区消息（全部强制处理）
            processLock.lock();
            try {
                TLogUtils.i(TAG, "Processing remaining " + currentBufferSize.get() + " messages in buffer");
                // Buffered messages are forced in the map's iteration order, not by sequence
                // number, and each one can move expectedSeq forward.
                for (Map.Entry<Long, String> entry : messageBuffer.entrySet()) {
                    forceProcessMessage(entry.getKey(), entry.getValue());
                }
                messageBuffer.clear();
                currentBufferSize.set(0);
            } finally {
                processLock.unlock();
            }

            // 关闭线程池
            processingExecutor.shutdown();
            scheduler.shutdown();

            try {
                if (!processingExecutor.awaitTermination(10, TimeUnit.SECONDS)) {
                    processingExecutor.shutdownNow();
                }
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                processingExecutor.shutdownNow();
                scheduler.shutdownNow();
            }

            TLogUtils.i(TAG, "OrderedMessageProcessor shutdown completed. Total processed: " +
                    totalProcessed.get());
        }
    }

    /**
     * 等待缓冲区清空
     */
    public boolean waitForBufferEmpty(long timeout, TimeUnit unit) throws InterruptedException {
        // Polls every 10 ms and returns true as soon as the count reaches zero, including at once
        // if nothing is buffered; messages still queued on the executor are not counted.
        long deadline = System.currentTimeMillis() + unit.toMillis(timeout);

        while (currentBufferSize.get() > 0) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }

    /**
     * 命名线程工厂
     */
    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Threads are named prefix-1, prefix-2 and so on, numbered per factory instance.
         */
        private final String namePrefix;
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, namePrefix + "-" + threadNumber.getAndIncrement());
            // Daemon threads do not keep the JVM alive if shutdown is never called.
            t.setDaemon(true);
            return t;
        }
    }
}
