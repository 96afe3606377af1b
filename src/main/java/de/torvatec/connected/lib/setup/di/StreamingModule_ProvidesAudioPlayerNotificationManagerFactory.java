/*
 * Builds an AudioPlayerNotificationManager from a Context, a MediaDescriptionMetadataAdapter, an
 * IAlexaNotificationProvider and an IAudioPlayer. Each comes from its own provider and is passed
 * to StreamingModule.providesAudioPlayerNotificationManager. The constructor and create() only
 * store the four providers, and get() resolves them in argument order on every call. The static
 * method adds the null check on the module's result.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.audio.player.IAudioPlayer;
import de.torvatec.connected.lib.audio.services.AudioPlayerNotificationManager;
import de.torvatec.connected.lib.audio.services.MediaDescriptionMetadataAdapter;
import de.torvatec.connected.lib.setup.IAlexaNotificationProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesAudioPlayerNotificationManagerFactory
        implements Provider {
    private final StreamingModule module;

    /**
     * Each get() reads the context through this provider; if it is not cached, that means another
     * call on its source.
     */
    private final Provider contextProvider;

    private final Provider mediaDescriptionMetadataAdapterProvider;

    private final Provider notificationProvider;

    /**
     * The player given to the manager is whatever this provider returns. When it is a cached audio
     * player provider, the manager and the other consumers share one player.
     */
    private final Provider audioPlayerProvider;

    @Override
    public AudioPlayerNotificationManager get() {
        // Fetches the context, adapter, notification provider and player in that order and casts
        // each one. A missing or mismatched binding fails here, not at construction, and no
        // caching happens inside this factory.
        return providesAudioPlayerNotificationManager(module, (Context) contextProvider.get(),
                (MediaDescriptionMetadataAdapter) mediaDescriptionMetadataAdapterProvider.get(),
                (IAlexaNotificationProvider) notificationProvider.get(), (IAudioPlayer) audioPlayerProvider.get());
    }

    /**
     * Only stores references, so the providers may still be unfinished when this runs, as long as
     * they are ready by the first get().
     */
    public StreamingModule_ProvidesAudioPlayerNotificationManagerFactory(StreamingModule module,
                                                                         Provider contextProvider,
                                                                         Provider mediaDescriptionMetadataAdapterProvider,
                                                                         Provider notificationProvider,
                                                                         Provider audioPlayerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.mediaDescriptionMetadataAdapterProvider = mediaDescriptionMetadataAdapterProvider;
        this.notificationProvider = notificationProvider;
        this.audioPlayerProvider = audioPlayerProvider;
    }

    /**
     * Same argument order as the constructor, which get() relies on when casting each provider's
     * result.
     */
    public static StreamingModule_ProvidesAudioPlayerNotificationManagerFactory create(StreamingModule module,
                                                                                       Provider contextProvider,
                                                                                       Provider mediaDescriptionMetadataAdapterProvider,
                                                                                       Provider notificationProvider,
                                                                                       Provider audioPlayerProvider) {

        return new StreamingModule_ProvidesAudioPlayerNotificationManagerFactory(module, contextProvider,
                mediaDescriptionMetadataAdapterProvider, notificationProvider, audioPlayerProvider);
    }

    /**
     * Callable directly with ready objects, skipping the providers, while keeping the same null
     * check on the module's return value.
     */
    public static AudioPlayerNotificationManager providesAudioPlayerNotificationManager(StreamingModule instance,
                                                                                        Context context,
                                                                                        MediaDescriptionMetadataAdapter metadataAdapter,
                                                                                        IAlexaNotificationProvider notificationProvider,
                                                                                        IAudioPlayer audioPlayer) {

        // A null manager from the module throws NullPointerException instead of being handed out.
        return (AudioPlayerNotificationManager) Preconditions.checkNotNullFromProvides(
                instance.providesAudioPlayerNotificationManager(context, metadataAdapter, notificationProvider,
                        audioPlayer));
    }

}
