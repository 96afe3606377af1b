package de.torvatec.connected.lib.audio.player

/**
 * Provides an [Iterator] to iterate over [Throwable.getCause] invocations.
 */
internal class CausesIterator(private var current: Throwable) : Iterator<Throwable> {
  /**
   * Yields only causes, never the starting throwable. Throws once a throwable has no cause.
   */
  override fun next(): Throwable {
    val cause = current.cause ?: throw NoSuchElementException()
    current = cause
    return cause
  }

  override fun hasNext(): Boolean = current.cause != null
}
