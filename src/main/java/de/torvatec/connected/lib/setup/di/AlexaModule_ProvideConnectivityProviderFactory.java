/*
 * Yields an IConnectivityProvider by resolving a Context from an injected Provider and handing it
 * to AlexaModule.provideConnectivityProvider. It throws NullPointerException if the module returns
 * null.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.util.IConnectivityProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideConnectivityProviderFactory implements Provider {
  private final Provider contextProvider;
  
  private final AlexaModule module;
  
  public AlexaModule_ProvideConnectivityProviderFactory(AlexaModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }
  
  public static AlexaModule_ProvideConnectivityProviderFactory create(AlexaModule module, Provider contextProvider) {
    return new AlexaModule_ProvideConnectivityProviderFactory(module, contextProvider);
  }
  
  public static IConnectivityProvider provideConnectivityProvider(AlexaModule module, Context context) {
    return (IConnectivityProvider)Preconditions.checkNotNull(module.provideConnectivityProvider(context));
  }
  
  @Override
  public IConnectivityProvider get() {
    // The Context is fetched from its Provider on every call and cast from the raw type, so a
    // wrongly bound Provider shows up here as ClassCastException.
    return provideConnectivityProvider(this.module, (Context)this.contextProvider.get());
  }
}
