/*
 * Builds a loggable description of an Apache HttpClient request from its host and request path.
 * When both are known and combine into a valid URI, it stores the URI, the host name and a
 * sanitized URL. Otherwise uri stays null and the sanitized URL is a space-separated host and
 * path, with "-" standing in for a missing part. getRequestPath extracts the path, query and
 * fragment from either a URI-based request or a raw request line.
 */
package httpmonitor;

import config.Global;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.RequestLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHttpRequest;

import util.DtxLog;

public class RequestInfo {
    public static final String TAG = Global.LOG_PREFIX + "";
    public String host;
    public String sanitizedUrl;
    public URI uri;

    public RequestInfo() {
    }

    public static RequestInfo fromRequest(HttpRequest httpRequest, HttpHost httpHost) {
        String hostString;
        RequestInfo requestInfo = new RequestInfo();
        if (httpHost == null) {
            hostString = null;
        } else {
            hostString = httpHost.toString();
        }
        // Every non-null path from getRequestPath starts with "/", so plain concatenation with the
        // host string joins the two correctly.
        String requestPath = getRequestPath(httpRequest);
        if (!(hostString == null || requestPath == null)) {
            try {
                requestInfo.uri = new URI(hostString + requestPath);
                requestInfo.host = httpHost.getHostName();
                requestInfo.sanitizedUrl = DtxLog.sanitize(requestInfo.uri.toString());
                return requestInfo;
            } catch (URISyntaxException e) {
                if (Global.DEBUG) {
                    DtxLog.warn(TAG, e.toString(), e);
                }
            }
        }
        // Example: with no host and path /a, sanitizedUrl is built from "- /a" and host is "-".
        if (hostString == null) {
            requestInfo.host = "-";
            hostString = "-";
        } else {
            requestInfo.host = httpHost.getHostName();
        }
        StringBuilder sb = new StringBuilder(hostString);
        sb.append(" ");
        sb.append(requestPath == null ? "-" : requestPath);
        requestInfo.sanitizedUrl = DtxLog.sanitize(sb.toString());
        return requestInfo;
    }

    // Path, query and fragment of the request target, or null if it cannot be determined.
    public static String getRequestPath(HttpRequest httpRequest) {
        if (httpRequest instanceof HttpUriRequest) {
            URI uri = ((HttpUriRequest) httpRequest).getURI();
            if (uri == null) {
                return null;
            }
            if (uri.getRawPath() == null) {
                // Opaque URIs have no raw path: the result is "/" when a host exists and null
                // otherwise.
                return uri.getHost() != null ? "/" : null;
            }
            if (!uri.getRawPath().startsWith("/")) {
                if (uri.getRawPath().length() == 0) {
                    return "/";
                }
                return null;
            }
            String rawPath = uri.getRawPath();
            // getQuery only tests whether a query exists; the raw, still-encoded query is what
            // gets appended, and the fragment is handled the same way.
            if (uri.getQuery() != null) {
                StringBuilder sb = new StringBuilder(rawPath);
                sb.append("?");
                sb.append(uri.getRawQuery());
                rawPath = sb.toString();
            }
            if (uri.getFragment() == null) {
                return rawPath;
            }
            StringBuilder fragmentBuilder = new StringBuilder(rawPath);
            fragmentBuilder.append("#");
            fragmentBuilder.append(uri.getRawFragment());
            return fragmentBuilder.toString();
        } else if (!(httpRequest instanceof HttpEntityEnclosingRequest) && !(httpRequest instanceof BasicHttpRequest)) {
            // Any request that is neither URI-based nor an entity-enclosing or basic request gives
            // no path.
            return null;
        } else {
            RequestLine requestLine = httpRequest.getRequestLine();
            if (requestLine == null) {
                return null;
            }
            String target = requestLine.getUri();
            if (target == null) {
                return null;
            }
            if (target.startsWith("/")) {
                // An origin-form target such as /x?y is returned as is.
                return target;
            }
            int indexOf = target.indexOf("://");
            if (indexOf < 0) {
                return null;
            }
            int slashIndex = target.indexOf("/", indexOf + 3);
            if (slashIndex < 0) {
                return null;
            }
            return target.substring(slashIndex);
        }
    }
}
