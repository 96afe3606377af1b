package com.ralrarex.approovsdk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class NetworkServicesAndroid extends NetworkServices {

  private boolean pingEnabled = false;
  private OkHttpClient client = null;
  private Map<String, List<String>> pinnedHeaders = null;
  private int timeoutMillis = 0;

  private void reportIssuers(SSLException exception) {
    List<? extends Certificate> certList = extractCertificates(exception);
    if (certList != null) {
      for (Certificate cert: certList) {
        if (cert instanceof X509Certificate) {
          X509Certificate x509 = (X509Certificate) cert;
          reporter.reportInfo(1257, x509.getIssuerX500Principal().toString());
        }
      }
    }
  }

  // Performs a network call using the given HTTP method to the given URL with
  // the given body and headers. The client is reconfigured with the given pins
  // only if there is no client yet or the pin configuration or timeout changes.
  @Override
  public Result request(String method, URL url, int timeout, Map<String, List<String>> pins, boolean precheck,
                  byte[] body, Map<String, String> headers) {
    // If the pin configuration has changed or the timeout has changed then we recreate the
    // OkHttpClient instance with the new pin configuration.
    if (client == null || this.pinnedHeaders != pins || this.timeoutMillis != timeout) {
      configureClient(timeout, pins);
      if (method.equals("resume")) reporter.report(1256);
    }

    // Build off of the URL
    Request.Builder builder =
        new Request.Builder()
        .url(url);

    // If a body was supplied then add it as an octetstream
    if (body != null) {
      builder = builder.m(RequestBody.create(MediaType.g("application/octet-stream"), body));
    }

    // Add the given headers
    for (Map.Entry<String, String> header : headers.entrySet()) {
      builder = builder.i(header.getKey(), header.getValue());
    }

    // Build the request
    Request request = builder.build();

    // Execute the request and extract the result
    Response response = null;
    boolean retry = true;
    while (retry) {
      retry = false;
      try {
        final Call call = client.newCall(request);
        eventListener.putCall(method, call);
        response = com.dynatrace.android.callback.f_2.b(call);
        break;
      }
      catch (final javax.net.ssl.SSLPeerUnverifiedException |
                   javax.net.ssl.SSLHandshakeException e) {
        // Unless this is a precheck, retry without the dynamic pin list
        if ((!precheck) && (pinnedHeaders != null)){
          reporter.report(1142);
          configureClient(timeout,null);
          retry = true;
        } else {
          if (e instanceof SSLPeerUnverifiedException) {
            reporter.reportInfo(1111, e.toString());
            reportPeerPins(e);
          } else {
            reporter.reportInfo(1173, e.toString());
            reportIssuers(e);
          }
          Result result = new Result();
          result.failed = true;
          return result;
        }
      }
      catch (final java.net.UnknownHostException e) {
        reporter.reportInfo(1128, e.toString());
        return new Result();
      }
      catch (final java.io.IOException e) {
        reporter.reportInfo(1024, e.toString());
        return null;
      }
    }

    // Check for invalid response.
    if (response == null) {
      return null;
    }

    // Report cipher suite in Handshake
    Handshake hs = response.handshake();
    if (hs != null) {
      reporter.reportInfo(1144, hs.e() + ", CipherSuite:" + hs.a());
    }

    // Look at the result
    Result result = new Result();
    try {
      result.statusCode = response.code();
      if (response.body() != null) {
        result.body = response.body().string();
      }
    } catch (java.io.IOException e) {
      reporter.reportInfo(1025, e.toString());
      response.close();
      return null;
    }

    // Clean up and return
    response.close();
    eventListener.resetTimings(method);
    return result;
  }

  // Performs an asynchronous network call using the given HTTP method to the
  // given URL with the given headers. The client is reconfigured with the
  // given pins only if there is no client yet or the pin configuration or
  // timeout changes.
  @Override
  public void requestAsync(String method, URL url, int timeout, Map<String, List<String>> pins,
                Map<String, String> headers) {
    // If the pin configuration has changed or the timeout has changed then we recreate the
    // OkHttpClient instance with the new pin configuration.
    if (client == null ||
            this.pinnedHeaders != pins ||
            this.timeoutMillis != timeout) {
      configureClient(timeout, pins);
    }

    // Build off of the URL
    Request.Builder builder =
            new Request.Builder()
                    .url(url);

    // Add the given headers
    for (Map.Entry<String, String> header : headers.entrySet()) {
      builder = builder.i(header.getKey(), header.getValue());
    }

    // Build the request
    Request request = builder.build();

    // Execute the request and extract the result
    final Call call = client.newCall(request);
    eventListener.putCall(method, call);
    com.dynatrace.android.callback.f_2.a(call, new ResponseCallback(method));
  }

  @Override
  public void setPingEnabled(boolean enabled) {
    pingEnabled = enabled;
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  public native int ping(String host);

  public native int readLastPingTime();

  @Override
  public int getLastPingTime() { return readLastPingTime(); }

  public class TimingListener extends EventListener {

    private Map<String, Call> activeCalls  = new HashMap<>();
    private Map<String, Long> startTimes = new HashMap<>();

    private synchronized String labelOf(Call call) {
      for (Map.Entry<String, Call> entry : activeCalls.entrySet()) {
        if (entry.getValue() == call) return entry.getKey();
      }
      return null;
    }

    private synchronized void markStart(Call call) {
      String label = labelOf(call);
      if (label != null) startTimes.put(label, System.currentTimeMillis());
    }

    private synchronized void recordElapsed(String step, Call call) {
      String label = labelOf(call);
      if (label != null) {
        Long start = startTimes.get(label);
        if (start != null) {
          int elapsed = (int) (System.currentTimeMillis() - start);
          metrics.addTiming(label + step, elapsed);
        }
      }
    }

    private synchronized void resetTimings(String method) {
      metrics.setTiming(method + "DNS", 0);
      metrics.setTiming(method + "Connect", 0);
    }

    private synchronized void putCall(String method, Call call) {
      activeCalls.put(method, call);
    }

    @Override
    public void connectEnd(Call call,
                           InetSocketAddress inetSocketAddress,
                           Proxy proxy,
                           Protocol protocol) {
      recordElapsed("Connect", call);
      reporter.reportInfo(1219, inetSocketAddress.getAddress().getHostAddress());
    }

    @Override
    public void connectStart(Call call,
                             InetSocketAddress inetSocketAddress,
                             Proxy proxy) {
      markStart(call);
      String address = inetSocketAddress.getAddress().getHostAddress();
      reporter.reportInfo(1241, address);
      if (pingEnabled) {
        reporter.reportInfo(1242, address);
        if (ping(address) != 0) {
          reporter.reportInfo(1243, address);
        }
      }
    }

    @Override
    public void connectionAcquired(Call call,
                                   Connection connection) {
      markStart(call);
    }

    @Override
    public void connectionReleased(Call call,
                                   Connection connection) {
      recordElapsed("Transaction", call);
    }

    @Override
    public void dnsEnd(Call call,
                       String domainName,
                       List<InetAddress> inetAddressList) {
      recordElapsed("DNS", call);
      reporter.reportInfo(1218, inetAddressList.size() == 1 ? "single address" : Integer.toString(inetAddressList.size()) + " addresses");
    }

    @Override
    public void dnsStart(Call call,
                         String domainName) {
      markStart(call);
    }
  }
  private TimingListener eventListener;
  private MessageHandler reporter;
  private Metrics metrics;

  public class ResponseCallback implements Callback {
    private String name;

    public ResponseCallback(String name) {
      super();
      this.name = name;
    }

    @Override
    public void onFailure(Call call, IOException e) {
      com.dynatrace.android.callback.f_2.d(call, e);
      try {
        reporter.reportInfo(1231, e.toString());
      } finally {
        com.dynatrace.android.callback.f_2.e();
      }
    }

    @Override
    public void onResponse(Call call, Response response) {
      com.dynatrace.android.callback.f_2.f(call, response);
      try {
        Handshake hs = response.handshake();
        if (hs != null) {
          reporter.reportInfo(1232, hs.e() + ", CipherSuite:" + hs.a());
        } else {
          reporter.report(1233);
        }
        eventListener.resetTimings(name);
      } finally {
        response.close();
        com.dynatrace.android.callback.f_2.g();
      }
    }
  }

  // Returns the certificates of a failed certificate path validation, if any
  private List<? extends Certificate> extractCertificates(SSLException exception) {
    Throwable cause = exception.getCause();
    if (cause instanceof CertificateException) {
      CertificateException certificateException = (CertificateException) cause;
      Throwable certCause = certificateException.getCause();
      if (certCause instanceof CertPathValidatorException) {
        CertPathValidatorException certPathValidatorException = (CertPathValidatorException) certCause;
        CertPath certPath = certPathValidatorException.getCertPath();
        return certPath.getCertificates();
      }
    }
    return null;
  }

  private void reportPeerPins(SSLException exception) {
    // Look for the line beginning with two spaces and the text "Peer certificate chain"
    // and report the "sha256/" pins listed on the lines that follow it.
    String lineSep = System.lineSeparator();
    String[] messageLines = exception.toString().split(lineSep);
    for (int i = 0 ; i < messageLines.length ; i++) {
      if (messageLines[i].startsWith("  Peer certificate chain:")) {
        reporter.report(1258);
        while(++i < messageLines.length) {
          if (messageLines[i].startsWith("    sha256/")) reporter.reportInfo(1259, messageLines[i].substring(11));
          else break;
        }
        break;
      }
    }
  }

  // Disconnects the client
  @Override
  public void disconnect() {
    client = null;
  }

  // Configures the OkHttpClient with the given pins
  private void configureClient(int timeoutMillis, Map<String, List<String>> pins) {
    // Override the timeout to the given value
    OkHttpClient.Builder clientBuilder =
      new OkHttpClient.Builder()
        .eventListener(eventListener)
        .g(timeoutMillis, TimeUnit.MILLISECONDS)
        .X(timeoutMillis, TimeUnit.MILLISECONDS)
        .a0(timeoutMillis, TimeUnit.MILLISECONDS)
        .e(timeoutMillis, TimeUnit.MILLISECONDS);

    // If there are pins then override the cert pinning on the client
    if (pins != null && !pins.isEmpty()) {
      CertificatePinner.Builder pinning = new CertificatePinner.Builder();

      // Add all pins to the certificate pinner
      for (Map.Entry<String, List<String>> pin : pins.entrySet()) {
        for (String publicKeyHash : pin.getValue()) {
          pinning = pinning.add(pin.getKey(), "sha256/" + publicKeyHash);
        }
      }
      clientBuilder = clientBuilder.certificatePinner(pinning.build());
    }

    // Log and create a new OkHttpClient instance
    reporter.reportInfo(1143, timeoutMillis+"ms");
    client = clientBuilder.build();
    pinnedHeaders = pins;
    this.timeoutMillis = timeoutMillis;
  }

  public NetworkServicesAndroid(MessageHandler r, Metrics m) {
    super();
    reporter = r;
    metrics = m;
    eventListener = new TimingListener();
  }

  @Override
  public String probe(URL url, boolean valid) {
    // Create a client builder with a few things set up
    OkHttpClient.Builder clientBuilder =
            new OkHttpClient.Builder()
                    .g(2000, TimeUnit.MILLISECONDS)
                    .X(2000, TimeUnit.MILLISECONDS)
                    .a0(2000, TimeUnit.MILLISECONDS)
                    .e(2000, TimeUnit.MILLISECONDS)
                    .certificatePinner(
                            new CertificatePinner.Builder()
                                    .add(url.getHost(), "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=")
                                    .build());
    // Instantiate the client
    final OkHttpClient client = clientBuilder.build();
    // Build off of the URL
    Request.Builder requestBuilder =
            new Request.Builder()
                    .url(url);
    Request request = requestBuilder.build();
    String separator = System.getProperty("line.separator");
    String r = "probe result for " + url.toString() + ":" + separator;
    try {
      // Execute the request
      final Response response = com.dynatrace.android.callback.f_2.b(client.newCall(request));
      if (response != null) {
        // Look at the result
        if (response.code() == 200) {
          return "CONNECT";
        } else {
          if (valid) return null;
          r = r + "HttpResponseCode: " + response.code() + separator;
        }
      } else r = r + "NoResponse" + separator;
    } catch (SSLPeerUnverifiedException e) {
      if (valid) return null;
      String[] certs = e.toString().split(separator);
      for (int i = 0; i < certs.length; i++)
        if (certs[i].startsWith("    sha256/") && !certs[i].startsWith("    sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="))
          r = r + " " + certs[i].substring(11) + separator;
    } catch (IOException e) {
      if (valid) return null;
      r = r + "IOException: " + e.toString() + separator;
    }
    return r;
  }
}
