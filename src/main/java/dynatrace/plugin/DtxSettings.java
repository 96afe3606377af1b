/*
 * Static settings shared process-wide: a log tag prefix, a debug-logging switch and an atomic
 * initialized flag.
 */
package dynatrace.plugin;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DtxSettings {

    public static String prefix = "dtx";
    public static boolean debugEnabled = false;

    public static AtomicBoolean initialized = new AtomicBoolean(false);
}
