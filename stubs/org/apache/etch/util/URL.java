// Stand-in for Apache Etch's org.apache.etch.util.URL: parses scheme://host:port/uri?term=value&...
// as the transports read it.
package org.apache.etch.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class URL {
    private final String scheme;
    private final String host;
    private final Integer port;
    private final String uri;
    private final Map<String, String> terms = new LinkedHashMap<>();

    public URL(String s) {
        int i = s.indexOf("://");
        if (i < 0) {
            throw new IllegalArgumentException("missing scheme: " + s);
        }
        scheme = s.substring(0, i);
        String rest = s.substring(i + 3);
        int q = rest.indexOf('?');
        if (q >= 0) {
            for (String term : rest.substring(q + 1).split("&")) {
                if (term.isEmpty()) continue;
                int eq = term.indexOf('=');
                terms.put(eq < 0 ? term : term.substring(0, eq), eq < 0 ? "" : term.substring(eq + 1));
            }
            rest = rest.substring(0, q);
        }
        int slash = rest.indexOf('/');
        uri = slash >= 0 ? rest.substring(slash + 1) : null;
        String hostPort = slash >= 0 ? rest.substring(0, slash) : rest;
        int colon = hostPort.lastIndexOf(':');
        if (colon >= 0) {
            host = hostPort.substring(0, colon);
            port = Integer.valueOf(hostPort.substring(colon + 1));
        } else {
            host = hostPort.isEmpty() ? null : hostPort;
            port = null;
        }
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public String getUri() {
        return uri;
    }

    public String getTerm(String name) {
        return terms.get(name);
    }

    public boolean getBooleanTerm(String name, boolean defaultValue) {
        String value = terms.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    @Override
    public String toString() {
        return scheme + "://" + (host != null ? host : "") + (port != null ? ":" + port : "")
                + (uri != null ? "/" + uri : "");
    }
}
