/*
 * Builds an IAudioPlayer from four collaborators: a base player, a cover art loader, an audio
 * output handler and a CompositeDisposable. Each one is pulled from its own provider when get()
 * runs, and all four are passed to StreamingModule.providesAudioPlayer. The constructor and
 * create() only store the providers, so no collaborator exists before the first get(). The static
 * method repeats the module call with a null check and can be used with ready objects.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.audio.player.IAudioPlayer;
import de.torvatec.connected.lib.audio.player.IBasePlayer;
import de.torvatec.connected.lib.audio.services.ICoverArtLoaderService;
import de.torvatec.connected.lib.audio.source.IAudioOutputHandler;

import javax.inject.Provider;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesAudioPlayerFactory implements Provider {
    private final StreamingModule module;
    private final Provider playerProvider;
    private final Provider coverArtLoaderServiceProvider;
    private final Provider audioOutputHandlerProvider;
    private final Provider disposablesProvider;

    @Override
    public IAudioPlayer get() {
        // Every call fetches all four collaborators in argument order and builds a new set where
        // those providers are not cached. DaggerAlexaComponent wraps this factory in DoubleCheck,
        // so there it runs once. A provider returning the wrong type fails with
        // ClassCastException.
        return providesAudioPlayer(module, (IBasePlayer) playerProvider.get(),
                (ICoverArtLoaderService) coverArtLoaderServiceProvider.get(),
                (IAudioOutputHandler) audioOutputHandlerProvider.get(), (CompositeDisposable) disposablesProvider.get());
    }

    /**
     * Stores the providers without calling them; the argument order must match create() and get().
     */
    public StreamingModule_ProvidesAudioPlayerFactory(StreamingModule module,
                                                      Provider playerProvider,
                                                      Provider coverArtLoaderServiceProvider,
                                                      Provider audioOutputHandlerProvider,
                                                      Provider disposablesProvider) {
        this.module = module;
        this.playerProvider = playerProvider;
        this.coverArtLoaderServiceProvider = coverArtLoaderServiceProvider;
        this.audioOutputHandlerProvider = audioOutputHandlerProvider;
        this.disposablesProvider = disposablesProvider;
    }

    public static StreamingModule_ProvidesAudioPlayerFactory create(StreamingModule module,
                                                                    Provider playerProvider,
                                                                    Provider coverArtLoaderServiceProvider,
                                                                    Provider audioOutputHandlerProvider,
                                                                    Provider disposablesProvider) {
        // Passes its arguments through unchanged, so a provider placed in the wrong position shows
        // up only later, as a cast failure in get().
        return new StreamingModule_ProvidesAudioPlayerFactory(module, playerProvider, coverArtLoaderServiceProvider,
                audioOutputHandlerProvider, disposablesProvider);
    }

    public static IAudioPlayer providesAudioPlayer(StreamingModule module,
                                                   IBasePlayer player,
                                                   ICoverArtLoaderService coverArtLoaderService,
                                                   IAudioOutputHandler audioOutputHandler,
                                                   CompositeDisposable disposables) {
        // checkNotNullFromProvides rejects a null player from the module with
        // NullPointerException.
        return (IAudioPlayer) Preconditions.checkNotNullFromProvides(module.providesAudioPlayer(player,
                coverArtLoaderService, audioOutputHandler, disposables));
    }
}
