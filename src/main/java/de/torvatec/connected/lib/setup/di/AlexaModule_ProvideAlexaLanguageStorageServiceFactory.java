/*
 * Supplies an IAlexaLanguageStorageService by handing an IPreferences to
 * AlexaModule.provideAlexaLanguageStorageService. The playback error service and audio-player
 * directive handler factories in this package both take this service as a dependency, so it sits
 * below them, with only the preferences beneath it.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaLanguageStorageService;
import de.torvatec.connected.lib.util.IPreferences;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAlexaLanguageStorageServiceFactory implements Provider<IAlexaLanguageStorageService> {
  private final AlexaModule module;

  private final Provider<IPreferences> preferencesProvider;

  public AlexaModule_ProvideAlexaLanguageStorageServiceFactory(AlexaModule module,
      Provider<IPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public IAlexaLanguageStorageService get() {
    return provideAlexaLanguageStorageService(module, preferencesProvider.get());
  }

  public static AlexaModule_ProvideAlexaLanguageStorageServiceFactory create(AlexaModule module,
      Provider<IPreferences> preferencesProvider) {
    return new AlexaModule_ProvideAlexaLanguageStorageServiceFactory(module, preferencesProvider);
  }

  public static IAlexaLanguageStorageService provideAlexaLanguageStorageService(AlexaModule instance,
      IPreferences preferences) {
    // Throws NullPointerException when the module returns null; the preferences argument itself is
    // not checked here.
    return Preconditions.checkNotNull(instance.provideAlexaLanguageStorageService(preferences));
  }
}
