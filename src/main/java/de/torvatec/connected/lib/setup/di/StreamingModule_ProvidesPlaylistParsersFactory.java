/*
 * Supplies the IPlaylistParsersProvider by delegating each get() to
 * StreamingModule.providesPlaylistParsers. Only the module reference is kept between calls.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.audio.formats.IPlaylistParsersProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class StreamingModule_ProvidesPlaylistParsersFactory implements Provider<IPlaylistParsersProvider> {
  private final StreamingModule module;

  public StreamingModule_ProvidesPlaylistParsersFactory(StreamingModule module) {
    this.module = module;
  }

  @Override
  public IPlaylistParsersProvider get() {
    return providesPlaylistParsers(module);
  }

  public static StreamingModule_ProvidesPlaylistParsersFactory create(StreamingModule module) {
    return new StreamingModule_ProvidesPlaylistParsersFactory(module);
  }

  /**
   * Nothing is cached, so whether callers share one parser provider depends on the module. A null
   * result makes checkNotNull throw NullPointerException.
   */
  public static IPlaylistParsersProvider providesPlaylistParsers(StreamingModule instance) {
    return Preconditions.checkNotNull(instance.providesPlaylistParsers());
  }
}
