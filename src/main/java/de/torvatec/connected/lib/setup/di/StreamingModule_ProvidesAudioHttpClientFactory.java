/*
 * Supplies an OkHttpClient from StreamingModule.providesAudioHttpClient, which takes no
 * dependencies.
 */
package de.torvatec.connected.lib.setup.di;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesAudioHttpClientFactory implements Provider {
    private final StreamingModule module;

    @Override
    public OkHttpClient get() {
        // Each call asks the module again; whether that means a new client depends on the module.
        return providesAudioHttpClient(module);
    }

    public StreamingModule_ProvidesAudioHttpClientFactory(StreamingModule module) {
        this.module = module;
    }

    public static StreamingModule_ProvidesAudioHttpClientFactory create(StreamingModule module) {
        return new StreamingModule_ProvidesAudioHttpClientFactory(module);
    }

    public static OkHttpClient providesAudioHttpClient(StreamingModule module) {
        // A null result throws NullPointerException rather than being returned.
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(module.providesAudioHttpClient());
    }
}
