/*
 * Supplies an IAudioPlayerItemFactory from AlexaModule.provideAudioPlayerItemFactory, which needs
 * no inputs; the directive handler factory in this package requests this type as a dependency.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.apis.avs.models.IAudioPlayerItemFactory;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAudioPlayerItemFactoryFactory implements Provider<IAudioPlayerItemFactory> {
  private final AlexaModule module;

  public AlexaModule_ProvideAudioPlayerItemFactoryFactory(AlexaModule module) {
    this.module = module;
  }

  @Override
  public IAudioPlayerItemFactory get() {
    return provideAudioPlayerItemFactory(module);
  }

  public static AlexaModule_ProvideAudioPlayerItemFactoryFactory create(AlexaModule module) {
    return new AlexaModule_ProvideAudioPlayerItemFactoryFactory(module);
  }

  public static IAudioPlayerItemFactory provideAudioPlayerItemFactory(AlexaModule instance) {
    // Throws NullPointerException when the module returns null, instead of returning null to the
    // caller.
    return Preconditions.checkNotNull(instance.provideAudioPlayerItemFactory());
  }
}
