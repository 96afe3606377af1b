/*
 * Sends HTTP requests through OkHttp, with optional per-domain certificate pinning. One client is
 * cached and built by rebuildClient from a millisecond timeout and a pin set. That client is
 * reused until the pin-set reference or the timeout changes, or until reset clears it. execute
 * sends a synchronous request and turns each outcome into an HttpResponse2 or null. fetchAsync
 * fires a headers-only request whose callback only logs the handshake. probe uses its own
 * short-lived client with a placeholder pin and reports the pins named in a pinning failure.
 */
package com.ralrarex.approovsdk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class OkHttpFetcher extends HttpFetcher {
    /**
     * Receives numeric event codes, some with detail text, from every path in this class.
     */
    private StatusLogger logger;

    public OkHttpFetcher(StatusLogger logger) {
        this.logger = logger;
        // Created once and handed to every client that rebuildClient builds; probe's client does
        // not get it.
        this.eventListener = new ConnectionListener();
    }

    @Override
    public boolean supportsPinning() {
        return true;
    }

    @Override
    public HttpFetcher.HttpResponse2 execute(URL url, int timeout, Map<String, List<String>> pinSet, boolean retry, byte[] body, Map<String, String> header) {
        // The pin set is compared by reference, so a new map with equal contents forces a rebuild,
        // while changing the same map in place does not.
        if (client == null || lastPins != pinSet || lastTimeout != timeout) {
            rebuildClient(timeout, pinSet);
        }
        Request.Builder builder = new Request.Builder()
            .url(url);
        // A null body leaves the request without the body call, so only non-null bodies are sent,
        // as application/octet-stream.
        if (body != null)
            builder = builder.m(RequestBody.create(MediaType.g("application/octet-stream"), body));

        // header must not be null, since entrySet is called on it directly.
        for (Map.Entry<String, String> hd : header.entrySet())
            builder = builder.i(hd.getKey(), hd.getValue());

        Request request = builder.b();

        boolean rebuild;
        Response rsp = null;

        // The loop runs at most twice, because the retry branch rebuilds with null pins, which
        // sets lastPins to null. A second SSL failure then takes the else branch.
        do {
            rebuild = false;
            try {
                rsp = com.dynatrace.android.callback.f_2.b(client.newCall(request));

            } catch (SSLPeerUnverifiedException | SSLHandshakeException ex) {
                // Example: retry false with pins set logs 1142, drops pinning and loops. Retry
                // true, or no pins, returns a result with sslError set. After a drop, the next
                // call with the original pin set sees lastPins null and restores pinning.
                if (retry == false && lastPins != null) {
                    logger.log(1142);
                    rebuild = true;
                    rebuildClient(timeout, null);
                } else {
                    if ((ex instanceof SSLPeerUnverifiedException) == true)
                        logger.log(1111, ex.toString());
                    else
                        logger.log(1173, ex.toString());

                    HttpResponse2 result = new HttpResponse2();
                    result.sslError = true;
                    return result;
                }
            } catch (UnknownHostException ex) {
                logger.log(1128, ex.toString());
                // An unknown host yields a fresh HttpResponse2 rather than null, which keeps this
                // case apart from the other I/O failures.
                return new HttpResponse2();
            } catch (IOException ex) {
                logger.log(1024, ex.toString());
                return null;
            }
        } while (rebuild);

        if (rsp == null)
            return null;

        Handshake hs = rsp.k();
        if (hs != null)
            logger.log(1144, hs.e() + ", CipherSuite:" + hs.a());

        HttpResponse2 result = new HttpResponse2();

        // The body is read fully into a String. The response is closed on both the success path
        // and the read-failure path.
        try {
            result.statusCode = rsp.h();
            if (rsp.b() != null)
                result.body = rsp.b().string();
        } catch (IOException ex) {
            logger.log(1025, ex.toString());
            rsp.close();
            return null;
        }

        rsp.close();
        return result;
    }

    @Override
    public void fetchAsync(URL url, int timeout, Map<String, List<String>> pinSet, Map<String, String> header) {
        if (client == null || lastPins != pinSet || lastTimeout != timeout) {
            rebuildClient(timeout, pinSet);
        }

        Request.Builder builder = new Request.Builder()
                .url(url);

        for (Map.Entry<String, String> hd : header.entrySet())
            builder = builder.i(hd.getKey(), hd.getValue());

        Request request = builder.b();

        Callback callback = new HandshakeCallback();

        com.dynatrace.android.callback.f_2.a(client.newCall(request), callback);
    }

    @Override
    public void reset() {
        // The next execute or fetchAsync rebuilds the client even when the pins and timeout are
        // unchanged.
        client = null;
    }

    /**
     * Logs 1231 with the exception text on failure. On a response it logs 1232 with handshake
     * details, or 1233 when there is no handshake. The response is closed in finally so the
     * connection is released even if logging throws.
     */
    public class HandshakeCallback implements Callback {
        @Override
        public void onFailure(Call call,
                              IOException ex) {
            com.dynatrace.android.callback.f_2.d(call, ex);
            try {
                logger.log(1231, ex.toString());
            } finally {
                com.dynatrace.android.callback.f_2.e();
            }
        }

        @Override
        public void onResponse(Call call,
                               Response response) {
            com.dynatrace.android.callback.f_2.f(call, response);
            try {
                Handshake hs = response.k();
                if (hs != null)
                    logger.log(1232, hs.e() + ", CipherSuite:" + hs.a());
                else
                    logger.log(1233);
            } finally {
                response.close();
                com.dynatrace.android.callback.f_2.g();
            }
        }
    }

    private ConnectionListener eventListener = null;

    /**
     * Logs how many addresses DNS returned (1218) and the address actually connected to (1219).
     */
    public class ConnectionListener extends EventListener {
        @Override
        public void dnsEnd(Call call,
                           String domainName,
                           List<InetAddress> inetAddressList) {
            logger.log(1218, Integer.toString(inetAddressList.size()));
        }

        @Override
        public void connectEnd(Call call,
                               InetSocketAddress inetSocketAddress,
                               Proxy proxy,
                               Protocol protocol) {
            logger.log(1219, inetSocketAddress.getAddress().getHostAddress());
        }
    }

    @Override
    public String probe(URL url, boolean ignoreAll) {
        OkHttpClient.Builder cfg =  new OkHttpClient.Builder();
        /* Prepare canary pin */
        cfg = cfg.g(2, TimeUnit.SECONDS)
                 .W(2, TimeUnit.SECONDS)
                 .Y(2, TimeUnit.SECONDS)
                 .e(2, TimeUnit.SECONDS);
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        builder = builder.add(url.getHost(), "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=");

        CertificatePinner certificatePinner = builder.b();
        cfg = cfg.certificatePinner(certificatePinner);
        OkHttpClient pc = cfg.c();

        Request request = new Request.Builder()
            .url(url)
            .b();

        String lineSeparator = System.getProperty("line.separator");
        String str = "probe result for " + url.toString() + ":" + lineSeparator;

        Response rsp;

        try {
            rsp = com.dynatrace.android.callback.f_2.b(pc.newCall(request));
        } catch (SSLPeerUnverifiedException ex) {
            if (ignoreAll == true)
                return null;

            // Only SSLPeerUnverifiedException gets here; other SSL errors fall into the
            // IOException branch. substring(11) drops four spaces plus "sha256/" (4 + 7 = 11), so
            // "    sha256/XYZ=" is added as " XYZ=". The placeholder's own line is skipped.
            String[] lines = ex.toString().split(lineSeparator);
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].startsWith("    sha256/") == true &&
                    lines[i].startsWith("    sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=") == false)
                    str += " " + lines[i].substring(11) + lineSeparator;
            }
            return str;
        } catch (IOException ex) {
            if (ignoreAll == true)
                return null;
            str += "IOException: " + ex.toString() + lineSeparator;
            return str;
        }

        if (rsp != null) {
            if (rsp.h() == 200)
                return "CONNECT";
            else if (ignoreAll == true)
                return null;
            else
                str += "HttpResponseCode: " + rsp.h() + lineSeparator;
        } else {
            str += "NoResponse" + lineSeparator;
        }
        return str;
    }

    /**
     * The timeout is in milliseconds and goes to all four builder settings. A null or empty pin
     * set builds a client without pinning.
     */
    private void rebuildClient(int timeout, Map<String, List<String>> pinSet) {
        OkHttpClient.Builder cfg = new OkHttpClient.Builder()
            .eventListener(eventListener)
            .g(timeout, TimeUnit.MILLISECONDS)
            .W(timeout, TimeUnit.MILLISECONDS)
            .Y(timeout, TimeUnit.MILLISECONDS)
            .e(timeout, TimeUnit.MILLISECONDS);

        if (pinSet != null && pinSet.isEmpty() == false) {
            CertificatePinner.Builder builder = new CertificatePinner.Builder();
            for (Map.Entry<String, List<String>> entry : pinSet.entrySet()) {
                String domain = entry.getKey();
		for (String pin : entry.getValue()) {
			// pinSet values hold bare hashes and receive the "sha256/" prefix here. Several pins
			// for one domain let a certificate matching any of them pass.
			builder = builder.add(domain, "sha256/" + pin);
		}
            }
            CertificatePinner certificatePinner = builder.b();
            cfg = cfg.certificatePinner(certificatePinner);
        }
        logger.log(1143, timeout + "ms");

        client = cfg.c();

        // Recording these is what lets execute and fetchAsync skip rebuilding.
        lastPins = pinSet;
        lastTimeout = timeout;
    }

    private OkHttpClient client = null;
    private Map<String, List<String>> lastPins = null;
    private int lastTimeout = 0;
}
