/*
 * Publishes AlexaModule.provideBackoffGeneratorService as the IBackoffPolicy Provider; get()
 * forwards to the static method each time, without caching.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.util.IBackoffPolicy;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideBackoffGeneratorServiceFactory implements Provider {
  private final AlexaModule module;
  
  public AlexaModule_ProvideBackoffGeneratorServiceFactory(AlexaModule module) {
    this.module = module;
  }
  
  public static AlexaModule_ProvideBackoffGeneratorServiceFactory create(AlexaModule module) {
    return new AlexaModule_ProvideBackoffGeneratorServiceFactory(module);
  }
  
  public static IBackoffPolicy provideBackoffGeneratorService(AlexaModule module) {
    // The module's result is returned as IBackoffPolicy, and Dagger's checkNotNull rejects it with
    // NullPointerException when it is null.
    return (IBackoffPolicy)Preconditions.checkNotNull(module.provideBackoffGeneratorService());
  }
  
  @Override
  public IBackoffPolicy get() {
    return provideBackoffGeneratorService(this.module);
  }
}
