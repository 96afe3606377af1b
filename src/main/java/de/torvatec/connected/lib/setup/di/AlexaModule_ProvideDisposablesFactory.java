package de.torvatec.connected.lib.setup.di;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Exposes AlexaModule.provideDisposables as a Provider. Nothing is cached here, so whether
 * consumers share one CompositeDisposable depends on the module.
 */
public final class AlexaModule_ProvideDisposablesFactory implements Provider {
  private final AlexaModule module;
  
  public AlexaModule_ProvideDisposablesFactory(AlexaModule module) {
    this.module = module;
  }
  
  public static AlexaModule_ProvideDisposablesFactory create(AlexaModule module) {
    return new AlexaModule_ProvideDisposablesFactory(module);
  }
  
  public static CompositeDisposable provideDisposables(AlexaModule module) {
    return (CompositeDisposable)Preconditions.checkNotNull(module.provideDisposables());
  }
  
  @Override
  public CompositeDisposable get() {
    return provideDisposables(this.module);
  }
}
