// Stand-in for Apache Etch's org.apache.etch.util.Log: the runtime's log front. Sinks are added and
// removed by name; report hands each entry to every sink that wants it.
package org.apache.etch.util;

import java.util.ArrayList;
import java.util.List;

public final class Log {
    private static final List<Sink> SINKS = new ArrayList<>();

    private Log() {
    }

    public static synchronized void addSink(Sink sink) {
        SINKS.add(sink);
    }

    public static synchronized void removeSink(Sink sink) {
        SINKS.remove(sink);
    }

    public static synchronized Sink findSink(String name) {
        for (Sink sink : SINKS) {
            if (name.equals(sink.getName())) {
                return sink;
            }
        }
        return null;
    }

    public static synchronized Sink[] getSinks() {
        return SINKS.toArray(new Sink[0]);
    }

    /** Reports an entry named name with the given key/value pairs. */
    public static void report(String name, Object... keysAndValues) {
        Template template = new Template(name);
        Entry entry = new Entry(template, keysAndValues);
        for (Sink sink : getSinks()) {
            if (sink.isStarted() && sink.hasInterest(template)) {
                sink.report(entry);
            }
        }
    }

    public static final class Template {
        private final String name;

        Template(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static final class Entry {
        private final Template template;
        private final Object[] keysAndValues;

        Entry(Template template, Object[] keysAndValues) {
            this.template = template;
            this.keysAndValues = keysAndValues;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(template.getName());
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                sb.append(' ').append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
            }
            return sb.toString();
        }
    }

    public interface Sink {
        void checkIsStarted();

        String getName();

        boolean hasInterest(Template template);

        boolean isStarted();

        void report(Entry entry);

        void setAcceptCat(String category);

        void setAcceptName(String name);

        void setDenyCat(String category);

        void setDenyName(String name);

        void start() throws Exception;

        void stop() throws Exception;
    }
}
