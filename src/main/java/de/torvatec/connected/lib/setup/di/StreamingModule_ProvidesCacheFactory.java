/*
 * Supplies an okhttp3 Cache by passing a Context from its provider to
 * StreamingModule.providesCache, with a null check on the result.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import okhttp3.Cache;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesCacheFactory implements Provider {
    private final StreamingModule module;
    private final Provider contextProvider;

    @Override
    public Cache get() {
        // Every call fetches the context and asks the module again; DaggerAlexaComponent caches
        // this factory, so its error-files client sees a single Cache.
        return providesCache(module, (Context) contextProvider.get());
    }

    public StreamingModule_ProvidesCacheFactory(StreamingModule module,
                                                Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static StreamingModule_ProvidesCacheFactory create(StreamingModule module,
                                                              Provider contextProvider) {
        return new StreamingModule_ProvidesCacheFactory(module, contextProvider);
    }

    public static Cache providesCache(StreamingModule module, Context context) {
        // A null Cache from the module throws NullPointerException.
        return (Cache) Preconditions.checkNotNullFromProvides(module.providesCache(context));
    }
}
