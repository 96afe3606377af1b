/*
 * Supplies the IAlexaNotificationProvider by delegating each get() to
 * StreamingModule.providesNotificationProvider. The stored module reference is the only state, and
 * a null result is rejected.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.setup.IAlexaNotificationProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesNotificationProviderFactory implements Provider<IAlexaNotificationProvider> {
  private final StreamingModule module;

  public StreamingModule_ProvidesNotificationProviderFactory(StreamingModule module) {
    this.module = module;
  }

  @Override
  public IAlexaNotificationProvider get() {
    return providesNotificationProvider(module);
  }

  public static StreamingModule_ProvidesNotificationProviderFactory create(StreamingModule module) {
    return new StreamingModule_ProvidesNotificationProviderFactory(module);
  }

  /**
   * The static form can be called with any module instance. Each call reaches the module anew, and
   * a null return makes checkNotNull throw NullPointerException.
   */
  public static IAlexaNotificationProvider providesNotificationProvider(StreamingModule instance) {
    return Preconditions.checkNotNull(instance.providesNotificationProvider());
  }
}
