package de.torvatec.connected.lib.setup.di;

import inject.Provider;

import checks.ShortcutIconRes;

import reactive.Disposables;

/**
 * Exposes AlexaModule.provideDisposables as a Provider. Nothing is cached here, so whether
 * consumers share one Disposables depends on the module.
 */
public final class AlexaModule_ProvideDisposablesFactory implements Provider {
  private final AlexaModule module;
  
  public AlexaModule_ProvideDisposablesFactory(AlexaModule module) {
    this.module = module;
  }
  
  public static AlexaModule_ProvideDisposablesFactory create(AlexaModule module) {
    return new AlexaModule_ProvideDisposablesFactory(module);
  }
  
  public static Disposables provideDisposables(AlexaModule module) {
    return (Disposables)ShortcutIconRes.checkNotNull(module.provideDisposables());
  }
  
  @Override
  public Disposables get() {
    return provideDisposables(this.module);
  }
}
