/*
 * Supplies an IAudioOutputHandler by fetching a Context from its provider and passing it to
 * StreamingModule.providesAudioOutputHandler. Nothing is fetched until get() is called.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.audio.source.IAudioOutputHandler;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesAudioOutputHandlerFactory implements Provider {
    private final StreamingModule module;
    private final Provider contextProvider;

    @Override
    public IAudioOutputHandler get() {
        // DaggerAlexaComponent does not wrap this factory in DoubleCheck, so every get() fetches
        // the context and calls the module again, for example once for the audio player and once
        // for the directive handler.
        return providesAudioOutputHandler(module, (Context) contextProvider.get());
    }

    public StreamingModule_ProvidesAudioOutputHandlerFactory(StreamingModule module,
                                                             Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static StreamingModule_ProvidesAudioOutputHandlerFactory create(StreamingModule module,
                                                                           Provider contextProvider) {
        return new StreamingModule_ProvidesAudioOutputHandlerFactory(module, contextProvider);
    }

    public static IAudioOutputHandler providesAudioOutputHandler(StreamingModule module, Context context) {
        // A null result from the module throws NullPointerException here.
        return (IAudioOutputHandler) Preconditions.checkNotNullFromProvides(module.providesAudioOutputHandler(context));
    }
}
