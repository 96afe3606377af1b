/*
 * Builds an IAlexaErrorMessageLastSyncStorageService by passing an IPreferences to
 * AlexaModule.provideAlexaErrorMessageLastSyncStorageService. The preferences come from a Provider
 * that is queried only when get() runs, not at construction, so creating this factory never
 * touches the preferences.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaErrorMessageLastSyncStorageService;
import de.torvatec.connected.lib.util.IPreferences;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAlexaErrorMessageLastSyncStorageServiceFactory implements Provider<IAlexaErrorMessageLastSyncStorageService> {
  private final AlexaModule module;

  /**
   * Held as a Provider so the preferences are looked up again on each get() call.
   */
  private final Provider<IPreferences> preferencesProvider;

  public AlexaModule_ProvideAlexaErrorMessageLastSyncStorageServiceFactory(AlexaModule module,
      Provider<IPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public IAlexaErrorMessageLastSyncStorageService get() {
    // Resolves preferencesProvider first, then calls the module; if the module returns null,
    // Preconditions.checkNotNull throws NullPointerException instead of returning.
    return provideAlexaErrorMessageLastSyncStorageService(module, preferencesProvider.get());
  }

  public static AlexaModule_ProvideAlexaErrorMessageLastSyncStorageServiceFactory create(AlexaModule module,
      Provider<IPreferences> preferencesProvider) {
    return new AlexaModule_ProvideAlexaErrorMessageLastSyncStorageServiceFactory(module, preferencesProvider);
  }

  public static IAlexaErrorMessageLastSyncStorageService provideAlexaErrorMessageLastSyncStorageService(
      AlexaModule instance, IPreferences preferences) {
    return Preconditions.checkNotNull(instance.provideAlexaErrorMessageLastSyncStorageService(preferences));
  }
}
