/*
 * Coordinates token fetch work across three executors. enqueue puts TokenFetchRequest tasks on a
 * one-thread queue executor, which runs them in submission order. awaitResult runs a Callable on a
 * second single thread and waits with a time limit. deliverResult passes results to callbacks on a
 * pool of five threads, so slow callback code does not hold up fetching. Failures at each stage
 * become FetchOutcome statuses, log codes or a fallback result instead of propagating.
 */
package com.ralrarex.approovsdk;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class TokenFetchManager {
    private TokenConfig config;
    private ExecutorService fetchExecutor;
    private ExecutorService callbackExecutor;
    private ThreadPoolExecutor fetchQueueExecutor;
    private Approov approov;

    private StatusLogger logger;
    private DebugLogger debugLogger;

    /**
     * Read once in the constructor, after field initializers run, so the pool always gets 5
     * threads; later changes have no effect.
     */
    private int poolSize = 5;
    /**
     * Separate from awaitResult's parameter of the same name; it only sets the pause after a
     * timed-out fetch.
     */
    private int timeoutMillis = 500;

    public Approov.TokenFetchResult fetchToken(Approov.TokenFetchStatus status, String token, String info, boolean hasNetwork, boolean probeEnabled) {
        return approov.createFetchResult(status, token, info, hasNetwork, probeEnabled);
    }

    public Approov.TokenFetchResult fetchTokenWithData(String token, String dToken, String info, String annotation, boolean hasNetwork, boolean probeEnabled, byte[] claims) {
        return approov.createFetchResult(token, dToken, info, annotation, hasNetwork, probeEnabled, claims);
    }

    /**
     * Starts with up to 80 characters of the cause's text, or the exception's own text when there
     * is no cause. It then appends each stack-trace line containing the package name, with tabs
     * and the "at com.ralrarex.approovsdk." prefix removed. Example: "\tat
     * com.ralrarex.approovsdk.Foo.bar(Foo.java:10)" becomes ",Foo.bar(Foo.java:10)".
     */
    private final String summarizeException(final Throwable e) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(stream));
        final String string = stream.toString();

        final StringBuffer buffer = new StringBuffer();
        String line = e.toString();
        if (e.getCause() != null)
            line = e.getCause().toString();
        // Example: a 120-character message is cut to 80; a 30-character one is kept whole.
        final int max = line.length() > 80 ? 80 : line.length();
        buffer.append(line.substring(0, max));

        final BufferedReader reader = new BufferedReader(new StringReader(string));
        boolean repeat = true;
        // repeat is never cleared; the loop ends only when readLine yields null, including after a
        // read error logged as 1107.
        while (repeat) {
            try {
                line = reader.readLine();
            } catch (IOException ex) {
                line = null;
                logger.log(1107);
            }
            if (line == null) {
                break;
            } else if (line.contains("com.ralrarex.approovsdk")) {
                buffer.append("," + line.replace("at com.ralrarex.approovsdk.", "").replace("\t", ""));
            }
        }
        return buffer.toString();
    }

    /**
     * Lets the anonymous Runnable in deliverResult reach the loggers of the enclosing instance.
     */
    private static StatusLogger getLogger(TokenFetchManager mgr) {
        return mgr.logger;
    }

    private static DebugLogger getDebugLogger(TokenFetchManager mgr) {
        return mgr.debugLogger;
    }

    public class NamedThreadFactory implements ThreadFactory {

        private String threadName;

        public NamedThreadFactory(String name) {
            threadName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, threadName);
            // Every thread from one factory shares the same name and runs at priority 9, one below
            // the maximum.
            t.setPriority(Thread.MAX_PRIORITY - 1);
            return t;
        }
    }

    /**
     * POOR_NETWORK remains the outcome when the wait is interrupted or times out; INTERNAL_ERROR
     * replaces it when the callable threw. cancel(true) interrupts the worker. Because the
     * executor has one thread, a callable that ignores interrupts delays every later submission.
     */
    public FetchOutcome awaitResult(long timeoutMillis, Callable<FetchOutcome> callable) {
        Future<FetchOutcome> waiter = fetchExecutor.submit(callable);
        FetchOutcome outcome = new FetchOutcome(Approov.TokenFetchStatus.POOR_NETWORK, null);
        try {
            outcome = waiter.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException ex) {
            outcome = new FetchOutcome(Approov.TokenFetchStatus.INTERNAL_ERROR, null);
            boolean result = waiter.cancel(true);
            logger.log(1028, result + ", " + summarizeException(ex));
            debugLogger.log("InternalError:" + summarizeException(ex));
        } catch (InterruptedException ex) {
            boolean result = waiter.cancel(true);
            logger.log(1038, result + ", " + ex.toString());
        } catch (TimeoutException ex) {
            boolean result = waiter.cancel(true);
            logger.log(1039, result + ", " + ex.toString());
            // Adds a 500 ms pause, so a timed-out call can take about timeoutMillis + 500 ms in
            // total. An interrupt during the pause is swallowed.
            try {
                /* Pause briefly after a timed out fetch */
                Thread.sleep(this.timeoutMillis);
            } catch (InterruptedException ex2) {
            }
        }
        return outcome;
    }

    /**
     * Up to five callbacks can run at once, in no guaranteed order. An exception thrown by a
     * callback is logged as 1026, with its stack trace sent to the debug logger, and is not
     * rethrown.
     */
    public void deliverResult(final Approov.TokenFetchResult result, final Approov.TokenFetchCallback callback) {
        callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.approovCallback(result);
                } catch (Exception ex) {
                    getLogger(TokenFetchManager.this).log(1026, ex.toString());
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    ex.printStackTrace(new PrintStream(stream));
                    final String string = stream.toString();
                    getDebugLogger(TokenFetchManager.this).log("Approov.TokenFetchCallback exception: " + ex.toString() + " " + string);
                }
            }
        });
    }

    /**
     * Only config and debugLogger are replaced; the status logger and executors stay as the
     * constructor set them.
     */
    public void setDependencies(TokenConfig config, DebugLogger debugLogger) {
        this.config = config;
        this.debugLogger = debugLogger;
    }

    public void enqueue(TokenFetchRequest req) {
        try {
            // The queue is unbounded, so rejection under AbortPolicy comes from an executor that
            // no longer accepts work. The catch then gives the request's callback a
            // NO_APPROOV_SERVICE result, with the pending flag taken from the config state.
            fetchQueueExecutor.submit(req);
        } catch (Exception ex) {
            boolean pending;
            logger.log(1037, ex.toString());
            pending = (config.getState() == TokenConfig.TokenState.Pending ? true : false);
            deliverResult(approov.createFetchResult(Approov.TokenFetchStatus.NO_APPROOV_SERVICE, "", null, pending, config.isProbeEnabled()), req.getCallback());
        }
    }

    public TokenFetchManager(StatusLogger logger, TokenConfig config, DebugLogger debugLogger) {
        this.approov = new Approov();
        this.logger = logger;
        this.config = config;
        this.debugLogger = debugLogger;
        // One core and one maximum thread with an unbounded queue means requests run strictly one
        // at a time, in the order they were enqueued.
        this.fetchQueueExecutor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("Approov-Fetch-Queue-Executor"),
                new ThreadPoolExecutor.AbortPolicy());
        this.fetchExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Approov-Fetch-Executor"));
        this.callbackExecutor = Executors.newFixedThreadPool(poolSize, new NamedThreadFactory("Approov-Callback"));
    }
}
