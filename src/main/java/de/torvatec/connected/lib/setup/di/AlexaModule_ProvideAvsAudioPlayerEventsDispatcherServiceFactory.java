/*
 * Creates the IAvsEventMessenger returned by
 * AlexaModule.provideAvsAudioPlayerEventsDispatcherService from six dependencies. These are an AVS
 * API, a backoff policy, an audio player service handler, a state validator, a CompositeDisposable
 * and an analytics object. Each dependency sits behind its own Provider and is fetched on every
 * get(), in the module's parameter order. The result is then checked for null.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.events.IAvsEventMessenger;
import de.torvatec.connected.lib.alexa_in_car.events.validation.IAudioPlayerStateValidator;
import de.torvatec.connected.lib.apis.avs.IAvsApi;
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler;
import de.torvatec.connected.lib.logging.IAlexaAnalytics;
import de.torvatec.connected.lib.util.IBackoffPolicy;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class AlexaModule_ProvideAvsAudioPlayerEventsDispatcherServiceFactory implements Provider {
  private final Provider alexaAnalyticsProvider;
  
  private final Provider audioPlayerServiceHandlerProvider;
  
  private final Provider audioPlayerStateValidatorProvider;
  
  private final Provider avsApiProvider;
  
  /**
   * Read as IBackoffPolicy in get() and passed as the module's second argument.
   */
  private final Provider backoffPolicyServiceProvider;
  
  private final Provider disposablesProvider;
  
  private final AlexaModule module;
  
  /**
   * The constructor order is API, backoff, service handler, validator, disposables, analytics, and
   * create takes the same order. Since all are raw Providers, a misordered call compiles and
   * breaks only at the casts in get().
   */
  public AlexaModule_ProvideAvsAudioPlayerEventsDispatcherServiceFactory(AlexaModule module, Provider avsApiProvider, Provider backoffPolicyServiceProvider, Provider audioPlayerServiceHandlerProvider, Provider audioPlayerStateValidatorProvider, Provider disposablesProvider, Provider alexaAnalyticsProvider) {
    this.module = module;
    this.avsApiProvider = avsApiProvider;
    this.backoffPolicyServiceProvider = backoffPolicyServiceProvider;
    this.audioPlayerServiceHandlerProvider = audioPlayerServiceHandlerProvider;
    this.audioPlayerStateValidatorProvider = audioPlayerStateValidatorProvider;
    this.disposablesProvider = disposablesProvider;
    this.alexaAnalyticsProvider = alexaAnalyticsProvider;
  }
  
  public static AlexaModule_ProvideAvsAudioPlayerEventsDispatcherServiceFactory create(AlexaModule module, Provider avsApiProvider, Provider backoffPolicyServiceProvider, Provider audioPlayerServiceHandlerProvider, Provider audioPlayerStateValidatorProvider, Provider disposablesProvider, Provider alexaAnalyticsProvider) {
    return new AlexaModule_ProvideAvsAudioPlayerEventsDispatcherServiceFactory(module, avsApiProvider, backoffPolicyServiceProvider, audioPlayerServiceHandlerProvider, audioPlayerStateValidatorProvider, disposablesProvider, alexaAnalyticsProvider);
  }
  
  /**
   * Static variant for callers that hold resolved dependencies; Dagger's checkNotNull throws
   * NullPointerException if the module returns null.
   */
  public static IAvsEventMessenger provideAvsAudioPlayerEventsDispatcherService(AlexaModule module, IAvsApi avsApi, IBackoffPolicy backoffPolicy, IAudioPlayerServiceHandler audioPlayerServiceHandler, IAudioPlayerStateValidator audioPlayerStateValidator, CompositeDisposable disposables, IAlexaAnalytics alexaAnalytics) {
    return (IAvsEventMessenger)Preconditions.checkNotNull(module.provideAvsAudioPlayerEventsDispatcherService(avsApi, backoffPolicy, audioPlayerServiceHandler, audioPlayerStateValidator, disposables, alexaAnalytics));
  }
  
  @Override
  public IAvsEventMessenger get() {
    // Each Provider is invoked once per call, left to right from avsApiProvider to
    // alexaAnalyticsProvider. An exception from any Provider aborts the call before the module is
    // reached.
    return provideAvsAudioPlayerEventsDispatcherService(this.module, (IAvsApi)this.avsApiProvider.get(), (IBackoffPolicy)this.backoffPolicyServiceProvider.get(), (IAudioPlayerServiceHandler)this.audioPlayerServiceHandlerProvider.get(), (IAudioPlayerStateValidator)this.audioPlayerStateValidatorProvider.get(), (CompositeDisposable)this.disposablesProvider.get(), (IAlexaAnalytics)this.alexaAnalyticsProvider.get());
  }
}
