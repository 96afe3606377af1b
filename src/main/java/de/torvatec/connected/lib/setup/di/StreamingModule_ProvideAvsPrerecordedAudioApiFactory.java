/*
 * Supplies an AvsPrerecordedAudioApiProxy by pulling an OkHttpClient from the provider it holds
 * and passing it to StreamingModule.provideAvsPrerecordedAudioApi. Both get() and the static
 * method go through the same null check.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.apis.avs.AvsPrerecordedAudioApiProxy;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvideAvsPrerecordedAudioApiFactory implements Provider {
    private final StreamingModule module;
    private final Provider httpClientProvider;

    @Override
    public AvsPrerecordedAudioApiProxy get() {
        // The cast holds only if the provider yields an OkHttpClient; in DaggerAlexaComponent it
        // is the cached error-files client.
        return provideAvsPrerecordedAudioApi(module, (OkHttpClient) httpClientProvider.get());
    }

    public StreamingModule_ProvideAvsPrerecordedAudioApiFactory(StreamingModule module,
                                                                Provider httpClientProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
    }

    public static StreamingModule_ProvideAvsPrerecordedAudioApiFactory create(StreamingModule module,
                                                                              Provider httpClientProvider) {
        return new StreamingModule_ProvideAvsPrerecordedAudioApiFactory(module, httpClientProvider);
    }

    public static AvsPrerecordedAudioApiProxy provideAvsPrerecordedAudioApi(StreamingModule module, OkHttpClient httpClient) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so
        // callers never get null.
        return (AvsPrerecordedAudioApiProxy) Preconditions.checkNotNullFromProvides(module.provideAvsPrerecordedAudioApi(httpClient));
    }
}
