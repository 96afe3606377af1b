/*
 * Builds the IAudioPlayerDirectiveHandler from eight collaborators: the car communicator, the AVS
 * API, the audio player service handler, an audio player item factory, a state validator, language
 * storage, analytics and audio output handling. The providers are stored at construction and
 * resolved only in get(). get() forwards the values through the static helper to
 * AlexaModule.provideAudioPlayerDirectiveHandler. The resulting handler is one of the facade
 * factory's inputs, and its IAudioPlayerItemFactory is the type that
 * AlexaModule_ProvideAudioPlayerItemFactoryFactory supplies.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator;
import de.torvatec.connected.lib.alexa_in_car.directives.IAudioPlayerDirectiveHandler;
import de.torvatec.connected.lib.alexa_in_car.events.validation.IAudioPlayerStateValidator;
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaLanguageStorageService;
import de.torvatec.connected.lib.apis.avs.IAvsApi;
import de.torvatec.connected.lib.apis.avs.models.IAudioPlayerItemFactory;
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler;
import de.torvatec.connected.lib.audio.source.IAudioOutputHandler;
import de.torvatec.connected.lib.logging.IAlexaAnalytics;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAudioPlayerDirectiveHandlerFactory implements Provider<IAudioPlayerDirectiveHandler> {
  private final AlexaModule module;

  /**
   * The facade and playback error factories also take this type; whether all three share one
   * communicator depends on the provider passed.
   */
  private final Provider<IAlexaCarCommunicator> alexaCarCommunicatorProvider;

  private final Provider<IAvsApi> avsApiProvider;

  /**
   * Named audioPlayerHandlerProvider here, but it carries the same IAudioPlayerServiceHandler type
   * that the facade and playback error factories call audioPlayerServiceHandlerProvider.
   */
  private final Provider<IAudioPlayerServiceHandler> audioPlayerHandlerProvider;

  private final Provider<IAudioPlayerItemFactory> audioPlayerItemFactoryProvider;

  /**
   * The validator comes from the events.validation package; this factory only passes it on and
   * never calls it.
   */
  private final Provider<IAudioPlayerStateValidator> audioPlayerStateValidatorProvider;

  private final Provider<IAlexaLanguageStorageService> alexaLanguageStorageServiceProvider;

  private final Provider<IAlexaAnalytics> alexaAnalyticsProvider;

  private final Provider<IAudioOutputHandler> audioOutputHandlerProvider;

  public AlexaModule_ProvideAudioPlayerDirectiveHandlerFactory(AlexaModule module,
      Provider<IAlexaCarCommunicator> alexaCarCommunicatorProvider,
      Provider<IAvsApi> avsApiProvider,
      Provider<IAudioPlayerServiceHandler> audioPlayerHandlerProvider,
      Provider<IAudioPlayerItemFactory> audioPlayerItemFactoryProvider,
      Provider<IAudioPlayerStateValidator> audioPlayerStateValidatorProvider,
      Provider<IAlexaLanguageStorageService> alexaLanguageStorageServiceProvider,
      Provider<IAlexaAnalytics> alexaAnalyticsProvider,
      Provider<IAudioOutputHandler> audioOutputHandlerProvider) {
    // Stores providers only; nothing is resolved until get().
    this.module = module;
    this.alexaCarCommunicatorProvider = alexaCarCommunicatorProvider;
    this.avsApiProvider = avsApiProvider;
    this.audioPlayerHandlerProvider = audioPlayerHandlerProvider;
    this.audioPlayerItemFactoryProvider = audioPlayerItemFactoryProvider;
    this.audioPlayerStateValidatorProvider = audioPlayerStateValidatorProvider;
    this.alexaLanguageStorageServiceProvider = alexaLanguageStorageServiceProvider;
    this.alexaAnalyticsProvider = alexaAnalyticsProvider;
    this.audioOutputHandlerProvider = audioOutputHandlerProvider;
  }

  @Override
  public IAudioPlayerDirectiveHandler get() {
    // Providers resolve left to right in field order, from the car communicator to the audio
    // output handler. If any throws, the rest are not resolved and the module is not called. Every
    // get() repeats all eight resolutions.
    return provideAudioPlayerDirectiveHandler(module, alexaCarCommunicatorProvider.get(), avsApiProvider.get(), audioPlayerHandlerProvider.get(), audioPlayerItemFactoryProvider.get(), audioPlayerStateValidatorProvider.get(), alexaLanguageStorageServiceProvider.get(), alexaAnalyticsProvider.get(), audioOutputHandlerProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and simply delegates to it.
   */
  public static AlexaModule_ProvideAudioPlayerDirectiveHandlerFactory create(AlexaModule module,
      Provider<IAlexaCarCommunicator> alexaCarCommunicatorProvider,
      Provider<IAvsApi> avsApiProvider,
      Provider<IAudioPlayerServiceHandler> audioPlayerHandlerProvider,
      Provider<IAudioPlayerItemFactory> audioPlayerItemFactoryProvider,
      Provider<IAudioPlayerStateValidator> audioPlayerStateValidatorProvider,
      Provider<IAlexaLanguageStorageService> alexaLanguageStorageServiceProvider,
      Provider<IAlexaAnalytics> alexaAnalyticsProvider,
      Provider<IAudioOutputHandler> audioOutputHandlerProvider) {
    return new AlexaModule_ProvideAudioPlayerDirectiveHandlerFactory(module, alexaCarCommunicatorProvider, avsApiProvider, audioPlayerHandlerProvider, audioPlayerItemFactoryProvider, audioPlayerStateValidatorProvider, alexaLanguageStorageServiceProvider, alexaAnalyticsProvider, audioOutputHandlerProvider);
  }

  /**
   * Hands the resolved values to the module in its parameter order and returns the result after
   * Preconditions.checkNotNull.
   */
  public static IAudioPlayerDirectiveHandler provideAudioPlayerDirectiveHandler(AlexaModule instance,
      IAlexaCarCommunicator alexaCarCommunicator, IAvsApi avsApi,
      IAudioPlayerServiceHandler audioPlayerHandler,
      IAudioPlayerItemFactory audioPlayerItemFactory,
      IAudioPlayerStateValidator audioPlayerStateValidator,
      IAlexaLanguageStorageService alexaLanguageStorageService, IAlexaAnalytics alexaAnalytics,
      IAudioOutputHandler audioOutputHandler) {
    // This factory passes the arguments to the module without null checks; only the return value
    // goes through checkNotNull.
    return Preconditions.checkNotNull(instance.provideAudioPlayerDirectiveHandler(alexaCarCommunicator, avsApi, audioPlayerHandler, audioPlayerItemFactory, audioPlayerStateValidator, alexaLanguageStorageService, alexaAnalytics, audioOutputHandler));
  }
}
