/*
 * Builds an OkHttpClient from a Cache and a Dispatcher taken from two providers, delegating the
 * construction to StreamingModule.provideErrorFilesHttpClient. The constructor only stores the
 * providers, so nothing is fetched until get() is called.
 */
package de.torvatec.connected.lib.setup.di;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvideErrorFilesHttpClientFactory implements Provider {
    private final StreamingModule module;
    private final Provider cacheProvider;
    private final Provider dispatcherProvider;

    @Override
    public OkHttpClient get() {
        // Java evaluates the arguments left to right, so the cache is fetched before the
        // dispatcher. Each call asks the module for a client again; DaggerAlexaComponent wraps
        // this factory in DoubleCheck, so there it runs once.
        return provideErrorFilesHttpClient(module, (Cache) cacheProvider.get(), (Dispatcher) dispatcherProvider.get());
    }

    public StreamingModule_ProvideErrorFilesHttpClientFactory(StreamingModule module,
                                                              Provider cacheProvider,
                                                              Provider dispatcherProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static StreamingModule_ProvideErrorFilesHttpClientFactory create(StreamingModule module,
                                                                            Provider cacheProvider,
                                                                            Provider dispatcherProvider) {
        // The argument order must match the constructor: the cache provider comes before the
        // dispatcher provider, and swapping them would only fail at get() time with a
        // ClassCastException.
        return new StreamingModule_ProvideErrorFilesHttpClientFactory(module, cacheProvider, dispatcherProvider);
    }

    public static OkHttpClient provideErrorFilesHttpClient(StreamingModule module,
                                                           Cache cache,
                                                           Dispatcher dispatcher) {
        // A null result from the module throws NullPointerException here instead of reaching the
        // client's consumers.
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(module.provideErrorFilesHttpClient(cache, dispatcher));
    }
}
