/*
 * Builds the audio streaming objects by hand, one provider method per dependency. Apart from
 * providesNotificationProvider, which returns the constructor argument, every call makes a new
 * object, so any sharing is up to the caller. The player chain runs from playlist parsers to base
 * player to audio player, and the metadata adapter and notification manager both take that audio
 * player. There are two separate HTTP clients: one built from a cache and dispatcher the caller
 * supplies, and a plain one the base player creates for itself.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.apis.avs.AvsPrerecordedAudioApiProxy;
import de.torvatec.connected.lib.audio.formats.IPlaylistParsersProvider;
import de.torvatec.connected.lib.audio.formats.PlaylistParsersProvider;
import de.torvatec.connected.lib.audio.player.AudioPlayer;
import de.torvatec.connected.lib.audio.player.ExoBasePlayer;
import de.torvatec.connected.lib.audio.player.IAudioPlayer;
import de.torvatec.connected.lib.audio.player.IBasePlayer;
import de.torvatec.connected.lib.audio.services.AudioPlayerNotificationManager;
import de.torvatec.connected.lib.audio.services.CoverArtLoaderService;
import de.torvatec.connected.lib.audio.services.ICoverArtLoaderService;
import de.torvatec.connected.lib.audio.services.MediaDescriptionMetadataAdapter;
import de.torvatec.connected.lib.audio.source.AudioOutputHandler;
import de.torvatec.connected.lib.audio.source.IAudioOutputHandler;
import de.torvatec.connected.lib.setup.IAlexaNotificationProvider;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.slf4j.LoggerFactory;

/**
 * Provides the streaming side of the library: the ExoPlayer-based player with its playlist
 * parsers, the notification pieces and the HTTP clients.
 */
public final class StreamingModule {
    private static final String ERROR_FILES_CACHE_FOLDER = "alexa_error_files";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; the 10L makes the product a long from the first factor.
     * OkHttp evicts entries once the cache grows past this size.
     */
    private static final long ERROR_FILES_CACHE_SIZE = 10L * 1024 * 1024;

    private final IAlexaNotificationProvider notificationProvider;

    public StreamingModule(IAlexaNotificationProvider notificationProvider) {
        this.notificationProvider = notificationProvider;
    }

    public IAlexaNotificationProvider providesNotificationProvider() {
        return notificationProvider;
    }

    public IPlaylistParsersProvider providesPlaylistParsers() {
        return new PlaylistParsersProvider();
    }

    /**
     * The HTTP client is not a parameter: providesAudioHttpClient is called directly, so each base
     * player gets its own new client, unrelated to the one from provideErrorFilesHttpClient.
     */
    public IBasePlayer providesBasePlayer(Context context, IPlaylistParsersProvider playlistParsersProvider) {
        return new ExoBasePlayer(context, playlistParsersProvider, providesAudioHttpClient());
    }

    public ICoverArtLoaderService providesCovertArtLoaderService(Context context) {
        return new CoverArtLoaderService(context);
    }

    public IAudioOutputHandler providesAudioOutputHandler(Context context) {
        return new AudioOutputHandler(context);
    }

    public IAudioPlayer providesAudioPlayer(IBasePlayer player, ICoverArtLoaderService coverArtLoaderService,
            IAudioOutputHandler audioOutputHandler, CompositeDisposable disposables) {
        return new AudioPlayer(player, coverArtLoaderService, audioOutputHandler, disposables);
    }

    public Cache providesCache(Context context) {
        // The cache lives in a subfolder of the app's cache directory, which Android may clear
        // when storage runs low.
        return new Cache(new File(context.getCacheDir(), ERROR_FILES_CACHE_FOLDER), ERROR_FILES_CACHE_SIZE);
    }

    public Dispatcher providesDispatcher() {
        return new Dispatcher();
    }

    public OkHttpClient provideErrorFilesHttpClient(Cache cache, Dispatcher dispatcher) {
        return new OkHttpClient.Builder().cache(cache).dispatcher(dispatcher).build();
    }

    /**
     * This module has two OkHttpClient providers, so the caller's wiring decides which client
     * reaches this API.
     */
    public AvsPrerecordedAudioApiProxy provideAvsPrerecordedAudioApi(OkHttpClient httpClient) {
        return new AvsPrerecordedAudioApiProxy(httpClient);
    }

    public OkHttpClient providesAudioHttpClient() {
        // A default client with no cache; each call returns a new client with its own connection
        // pool and dispatcher.
        return new OkHttpClient();
    }

    public MediaDescriptionMetadataAdapter providesMediaDescriptionMetadataAdapter(Context context,
            IAudioPlayer audioPlayer, IAlexaNotificationProvider notificationProvider) {
        // The adapter takes the player before the context, the reverse of this method's parameter
        // order.
        return new MediaDescriptionMetadataAdapter(audioPlayer, context, notificationProvider);
    }

    public AudioPlayerNotificationManager providesAudioPlayerNotificationManager(Context context,
            MediaDescriptionMetadataAdapter metadataAdapter, IAlexaNotificationProvider notificationProvider,
            IAudioPlayer audioPlayer) {
        // The channel, notification id, group key and all eight icon ids come from the
        // notificationProvider argument, not the field; the logger name is fixed and a null fills
        // the slot after the logger.
        return new AudioPlayerNotificationManager(context, notificationProvider.getNotificationChannelId(),
                notificationProvider.getNotificationChannelName(), notificationProvider.getNotificationId(),
                metadataAdapter, audioPlayer, LoggerFactory.getLogger("AlexaInCar"), null,
                notificationProvider.getSmallIconResourceId(),
                notificationProvider.getPlayActionIconResourceId(),
                notificationProvider.getPauseActionIconResourceId(),
                notificationProvider.getStopActionIconResourceId(),
                notificationProvider.getRewindActionIconResourceId(),
                notificationProvider.getFastForwardActionIconResourceId(),
                notificationProvider.getPreviousActionIconResourceId(),
                notificationProvider.getNextActionIconResourceId(), notificationProvider.getGroupKey());
    }
}
