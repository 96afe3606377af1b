/*
 * Builds the IAlexaPlaybackErrorHandlerService from eight inputs: a prerecorded-audio API proxy,
 * the audio player service handler, the car communicator, an Android Context, the last-sync and
 * language storage services, analytics and a connectivity provider. It keeps a Provider for each
 * and resolves them only in get(). The values then pass through the static helper to
 * AlexaModule.provideAlexaPlaybackErrorHandlerService. The service it yields is in turn one of the
 * facade factory's inputs, and both storage services are types supplied by factories in this
 * package that read IPreferences.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator;
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaErrorMessageLastSyncStorageService;
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaLanguageStorageService;
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaPlaybackErrorHandlerService;
import de.torvatec.connected.lib.apis.avs.AvsPrerecordedAudioApiProxy;
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler;
import de.torvatec.connected.lib.logging.IAlexaAnalytics;
import de.torvatec.connected.lib.util.IConnectivityProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAlexaPlaybackErrorHandlerServiceFactory implements Provider<IAlexaPlaybackErrorHandlerService> {
  private final AlexaModule module;

  /**
   * Typed as the class AvsPrerecordedAudioApiProxy rather than an interface, so the provider must
   * yield that class or a subclass.
   */
  private final Provider<AvsPrerecordedAudioApiProxy> avsPrerecordedAudioApiProxyProvider;

  private final Provider<IAudioPlayerServiceHandler> audioPlayerServiceHandlerProvider;

  private final Provider<IAlexaCarCommunicator> alexaCarCommunicatorProvider;

  /**
   * The Context is passed to the module unchanged; this factory holds only the provider, never a
   * Context itself.
   */
  private final Provider<Context> contextProvider;

  private final Provider<IAlexaErrorMessageLastSyncStorageService> alexaErrorMessageLastSyncStorageServiceProvider;

  private final Provider<IAlexaLanguageStorageService> alexaLanguageStorageServiceProvider;

  private final Provider<IAlexaAnalytics> alexaAnalyticsProvider;

  /**
   * Named connectivityProvider yet it is a Provider of IConnectivityProvider; get() returns that
   * object, not a connectivity state.
   */
  private final Provider<IConnectivityProvider> connectivityProvider;

  public AlexaModule_ProvideAlexaPlaybackErrorHandlerServiceFactory(AlexaModule module,
      Provider<AvsPrerecordedAudioApiProxy> avsPrerecordedAudioApiProxyProvider,
      Provider<IAudioPlayerServiceHandler> audioPlayerServiceHandlerProvider,
      Provider<IAlexaCarCommunicator> alexaCarCommunicatorProvider,
      Provider<Context> contextProvider,
      Provider<IAlexaErrorMessageLastSyncStorageService> alexaErrorMessageLastSyncStorageServiceProvider,
      Provider<IAlexaLanguageStorageService> alexaLanguageStorageServiceProvider,
      Provider<IAlexaAnalytics> alexaAnalyticsProvider,
      Provider<IConnectivityProvider> connectivityProvider) {
    // Only stores references and calls no provider, so a failing binding shows up at get(), not
    // here.
    this.module = module;
    this.avsPrerecordedAudioApiProxyProvider = avsPrerecordedAudioApiProxyProvider;
    this.audioPlayerServiceHandlerProvider = audioPlayerServiceHandlerProvider;
    this.alexaCarCommunicatorProvider = alexaCarCommunicatorProvider;
    this.contextProvider = contextProvider;
    this.alexaErrorMessageLastSyncStorageServiceProvider = alexaErrorMessageLastSyncStorageServiceProvider;
    this.alexaLanguageStorageServiceProvider = alexaLanguageStorageServiceProvider;
    this.alexaAnalyticsProvider = alexaAnalyticsProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public IAlexaPlaybackErrorHandlerService get() {
    // Arguments are evaluated left to right, so the providers resolve in field order from the
    // proxy to connectivityProvider. An exception in one stops the rest and skips the module. Each
    // call resolves all eight again.
    return provideAlexaPlaybackErrorHandlerService(module, avsPrerecordedAudioApiProxyProvider.get(), audioPlayerServiceHandlerProvider.get(), alexaCarCommunicatorProvider.get(), contextProvider.get(), alexaErrorMessageLastSyncStorageServiceProvider.get(), alexaLanguageStorageServiceProvider.get(), alexaAnalyticsProvider.get(), connectivityProvider.get());
  }

  public static AlexaModule_ProvideAlexaPlaybackErrorHandlerServiceFactory create(
      AlexaModule module,
      Provider<AvsPrerecordedAudioApiProxy> avsPrerecordedAudioApiProxyProvider,
      Provider<IAudioPlayerServiceHandler> audioPlayerServiceHandlerProvider,
      Provider<IAlexaCarCommunicator> alexaCarCommunicatorProvider,
      Provider<Context> contextProvider,
      Provider<IAlexaErrorMessageLastSyncStorageService> alexaErrorMessageLastSyncStorageServiceProvider,
      Provider<IAlexaLanguageStorageService> alexaLanguageStorageServiceProvider,
      Provider<IAlexaAnalytics> alexaAnalyticsProvider,
      Provider<IConnectivityProvider> connectivityProvider) {
    // Uses the same provider order as the constructor, and the static helper and the module call
    // keep that order too.
    return new AlexaModule_ProvideAlexaPlaybackErrorHandlerServiceFactory(module, avsPrerecordedAudioApiProxyProvider, audioPlayerServiceHandlerProvider, alexaCarCommunicatorProvider, contextProvider, alexaErrorMessageLastSyncStorageServiceProvider, alexaLanguageStorageServiceProvider, alexaAnalyticsProvider, connectivityProvider);
  }

  /**
   * Passes the resolved values to the module in its parameter order. The result goes through
   * Preconditions.checkNotNull before it is returned.
   */
  public static IAlexaPlaybackErrorHandlerService provideAlexaPlaybackErrorHandlerService(
      AlexaModule instance, AvsPrerecordedAudioApiProxy avsPrerecordedAudioApiProxy,
      IAudioPlayerServiceHandler audioPlayerServiceHandler,
      IAlexaCarCommunicator alexaCarCommunicator, Context context,
      IAlexaErrorMessageLastSyncStorageService alexaErrorMessageLastSyncStorageService,
      IAlexaLanguageStorageService alexaLanguageStorageService,
      IAlexaAnalytics alexaAnalytics, IConnectivityProvider connectivityProvider) {
    // Null arguments are forwarded as they are; only the returned service is checked, so a
    // NullPointerException here points at the module's return value.
    return Preconditions.checkNotNull(instance.provideAlexaPlaybackErrorHandlerService(avsPrerecordedAudioApiProxy, audioPlayerServiceHandler, alexaCarCommunicator, context, alexaErrorMessageLastSyncStorageService, alexaLanguageStorageService, alexaAnalytics, connectivityProvider));
  }
}
