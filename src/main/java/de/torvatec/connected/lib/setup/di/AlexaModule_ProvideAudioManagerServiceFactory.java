/*
 * Supplies an IAudioManagerService by passing an Android Context to
 * AlexaModule.provideAudioManagerService. The Context is fetched from its Provider on each get(),
 * not at construction.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.audio.volume.IAudioManagerService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAudioManagerServiceFactory implements Provider<IAudioManagerService> {
  private final AlexaModule module;

  private final Provider<Context> contextProvider;

  public AlexaModule_ProvideAudioManagerServiceFactory(AlexaModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IAudioManagerService get() {
    // Every get() makes a new module call; reusing one service is up to the module.
    return provideAudioManagerService(module, contextProvider.get());
  }

  public static AlexaModule_ProvideAudioManagerServiceFactory create(AlexaModule module,
      Provider<Context> contextProvider) {
    return new AlexaModule_ProvideAudioManagerServiceFactory(module, contextProvider);
  }

  public static IAudioManagerService provideAudioManagerService(AlexaModule instance,
      Context context) {
    // Throws NullPointerException on a null service; the Context is handed on without a check.
    return Preconditions.checkNotNull(instance.provideAudioManagerService(context));
  }
}
