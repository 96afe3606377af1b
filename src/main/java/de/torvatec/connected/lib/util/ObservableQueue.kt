/*
 * A linked deque guarded by its own monitor, which reports changes through two relays. push, pop
 * and replaceFirst emit the new head on peekRelay, and pop also emits the removed element on
 * popRelay.
 */
package de.torvatec.connected.lib.util

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.util.Deque
import java.util.LinkedList

/**
 * Observable List that can be used as a background synchronized queue.
 */
internal class ObservableQueue<E> : IObservableQueue<E> {

    /**
     * Each access builds a new Observable. The startWith source sends the head present at
     * subscription time, or nothing when the queue is empty, before later heads.
     */
    override val peekingObservable: Observable<E>
        get() = peekRelay.startWith(ObservableSource<E> { observer ->
            synchronized(queue) {
                if (!queue.isEmpty()) {
                    observer.onNext(queue.first)
                }
            }
            observer.onComplete()
        })

    override val popObservable: Observable<E>
        get() = popRelay

    private val queue: Deque<E> = LinkedList<E>()

    override val size: Int get() {
        synchronized(queue) {
            return queue.size
        }
    }

    override fun pop(): E {
        synchronized(queue) {
            // Deque.pop throws NoSuchElementException on an empty queue, so callers should check
            // size first.
            val element = queue.pop()
            popRelay.accept(element)
            queue.peekFirst()?.let {
                peekRelay.accept(it)
            }
            return element
        }
    }

    override fun push(e: E): Int {
        synchronized(queue) {
            queue.add(e)
            val newSize = queue.size
            if (newSize == 1) {
                // we added the first element to the queue, notify the peeking subscriber to allow
                // them to process the element
                peekRelay.accept(e)
            }
            return newSize
        }
    }

    override fun clear() {
        // No relay emits here, so peeking subscribers keep the last head they received.
        synchronized(queue) {
            queue.clear()
        }
    }

    override fun replaceFirst(e: E) {
        synchronized(queue) {
            queue.pop()
            queue.addFirst(e)
            peekRelay.accept(e)
        }
    }

    private val peekRelay: PublishRelay<E> = PublishRelay.create<E>()

    private val popRelay: PublishRelay<E> = PublishRelay.create<E>()
}
