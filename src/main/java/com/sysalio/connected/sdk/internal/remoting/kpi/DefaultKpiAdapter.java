/*
 * Measures latency to the gateway over etch, and starts or stops KPI data broadcasts. Each
 * operation is wrapped in a call object and run through EtchCallHelper.executeEtchCall, using
 * mRemoteServer and mExceptionListener inherited from BaseAdapter. The three trigger methods time
 * a remote call with System.currentTimeMillis. Echo returns the time spent in executeEtchCall,
 * while fetch and ping block on the returned Future and return -1 on failure. Ping reports half of
 * its measured time. registerBroadcastListener adds listeners to the callback notifier supplied at
 * construction.
 */
package com.sysalio.connected.sdk.internal.remoting.kpi;

import com.sysalio.connected.sdk.internal.connectivity.EtchCallHelper;
import com.sysalio.connected.sdk.internal.remoting.BaseAdapter;
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal;
import com.sysalio.connected.sdk.remoting.kpi.KpiAdapter;
import com.sysalio.connected.sdk.remoting.kpi.KpiAdapterBroadcastListener;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier;

import logging.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Default implementation for {@link KpiAdapter} with communication over etch and triggering remote
 * Kpi functionality.
 */
public class DefaultKpiAdapter extends BaseAdapter<CeGatewayInternal> implements KpiAdapter {

  private static final String TAG = "KpiAdapter";

  /**
   * Notifier supplied by the creator; this class only registers listeners on it and never
   * dispatches to it.
   */
  private final CallbackNotifier<KpiAdapterBroadcastListener> mServerCallback;

  /**
   * Creates a new Kpi adapter instance.
   *
   * @param callback the callback notifier
   * @param etchServer the etch server to communicate with
   */
  public DefaultKpiAdapter(
      final CallbackNotifier<KpiAdapterBroadcastListener> callback,
      CeGatewayInternal etchServer) {
    super(etchServer);
    mServerCallback = callback;
  }

  @Override
  public void registerBroadcastListener(final KpiAdapterBroadcastListener bl) {
    // Registration goes through executeEtchCall like the remote operations, even though it only
    // touches the local notifier.
    EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {
      @Override
      public void run() {
        mServerCallback.register(bl);
      }
    });
  }

  @Override
  public void startBroadcast(final Integer type, final int dataSize, final int intervalMs) {
    EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {
      @Override
      public void run() {
        mRemoteServer.KpiStartBroadcast(type, dataSize, intervalMs);
      }
    });
  }

  @Override
  public void stopBroadcast(final Integer type) {
    EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {
      @Override
      public void run() {
        mRemoteServer.KpiStopBroadcast(type);
      }
    });
  }

  @Override
  public long triggerEcho(final String payload) {
    final long startTime = System.currentTimeMillis();
    EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {
      @Override
      public void run() {
        // The payload is sent as its UTF-8 bytes, and the echoed reply is not read.
        mRemoteServer
            .KpiEcho(new CeGatewayInternal.KpiRequestHeader(Integer.valueOf(0), Long.valueOf(0L)),
                payload.getBytes(StandardCharsets.UTF_8));
      }
    });
    // The result of executeEtchCall is not kept, so a failed echo is neither reported to
    // mExceptionListener nor turned into -1; the elapsed time is returned regardless.
    final long endTime = System.currentTimeMillis();
    return endTime - startTime;
  }

  @Override
  public long triggerFetch(final int payloadSize) {
    final long startTime = System.currentTimeMillis();

    Future<byte[]> kpiFetchResult = EtchCallHelper.executeEtchCall(new Callable<byte[]>() {
      @Override
      public byte[] call() throws Exception {
        // Only the generatedData array of the fetch reply is returned; a null array makes the
        // length check below throw, which is caught and gives -1.
        return mRemoteServer
            .KpiFetch(new CeGatewayInternal.KpiRequestHeader(Integer.valueOf(0), Long.valueOf(0L)),
                payloadSize).generatedData;
      }
    });

    try {
      final int kpiRequestSize = kpiFetchResult.get().length;
      // A size mismatch counts as failure: asking for 1024 bytes and receiving 1000 returns -1
      // instead of a time.
      if (kpiRequestSize != payloadSize) {
        return -1;
      }
    } catch (Exception e) {
      // Any exception from get(), such as ExecutionException wrapping a remote failure or
      // InterruptedException, is reported to the listener, logged, and mapped to -1.
      mExceptionListener.onException(e);
      Logger2.h(e);
      return -1;
    }

    // get() above blocks until the data arrives, so the end time covers the whole round trip.
    final long endTime = System.currentTimeMillis();
    return endTime - startTime;
  }

  @Override
  public long triggerPing(final String payload) {
    // A null payload throws NullPointerException in the log line below, before any remote call and
    // outside the try block, so it reaches the caller.
    final long startTime = System.currentTimeMillis();
    // printing strings and byte arrays associated with them might result
    // in seemingly different things, watch out for that!
    Logger2.d("triggerPing() called with: payload length = [" + payload.getBytes(
        StandardCharsets.UTF_8).length + " payload bytes : ]"
        + Arrays.toString(payload.getBytes(StandardCharsets.UTF_8)));

    Future<CeGatewayInternal.KpiPingResponse> kpiPingResponseFuture = EtchCallHelper.executeEtchCall(
        new Callable<CeGatewayInternal.KpiPingResponse>() {
          @Override
          public CeGatewayInternal.KpiPingResponse call() throws Exception {
            CeGatewayInternal.KpiPingResponse kpiPingResponse = mRemoteServer
                .KpiPing(new CeGatewayInternal.KpiRequestHeader(Integer.valueOf(1), Long.valueOf(8L)),
                    payload.getBytes(StandardCharsets.UTF_8));
            Logger2.d("triggerPing() returned: " + kpiPingResponse);
            return kpiPingResponse;
          }
        });
    try {
      // The response is only waited for, not inspected; get() returning normally is what counts as
      // a successful ping.
      CeGatewayInternal.KpiPingResponse kpiPingResponse = kpiPingResponseFuture.get();
    } catch (Exception e) {
      mExceptionListener.onException(e);
      Logger2.h(e);
      return -1;
    }

    final long endTime = System.currentTimeMillis();
    // Integer division floors the halved value, for example 30 ms and 31 ms elapsed both return
    // 15.
    long elapsedTime = endTime - startTime;
    // half of the round trip time
    return elapsedTime / 2;
  }


}
