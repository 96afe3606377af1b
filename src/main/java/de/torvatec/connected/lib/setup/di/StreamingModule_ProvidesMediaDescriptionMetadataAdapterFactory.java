/*
 * Builds a MediaDescriptionMetadataAdapter on demand. get() pulls a Context, an IAudioPlayer and
 * an IAlexaNotificationProvider from their providers, then passes all three to
 * StreamingModule.providesMediaDescriptionMetadataAdapter. The dependencies are resolved on every
 * get(), not at construction, so providers that create new objects yield fresh ones for each
 * adapter.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.audio.player.IAudioPlayer;
import de.torvatec.connected.lib.audio.services.MediaDescriptionMetadataAdapter;
import de.torvatec.connected.lib.setup.IAlexaNotificationProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesMediaDescriptionMetadataAdapterFactory implements Provider<MediaDescriptionMetadataAdapter> {
  private final StreamingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IAudioPlayer> audioPlayerProvider;

  private final Provider<IAlexaNotificationProvider> notificationProvider;

  public StreamingModule_ProvidesMediaDescriptionMetadataAdapterFactory(StreamingModule module,
      Provider<Context> contextProvider, Provider<IAudioPlayer> audioPlayerProvider, Provider<IAlexaNotificationProvider> notificationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.notificationProvider = notificationProvider;
  }

  @Override
  public MediaDescriptionMetadataAdapter get() {
    // The providers are read in argument order: context, player, notification provider. No result
    // is kept, so two get() calls invoke the module twice and may return two adapters.
    return providesMediaDescriptionMetadataAdapter(module, contextProvider.get(), audioPlayerProvider.get(), notificationProvider.get());
  }

  /**
   * This is the static counterpart of the constructor. It only stores the provider references and
   * does not call any of them.
   */
  public static StreamingModule_ProvidesMediaDescriptionMetadataAdapterFactory create(
      StreamingModule module, Provider<Context> contextProvider, Provider<IAudioPlayer> audioPlayerProvider,
      Provider<IAlexaNotificationProvider> notificationProvider) {
    return new StreamingModule_ProvidesMediaDescriptionMetadataAdapterFactory(module, contextProvider, audioPlayerProvider, notificationProvider);
  }

  public static MediaDescriptionMetadataAdapter providesMediaDescriptionMetadataAdapter(
      StreamingModule instance, Context context, IAudioPlayer audioPlayer,
      IAlexaNotificationProvider notificationProvider) {
    // If the module returns null, checkNotNull throws NullPointerException, so callers never
    // receive a null adapter.
    return Preconditions.checkNotNull(instance.providesMediaDescriptionMetadataAdapter(context, audioPlayer, notificationProvider));
  }
}
