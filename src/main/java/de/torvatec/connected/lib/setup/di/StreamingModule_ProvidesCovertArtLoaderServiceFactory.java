/*
 * Supplies an ICoverArtLoaderService by passing a Context from its provider to
 * StreamingModule.providesCovertArtLoaderService, with the result checked for null.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.audio.services.ICoverArtLoaderService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesCovertArtLoaderServiceFactory implements Provider {
    private final StreamingModule module;
    private final Provider contextProvider;

    @Override
    public ICoverArtLoaderService get() {
        // Fetches the context and calls the module on each call; in DaggerAlexaComponent that
        // happens once, when the cached audio player is first built.
        return providesCovertArtLoaderService(module, (Context) contextProvider.get());
    }

    public StreamingModule_ProvidesCovertArtLoaderServiceFactory(StreamingModule module,
                                                                 Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static StreamingModule_ProvidesCovertArtLoaderServiceFactory create(StreamingModule module,
                                                                               Provider contextProvider) {
        return new StreamingModule_ProvidesCovertArtLoaderServiceFactory(module, contextProvider);
    }

    public static ICoverArtLoaderService providesCovertArtLoaderService(StreamingModule module, Context context) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null.
        return (ICoverArtLoaderService) Preconditions.checkNotNullFromProvides(module.providesCovertArtLoaderService(context));
    }
}
