/*
 * Provides IPreferences by passing a Context to AlexaModule.providePreferences, fetching the
 * Context from an injected Provider on each get(). A null result is rejected with
 * NullPointerException.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.util.IPreferences;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvidePreferencesFactory implements Provider {
  private final Provider contextProvider;
  
  private final AlexaModule module;
  
  public AlexaModule_ProvidePreferencesFactory(AlexaModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }
  
  public static AlexaModule_ProvidePreferencesFactory create(AlexaModule module, Provider contextProvider) {
    return new AlexaModule_ProvidePreferencesFactory(module, contextProvider);
  }
  
  public static IPreferences providePreferences(AlexaModule module, Context context) {
    return (IPreferences)Preconditions.checkNotNull(module.providePreferences(context));
  }
  
  @Override
  public IPreferences get() {
    // The raw Provider's value is cast to Context before the module sees it, so a Provider of
    // another type fails here with ClassCastException.
    return providePreferences(this.module, (Context)this.contextProvider.get());
  }
}
