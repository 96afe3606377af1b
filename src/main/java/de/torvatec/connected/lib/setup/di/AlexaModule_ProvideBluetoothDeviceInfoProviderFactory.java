/*
 * Turns AlexaModule.provideBluetoothDeviceInfoProvider into a javax.inject Provider that needs no
 * other dependencies. Every get() goes back to the module, so sharing one instance is the module's
 * choice.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.audio.source.IBluetoothDeviceInfoProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideBluetoothDeviceInfoProviderFactory implements Provider {
  private final AlexaModule module;
  
  public AlexaModule_ProvideBluetoothDeviceInfoProviderFactory(AlexaModule module) {
    this.module = module;
  }
  
  public static AlexaModule_ProvideBluetoothDeviceInfoProviderFactory create(AlexaModule module) {
    return new AlexaModule_ProvideBluetoothDeviceInfoProviderFactory(module);
  }
  
  public static IBluetoothDeviceInfoProvider provideBluetoothDeviceInfoProvider(AlexaModule module) {
    // Dagger's checkNotNull throws NullPointerException on a null module result, so get() never
    // yields null.
    return (IBluetoothDeviceInfoProvider)Preconditions.checkNotNull(module.provideBluetoothDeviceInfoProvider());
  }
  
  @Override
  public IBluetoothDeviceInfoProvider get() {
    return provideBluetoothDeviceInfoProvider(this.module);
  }
}
