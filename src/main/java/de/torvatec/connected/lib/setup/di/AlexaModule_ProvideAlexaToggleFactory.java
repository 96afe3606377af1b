/*
 * Supplies the Boolean IDynamicFeatureToggle from AlexaModule.provideAlexaToggle, which takes no
 * inputs; the facade factory takes this toggle object as its first dependency.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.util.IDynamicFeatureToggle;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAlexaToggleFactory implements Provider<IDynamicFeatureToggle<Boolean>> {
  private final AlexaModule module;

  public AlexaModule_ProvideAlexaToggleFactory(AlexaModule module) {
    this.module = module;
  }

  @Override
  public IDynamicFeatureToggle<Boolean> get() {
    return provideAlexaToggle(module);
  }

  public static AlexaModule_ProvideAlexaToggleFactory create(AlexaModule module) {
    return new AlexaModule_ProvideAlexaToggleFactory(module);
  }

  public static IDynamicFeatureToggle<Boolean> provideAlexaToggle(AlexaModule instance) {
    // Throws NullPointerException if the module returns null; the toggle's Boolean value is not
    // read here.
    return Preconditions.checkNotNull(instance.provideAlexaToggle());
  }
}
