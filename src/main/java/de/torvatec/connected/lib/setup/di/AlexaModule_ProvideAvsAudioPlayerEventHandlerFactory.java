/*
 * Produces an IAvsAudioPlayerEventHandler by resolving four injected Providers and passing their
 * values to AlexaModule.provideAvsAudioPlayerEventHandler. The four are an audio player service
 * handler, an event messenger, a directive handler and a CompositeDisposable. Each get() resolves
 * all four again and checks the module's result for null.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.directives.IAudioPlayerDirectiveHandler;
import de.torvatec.connected.lib.alexa_in_car.events.IAvsAudioPlayerEventHandler;
import de.torvatec.connected.lib.alexa_in_car.events.IAvsEventMessenger;
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class AlexaModule_ProvideAvsAudioPlayerEventHandlerFactory implements Provider {
  private final Provider audioPlayerDirectiveHandlerProvider;
  
  /**
   * Despite its name, this Provider is read as an IAvsEventMessenger, the same type that
   * AlexaModule_ProvideAvsAudioPlayerEventsDispatcherServiceFactory returns.
   */
  private final Provider avsAudioPlayerEventsDispatcherServiceProvider;
  
  private final Provider audioPlayerServiceHandlerProvider;
  
  private final Provider disposablesProvider;
  
  private final AlexaModule module;
  
  /**
   * Takes the Providers in the order service handler, messenger, directive handler, disposables,
   * which is not the field declaration order. Because they are raw Providers, a swapped pair
   * compiles and only fails as ClassCastException in get().
   */
  public AlexaModule_ProvideAvsAudioPlayerEventHandlerFactory(AlexaModule module, Provider audioPlayerServiceHandlerProvider, Provider avsAudioPlayerEventsDispatcherServiceProvider, Provider audioPlayerDirectiveHandlerProvider, Provider disposablesProvider) {
    this.module = module;
    this.audioPlayerServiceHandlerProvider = audioPlayerServiceHandlerProvider;
    this.avsAudioPlayerEventsDispatcherServiceProvider = avsAudioPlayerEventsDispatcherServiceProvider;
    this.audioPlayerDirectiveHandlerProvider = audioPlayerDirectiveHandlerProvider;
    this.disposablesProvider = disposablesProvider;
  }
  
  public static AlexaModule_ProvideAvsAudioPlayerEventHandlerFactory create(AlexaModule module, Provider audioPlayerServiceHandlerProvider, Provider avsAudioPlayerEventsDispatcherServiceProvider, Provider audioPlayerDirectiveHandlerProvider, Provider disposablesProvider) {
    return new AlexaModule_ProvideAvsAudioPlayerEventHandlerFactory(module, audioPlayerServiceHandlerProvider, avsAudioPlayerEventsDispatcherServiceProvider, audioPlayerDirectiveHandlerProvider, disposablesProvider);
  }
  
  public static IAvsAudioPlayerEventHandler provideAvsAudioPlayerEventHandler(AlexaModule module, IAudioPlayerServiceHandler audioPlayerServiceHandler, IAvsEventMessenger avsEventMessenger, IAudioPlayerDirectiveHandler audioPlayerDirectiveHandler, CompositeDisposable disposables) {
    return (IAvsAudioPlayerEventHandler)Preconditions.checkNotNull(module.provideAvsAudioPlayerEventHandler(audioPlayerServiceHandler, avsEventMessenger, audioPlayerDirectiveHandler, disposables));
  }
  
  @Override
  public IAvsAudioPlayerEventHandler get() {
    // Resolves the Providers left to right and forwards their values unchanged. The
    // CompositeDisposable is passed into the module, so the module decides what is added to it or
    // disposed from it.
    return provideAvsAudioPlayerEventHandler(this.module, (IAudioPlayerServiceHandler)this.audioPlayerServiceHandlerProvider.get(), (IAvsEventMessenger)this.avsAudioPlayerEventsDispatcherServiceProvider.get(), (IAudioPlayerDirectiveHandler)this.audioPlayerDirectiveHandlerProvider.get(), (CompositeDisposable)this.disposablesProvider.get());
  }
}
