package com.torvatec.native_extension_flutter_plugin.src.manager;

/**
 * Durations are boxed Long minutes, so the type allows null.
 */
public interface DurationTimeProvider {

    String formatDurationUnit(Long duration);

    String formatDuration(Long duration);
}
