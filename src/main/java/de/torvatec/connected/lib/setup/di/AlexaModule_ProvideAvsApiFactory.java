/*
 * Exposes AlexaModule.provideAvsApi as a Provider; every get() calls the module again, so whether
 * one IAvsApi is reused depends on the module.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.apis.avs.IAvsApi;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAvsApiFactory implements Provider {
  private final AlexaModule module;
  
  public AlexaModule_ProvideAvsApiFactory(AlexaModule module) {
    this.module = module;
  }
  
  public static AlexaModule_ProvideAvsApiFactory create(AlexaModule module) {
    return new AlexaModule_ProvideAvsApiFactory(module);
  }
  
  public static IAvsApi provideAvsApi(AlexaModule module) {
    // Dagger's checkNotNull turns a null IAvsApi from the module into NullPointerException.
    return (IAvsApi)Preconditions.checkNotNull(module.provideAvsApi());
  }
  
  @Override
  public IAvsApi get() {
    return provideAvsApi(this.module);
  }
}
