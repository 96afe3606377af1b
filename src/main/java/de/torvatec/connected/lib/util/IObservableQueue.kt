/*
 * A queue contract that also publishes its current head and each removed element as observable
 * streams.
 */
package de.torvatec.connected.lib.util

import io.reactivex.rxjava3.core.Observable

interface IObservableQueue<E> {
    val peekingObservable: Observable<E>

    val popObservable: Observable<E>

    val size: Int

    fun pop(): E

    fun push(e: E): Int

    fun clear()

    fun replaceFirst(e: E)
}
