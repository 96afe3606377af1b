/*
 * A Tracer whose every method does nothing; the shared INSTANCE can stand in wherever a Tracer is
 * required.
 */
package dynatrace.plugin;

public final class NoOpTracer implements Tracer {

    public static final Tracer INSTANCE = new NoOpTracer();

    @Override
    public void setStringAttribute(String key, String value) {}

    @Override
    public void finish() {}

    @Override
    public void cancel() {}

    @Override
    public void setDoubleAttribute(String key, double value) {}

    @Override
    public void setIntAttribute(String key, int value) {}

    /**
     * Returns an empty session id rather than null.
     */
    @Override
    public String getSessionId() { return ""; }

    @Override
    public void addEvent(String eventName) {}

    @Override
    public void addIntValue(String key, int value) {}
}
