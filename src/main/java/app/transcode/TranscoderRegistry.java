/*
 * Keeps an ordered list of transcoders registered by source and target class and answers lookups
 * by type compatibility. When the target is already a supertype of the data class, lookups
 * short-circuit to the identity transcoder or to the target class itself. Otherwise entries are
 * scanned in registration order. All three methods synchronize on the registry, so registrations
 * and lookups do not interleave.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    public final List entries = new ArrayList<>();

    public synchronized  ResourceTranscoder getTranscoder(
            Class dataClass, Class transcodeClass) {
        // For example, data String with target Object returns the identity transcoder without
        // consulting any entry.
        if (transcodeClass.isAssignableFrom(dataClass)) {
            return (ResourceTranscoder) IdentityTranscoder.get();
        }
        // The first matching entry wins, so an earlier broad registration shadows a later specific
        // one; with no match an IllegalArgumentException is thrown.
        for (Entry  entry : (List<Entry>) entries) {
            if (entry.matches(dataClass, transcodeClass)) {
                return (ResourceTranscoder) entry.transcoder;
            }
        }
        throw  new IllegalArgumentException(
                        "No transcoder registered to transcode from " + dataClass + " to " + transcodeClass);
    }


    public synchronized  List getTranscodeClasses(
            Class dataClass,
            Class resourceClass) {
        List transcodeClasses = new ArrayList<>();
        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }
        for (Entry entry : (List<Entry>) entries) {
            // Repeated target classes are skipped, so each matching target appears once, in the
            // order first seen.
            if (entry.matches(dataClass, resourceClass)
                    && !transcodeClasses.contains(entry.transcodeClass)) {
                transcodeClasses.add(entry.transcodeClass);
            }
        }
        return transcodeClasses;
    }

    @SuppressWarnings("rawtypes")
    public synchronized  void register(
            Class dataClass, Class transcodeClass, ResourceTranscoder transcoder) {
        entries.add(new Entry(dataClass, transcodeClass, transcoder));
    }

    @SuppressWarnings("rawtypes")
    public static final class Entry {
        public final Class dataClass;
        public final Class transcodeClass;
        public final ResourceTranscoder transcoder;

        public Entry(
                Class dataClass,
                Class transcodeClass,
                ResourceTranscoder transcoder) {
            this.dataClass = dataClass;
            this.transcodeClass = transcodeClass;
            this.transcoder = transcoder;
        }

        public boolean matches(Class dataClass,
                               Class transcodeClass) {
            // The entry's data class must be a supertype of the requested one, and the requested
            // target a supertype of the entry's target; an entry from Drawable to byte[] matches a
            // request from BitmapDrawable to Object.
            return this.dataClass.isAssignableFrom(dataClass)
                    && transcodeClass.isAssignableFrom(this.transcodeClass);
        }
    }
}
