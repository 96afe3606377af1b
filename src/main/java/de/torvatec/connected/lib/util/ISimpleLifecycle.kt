package de.torvatec.connected.lib.util

/**
 * Something that is started with init and released with deinit.
 */
interface ISimpleLifecycle {
    fun init()
    fun deinit()
}
