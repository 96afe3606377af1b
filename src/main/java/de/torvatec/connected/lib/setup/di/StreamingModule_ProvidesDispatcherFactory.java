/*
 * Supplies an OkHttp Dispatcher through the Provider interface by handing each get() call to
 * StreamingModule.providesDispatcher and rejecting a null result.
 */
package de.torvatec.connected.lib.setup.di;

import okhttp3.Dispatcher;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesDispatcherFactory implements Provider<Dispatcher> {
  private final StreamingModule module;

  public StreamingModule_ProvidesDispatcherFactory(StreamingModule module) {
    this.module = module;
  }

  @Override
  public Dispatcher get() {
    return providesDispatcher(module);
  }

  public static StreamingModule_ProvidesDispatcherFactory create(StreamingModule module) {
    return new StreamingModule_ProvidesDispatcherFactory(module);
  }

  /**
   * Nothing is cached here, so each call asks the module again. checkNotNull throws
   * NullPointerException if the module returns null.
   */
  public static Dispatcher providesDispatcher(StreamingModule instance) {
    return Preconditions.checkNotNull(instance.providesDispatcher());
  }
}
