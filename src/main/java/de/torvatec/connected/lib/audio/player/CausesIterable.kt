package de.torvatec.connected.lib.audio.player

/**
 * Provides an [Iterable] to iterate over [Throwable.getCause] invocations.
 */
internal class CausesIterable(private val root: Throwable) : Iterable<Throwable> {
  /**
   * A fresh iterator per call lets the chain be walked repeatedly, as categorizeError does.
   */
  override fun iterator() = CausesIterator(root)
}
