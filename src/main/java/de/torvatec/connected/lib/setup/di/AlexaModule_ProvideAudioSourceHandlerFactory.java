/*
 * Builds an IAudioSourceHandler by passing a car communicator and an audio player service handler
 * into AlexaModule.provideAudioSourceHandler, each drawn from its own injected Provider. Both
 * dependencies are fetched again on every get(), so whether the handler shares them with other
 * objects depends on those Providers.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator;
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler;
import de.torvatec.connected.lib.audio.source.IAudioSourceHandler;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAudioSourceHandlerFactory implements Provider {
  private final Provider alexaCarCommunicatorProvider;
  
  private final AlexaModule module;
  
  private final Provider playerServiceHandlerProvider;
  
  public AlexaModule_ProvideAudioSourceHandlerFactory(AlexaModule module, Provider alexaCarCommunicatorProvider, Provider playerServiceHandlerProvider) {
    this.module = module;
    this.alexaCarCommunicatorProvider = alexaCarCommunicatorProvider;
    this.playerServiceHandlerProvider = playerServiceHandlerProvider;
  }
  
  public static AlexaModule_ProvideAudioSourceHandlerFactory create(AlexaModule module, Provider alexaCarCommunicatorProvider, Provider playerServiceHandlerProvider) {
    return new AlexaModule_ProvideAudioSourceHandlerFactory(module, alexaCarCommunicatorProvider, playerServiceHandlerProvider);
  }
  
  /**
   * Static entry that takes dependencies that are already resolved; a null result from the module
   * raises NullPointerException through Dagger's checkNotNull.
   */
  public static IAudioSourceHandler provideAudioSourceHandler(AlexaModule module, IAlexaCarCommunicator alexaCarCommunicator, IAudioPlayerServiceHandler audioPlayerServiceHandler) {
    return (IAudioSourceHandler)Preconditions.checkNotNull(module.provideAudioSourceHandler(alexaCarCommunicator, audioPlayerServiceHandler));
  }
  
  @Override
  public IAudioSourceHandler get() {
    // The Providers are queried left to right, communicator first. Their raw results are cast, so
    // a Provider of the wrong type fails here with ClassCastException.
    return provideAudioSourceHandler(this.module, (IAlexaCarCommunicator)this.alexaCarCommunicatorProvider.get(), (IAudioPlayerServiceHandler)this.playerServiceHandlerProvider.get());
  }
}
