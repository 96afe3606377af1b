/*
 * Supplies the IAudioPlayerServiceHandler by passing an Android Context and an IAudioPlayer to
 * AlexaModule.provideAudioPlayerServiceHandler. The facade, directive handler and playback error
 * service factories in this package all take this handler type as a dependency.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.audio.player.IAudioPlayer;
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAudioPlayerServiceHandlerFactory implements Provider<IAudioPlayerServiceHandler> {
  private final AlexaModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IAudioPlayer> audioPlayerProvider;

  public AlexaModule_ProvideAudioPlayerServiceHandlerFactory(AlexaModule module,
      Provider<Context> contextProvider, Provider<IAudioPlayer> audioPlayerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public IAudioPlayerServiceHandler get() {
    // Following Java's left-to-right argument order, the Context is resolved before the audio
    // player; if the Context provider throws, the audio player is never requested.
    return provideAudioPlayerServiceHandler(module, contextProvider.get(), audioPlayerProvider.get());
  }

  public static AlexaModule_ProvideAudioPlayerServiceHandlerFactory create(AlexaModule module,
      Provider<Context> contextProvider, Provider<IAudioPlayer> audioPlayerProvider) {
    return new AlexaModule_ProvideAudioPlayerServiceHandlerFactory(module, contextProvider, audioPlayerProvider);
  }

  public static IAudioPlayerServiceHandler provideAudioPlayerServiceHandler(AlexaModule instance,
      Context context, IAudioPlayer audioPlayer) {
    // Only the returned handler is null-checked; context and audioPlayer go to the module
    // unchecked.
    return Preconditions.checkNotNull(instance.provideAudioPlayerServiceHandler(context, audioPlayer));
  }
}
