/*
 * Builds an IBasePlayer from a Context and an IPlaylistParsersProvider, each pulled from its
 * provider and passed to StreamingModule.providesBasePlayer. The static method applies the null
 * check, and get() goes through it as well.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.audio.formats.IPlaylistParsersProvider;
import de.torvatec.connected.lib.audio.player.IBasePlayer;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesBasePlayerFactory implements Provider {
    private final StreamingModule module;
    private final Provider contextProvider;
    private final Provider playlistParsersProvider;

    @Override
    public IBasePlayer get() {
        // Both dependencies are fetched on every call, context first. In DaggerAlexaComponent this
        // runs only when the cached audio player is first built.
        return providesBasePlayer(module, (Context) contextProvider.get(),
                (IPlaylistParsersProvider) playlistParsersProvider.get());
    }

    public StreamingModule_ProvidesBasePlayerFactory(StreamingModule module,
                                                     Provider contextProvider,
                                                     Provider playlistParsersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.playlistParsersProvider = playlistParsersProvider;
    }

    public static StreamingModule_ProvidesBasePlayerFactory create(StreamingModule module,
                                                                   Provider contextProvider,
                                                                   Provider playlistParsersProvider) {
        // The context provider must come before the playlist parsers provider, matching the casts
        // in get().
        return new StreamingModule_ProvidesBasePlayerFactory(module, contextProvider, playlistParsersProvider);
    }

    public static IBasePlayer providesBasePlayer(StreamingModule module,
                                                 Context context,
                                                 IPlaylistParsersProvider playlistParsersProvider) {
        // A null player from the module throws NullPointerException.
        return (IBasePlayer) Preconditions.checkNotNullFromProvides(module.providesBasePlayer(context, playlistParsersProvider));
    }
}
