/*
 * Assembles the IAlexaStreamingFacade from nine collaborators: the Alexa feature toggle, the car
 * communicator, the audio-player directive and event handlers, the playback error service, volume
 * notifications, user events and audio source handling. The factory keeps one Provider per
 * collaborator and resolves them all only when get() runs. It then forwards the values to
 * AlexaModule.provideAlexaFacade through the static helper. create and the constructor are
 * equivalent, and the static helper lets callers that already hold the values skip the providers.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator;
import de.torvatec.connected.lib.alexa_in_car.directives.IAudioPlayerDirectiveHandler;
import de.torvatec.connected.lib.alexa_in_car.events.IAvsAudioPlayerEventHandler;
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaPlaybackErrorHandlerService;
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler;
import de.torvatec.connected.lib.audio.source.IAudioSourceHandler;
import de.torvatec.connected.lib.audio.volume.IAudioVolumeNotificationHandler;
import de.torvatec.connected.lib.setup.IAlexaStreamingFacade;
import de.torvatec.connected.lib.setup.IUserEventsProvider;
import de.torvatec.connected.lib.util.IDynamicFeatureToggle;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAlexaFacadeFactory implements Provider<IAlexaStreamingFacade> {
  private final AlexaModule module;

  /**
   * The toggle object itself is passed on, not its current Boolean value, so this factory never
   * reads the toggle.
   */
  private final Provider<IDynamicFeatureToggle<Boolean>> alexaToggleProvider;

  /**
   * The directive handler and playback error service factories also request this type; whether all
   * of them share one communicator depends on the provider passed in.
   */
  private final Provider<IAlexaCarCommunicator> alexaCarCommunicatorProvider;

  private final Provider<IAudioPlayerDirectiveHandler> audioPlayerDirectiveHandlerProvider;

  /**
   * The directive handler and playback error service factories also request
   * IAudioPlayerServiceHandler; whether they get one shared instance depends on the provider
   * supplied here.
   */
  private final Provider<IAudioPlayerServiceHandler> audioPlayerServiceHandlerProvider;

  private final Provider<IAvsAudioPlayerEventHandler> avsAudioPlayerEventHandlerProvider;

  private final Provider<IAlexaPlaybackErrorHandlerService> alexaPlaybackErrorHandlerServiceProvider;

  private final Provider<IAudioVolumeNotificationHandler> audioVolumeNotificationHandlerProvider;

  /**
   * Named eventsProvider but holds a Provider of IUserEventsProvider; its get() yields the events
   * provider object that goes to the module.
   */
  private final Provider<IUserEventsProvider> eventsProvider;

  private final Provider<IAudioSourceHandler> audioSourceHandlerProvider;

  public AlexaModule_ProvideAlexaFacadeFactory(AlexaModule module,
      Provider<IDynamicFeatureToggle<Boolean>> alexaToggleProvider,
      Provider<IAlexaCarCommunicator> alexaCarCommunicatorProvider,
      Provider<IAudioPlayerDirectiveHandler> audioPlayerDirectiveHandlerProvider,
      Provider<IAudioPlayerServiceHandler> audioPlayerServiceHandlerProvider,
      Provider<IAvsAudioPlayerEventHandler> avsAudioPlayerEventHandlerProvider,
      Provider<IAlexaPlaybackErrorHandlerService> alexaPlaybackErrorHandlerServiceProvider,
      Provider<IAudioVolumeNotificationHandler> audioVolumeNotificationHandlerProvider,
      Provider<IUserEventsProvider> eventsProvider,
      Provider<IAudioSourceHandler> audioSourceHandlerProvider) {
    // Only stores the providers and calls none of them, so no collaborator is created here; a
    // failing provider only surfaces at get().
    this.module = module;
    this.alexaToggleProvider = alexaToggleProvider;
    this.alexaCarCommunicatorProvider = alexaCarCommunicatorProvider;
    this.audioPlayerDirectiveHandlerProvider = audioPlayerDirectiveHandlerProvider;
    this.audioPlayerServiceHandlerProvider = audioPlayerServiceHandlerProvider;
    this.avsAudioPlayerEventHandlerProvider = avsAudioPlayerEventHandlerProvider;
    this.alexaPlaybackErrorHandlerServiceProvider = alexaPlaybackErrorHandlerServiceProvider;
    this.audioVolumeNotificationHandlerProvider = audioVolumeNotificationHandlerProvider;
    this.eventsProvider = eventsProvider;
    this.audioSourceHandlerProvider = audioSourceHandlerProvider;
  }

  @Override
  public IAlexaStreamingFacade get() {
    // Java evaluates arguments left to right, so the providers resolve in field order from
    // alexaToggleProvider to audioSourceHandlerProvider. If one throws, the later ones are never
    // resolved and the module is not called. Every get() repeats all nine resolutions and one
    // module call.
    return provideAlexaFacade(module, alexaToggleProvider.get(), alexaCarCommunicatorProvider.get(), audioPlayerDirectiveHandlerProvider.get(), audioPlayerServiceHandlerProvider.get(), avsAudioPlayerEventHandlerProvider.get(), alexaPlaybackErrorHandlerServiceProvider.get(), audioVolumeNotificationHandlerProvider.get(), eventsProvider.get(), audioSourceHandlerProvider.get());
  }

  /**
   * Static entry equivalent to the constructor; the nine providers are taken in the same order as
   * the constructor and the fields.
   */
  public static AlexaModule_ProvideAlexaFacadeFactory create(AlexaModule module,
      Provider<IDynamicFeatureToggle<Boolean>> alexaToggleProvider,
      Provider<IAlexaCarCommunicator> alexaCarCommunicatorProvider,
      Provider<IAudioPlayerDirectiveHandler> audioPlayerDirectiveHandlerProvider,
      Provider<IAudioPlayerServiceHandler> audioPlayerServiceHandlerProvider,
      Provider<IAvsAudioPlayerEventHandler> avsAudioPlayerEventHandlerProvider,
      Provider<IAlexaPlaybackErrorHandlerService> alexaPlaybackErrorHandlerServiceProvider,
      Provider<IAudioVolumeNotificationHandler> audioVolumeNotificationHandlerProvider,
      Provider<IUserEventsProvider> eventsProvider,
      Provider<IAudioSourceHandler> audioSourceHandlerProvider) {
    return new AlexaModule_ProvideAlexaFacadeFactory(module, alexaToggleProvider, alexaCarCommunicatorProvider, audioPlayerDirectiveHandlerProvider, audioPlayerServiceHandlerProvider, avsAudioPlayerEventHandlerProvider, alexaPlaybackErrorHandlerServiceProvider, audioVolumeNotificationHandlerProvider, eventsProvider, audioSourceHandlerProvider);
  }

  /**
   * Takes resolved values instead of providers and hands them to the module in its parameter
   * order. The module's result goes through Preconditions.checkNotNull before it is returned.
   */
  public static IAlexaStreamingFacade provideAlexaFacade(AlexaModule instance,
      IDynamicFeatureToggle<Boolean> alexaToggle, IAlexaCarCommunicator alexaCarCommunicator,
      IAudioPlayerDirectiveHandler audioPlayerDirectiveHandler,
      IAudioPlayerServiceHandler audioPlayerServiceHandler,
      IAvsAudioPlayerEventHandler avsAudioPlayerEventHandler,
      IAlexaPlaybackErrorHandlerService alexaPlaybackErrorHandlerService,
      IAudioVolumeNotificationHandler audioVolumeNotificationHandler,
      IUserEventsProvider eventsProvider, IAudioSourceHandler audioSourceHandler) {
    // Only the module's result is checked here; null arguments reach the module unchanged.
    return Preconditions.checkNotNull(instance.provideAlexaFacade(alexaToggle, alexaCarCommunicator, audioPlayerDirectiveHandler, audioPlayerServiceHandler, avsAudioPlayerEventHandler, alexaPlaybackErrorHandlerService, audioVolumeNotificationHandler, eventsProvider, audioSourceHandler));
  }
}
