/*
 * Supplies an IAudioVolumeChangeHandler by handing the Context from an injected Provider to
 * AlexaModule.provideAudioVolumeChangeHandler. The Context is fetched again on each get(), and a
 * null result is rejected with NullPointerException.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.audio.volume.IAudioVolumeChangeHandler;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAudioVolumeChangeHandlerFactory implements Provider {
  private final Provider contextProvider;
  
  private final AlexaModule module;
  
  public AlexaModule_ProvideAudioVolumeChangeHandlerFactory(AlexaModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }
  
  public static AlexaModule_ProvideAudioVolumeChangeHandlerFactory create(AlexaModule module, Provider contextProvider) {
    return new AlexaModule_ProvideAudioVolumeChangeHandlerFactory(module, contextProvider);
  }
  
  public static IAudioVolumeChangeHandler provideAudioVolumeChangeHandler(AlexaModule module, Context context) {
    return (IAudioVolumeChangeHandler)Preconditions.checkNotNull(module.provideAudioVolumeChangeHandler(context));
  }
  
  @Override
  public IAudioVolumeChangeHandler get() {
    // The raw Provider's value is cast to Context here, so a Provider bound to another type shows
    // up as ClassCastException only when get() runs, not at construction.
    return provideAudioVolumeChangeHandler(this.module, (Context)this.contextProvider.get());
  }
}
