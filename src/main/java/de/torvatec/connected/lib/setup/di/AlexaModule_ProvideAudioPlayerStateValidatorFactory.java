/*
 * Wraps AlexaModule.provideAudioPlayerStateValidator as a javax.inject Provider, so each get()
 * call asks the module again and nothing is cached here.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.events.validation.IAudioPlayerStateValidator;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAudioPlayerStateValidatorFactory implements Provider {
  private final AlexaModule module;
  
  public AlexaModule_ProvideAudioPlayerStateValidatorFactory(AlexaModule module) {
    this.module = module;
  }
  
  public static AlexaModule_ProvideAudioPlayerStateValidatorFactory create(AlexaModule module) {
    return new AlexaModule_ProvideAudioPlayerStateValidatorFactory(module);
  }
  
  public static IAudioPlayerStateValidator provideAudioPlayerStateValidator(AlexaModule module) {
    // Dagger's checkNotNull throws NullPointerException when the module returns null, so get()
    // never hands out a null validator.
    return (IAudioPlayerStateValidator)Preconditions.checkNotNull(module.provideAudioPlayerStateValidator());
  }
  
  @Override
  public IAudioPlayerStateValidator get() {
    return provideAudioPlayerStateValidator(this.module);
  }
}
