/*
 * Serves AlexaModule.provideContext through a Provider that has no further dependencies.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideContextFactory implements Provider {
  private final AlexaModule module;
  
  public AlexaModule_ProvideContextFactory(AlexaModule module) {
    this.module = module;
  }
  
  public static AlexaModule_ProvideContextFactory create(AlexaModule module) {
    return new AlexaModule_ProvideContextFactory(module);
  }
  
  public static Context provideContext(AlexaModule module) {
    // Every call asks the module again; a null Context from the module is reported as
    // NullPointerException rather than passed on.
    return (Context)Preconditions.checkNotNull(module.provideContext());
  }
  
  @Override
  public Context get() {
    return provideContext(this.module);
  }
}
