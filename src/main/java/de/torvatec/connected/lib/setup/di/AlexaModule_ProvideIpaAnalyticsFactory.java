/*
 * Wraps AlexaModule.provideIpaAnalytics as a Provider of IAlexaAnalytics. It needs no dependencies
 * and caches nothing, so get() reaches the module each time.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.logging.IAlexaAnalytics;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideIpaAnalyticsFactory implements Provider {
  private final AlexaModule module;
  
  public AlexaModule_ProvideIpaAnalyticsFactory(AlexaModule module) {
    this.module = module;
  }
  
  public static AlexaModule_ProvideIpaAnalyticsFactory create(AlexaModule module) {
    return new AlexaModule_ProvideIpaAnalyticsFactory(module);
  }
  
  public static IAlexaAnalytics provideIpaAnalytics(AlexaModule module) {
    // Dagger's checkNotNull raises NullPointerException when the module returns a null analytics
    // object.
    return (IAlexaAnalytics)Preconditions.checkNotNull(module.provideIpaAnalytics());
  }
  
  @Override
  public IAlexaAnalytics get() {
    return provideIpaAnalytics(this.module);
  }
}
