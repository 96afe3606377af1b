/*
 * Exposes AlexaModule.provideUserEventsProvider as a javax.inject Provider with no injected
 * dependencies, calling the module again on every get().
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.setup.IUserEventsProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideUserEventsProviderFactory implements Provider {
  private final AlexaModule module;
  
  public AlexaModule_ProvideUserEventsProviderFactory(AlexaModule module) {
    this.module = module;
  }
  
  public static AlexaModule_ProvideUserEventsProviderFactory create(AlexaModule module) {
    return new AlexaModule_ProvideUserEventsProviderFactory(module);
  }
  
  public static IUserEventsProvider provideUserEventsProvider(AlexaModule module) {
    // Dagger's checkNotNull turns a null module result into NullPointerException, so get() either
    // returns an IUserEventsProvider or throws.
    return (IUserEventsProvider)Preconditions.checkNotNull(module.provideUserEventsProvider());
  }
  
  @Override
  public IUserEventsProvider get() {
    return provideUserEventsProvider(this.module);
  }
}
