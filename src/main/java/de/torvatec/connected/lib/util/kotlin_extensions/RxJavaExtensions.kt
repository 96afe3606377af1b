package de.torvatec.connected.lib.util.kotlin_extensions

import java.util.concurrent.TimeUnit
import kotlin.Pair
import org.slf4j.Logger
import tu.b_2
import uu.e_2
import uu.g
import uu.p_2
import uu.y_2

/*
 * General extensions
 */

fun <T, S : Any> e_2<T>.mapNotNull(mapper: (T) -> S?) = o {
    mapper(it)?.let { value -> e_2.s(value) } ?: e_2.l<S>()
}

/*
 * Observable specific
 */

fun <T> p_2<T>.subscribeOnIO(): p_2<T> = subscribeOn(ev.a_2.b())

fun <T> p_2<T>.subscribeOnMain(): p_2<T> = subscribeOn(b_2.e())

fun <T> p_2<T>.observeOnIO(): p_2<T> = observeOn(ev.a_2.b())

fun <T> p_2<T>.observeOnMain(): p_2<T> = observeOn(b_2.e())

fun <T, S : Any> p_2<T>.mapNotNull(mapper: (T) -> S?) = flatMap {
    // A null mapping result is skipped rather than emitted, as RxJava streams cannot carry null.
    mapper(it)?.let { value -> p_2.just(value) } ?: p_2.empty<S>()
}


/*
 * Single specific
 */

fun <T> y_2<T>.subscribeOnIO(): y_2<T> = w(ev.a_2.b())

fun <T> y_2<T>.subscribeOnMain(): y_2<T> = w(b_2.e())

fun <T> y_2<T>.observeOnIO(): y_2<T> = q(ev.a_2.b())

fun <T> y_2<T>.observeOnMain(): y_2<T> = q(b_2.e())

fun <T, S : Any> y_2<T>.mapNotNull(mapper: (T) -> S?) = n {
    mapper(it)?.let { value -> g.j(value) } ?: g.f<S>()
}

/*
 * Maybe specific
 */

fun <T> g<T>.subscribeOnIO(): g<T> = o(ev.a_2.b())

fun <T> g<T>.observeOnIO(): g<T> = k(ev.a_2.b())

fun <T> g<T>.observeOnMain(): g<T> = k(b_2.e())

/*
 * Flowable specific
 */

fun <T> e_2<T>.subscribeOnIO(): e_2<T> = E(ev.a_2.b())

fun <T> e_2<T>.observeOnIO(): e_2<T> = t(ev.a_2.b())

fun <T> e_2<T>.observeOnMain(): e_2<T> = t(b_2.e())

/*
 * Completable specific
 */

fun uu.a_2.subscribeOnIO(): uu.a_2 = v(ev.a_2.b())

fun uu.a_2.subscribeOnMain(): uu.a_2 = v(b_2.e())

fun uu.a_2.observeOnIO(): uu.a_2 = p(ev.a_2.b())

fun uu.a_2.observeOnMain(): uu.a_2 = p(b_2.e())

fun <T> p_2<T>.handleError(consumer: xu.g<Throwable>): p_2<T> {
    return onErrorResumeNext { error: Throwable ->
        consumer.accept(error)
        // The error goes only to consumer; subscribers then see plain completion.
        p_2.empty<T>()
    }
}

fun y_2<String>.handleErrorForString(errorMessage: String, logger: Logger): y_2<String> {
    return h {
        // Failures are logged and replaced by an empty string, so the error never reaches
        // subscribers.
        logger.warn("$errorMessage, ${it.message}")
    }.s("")
}

fun <T, S : Any> g<T>.mapNotNull(mapper: (T) -> S?) = this.g {
    mapper(it)?.let { value -> g.j(value) } ?: g.f<S>()
}

fun <T> p_2<T>.removeOnCompleteEvents(): p_2<T> {
    // Completion is filtered out, so the result never completes by itself; values and errors still
    // pass.
    return materialize().filter {
        !it.f()
    }.dematerialize { it }
}

fun <T> g<T>.isPresent(): y_2<Boolean> {
    return i().p {
        !it
    }
}

fun <T> y_2<T>.retryWithExponentialBackoff(
    baseDelayTime: Int,
    timeUnit: TimeUnit,
    maxRetryCount: Int = Int.MAX_VALUE,
    retryCondition: (Throwable) -> Boolean = { true }
): y_2<T> {
    return t { errors ->
        val counterObservable = e_2.z(1, maxRetryCount)
        errors.O(counterObservable) { error: Throwable, count: Int -> Pair(error, count) }
            .G { (error, counter) ->
                if (retryCondition(error)) {
                    // Delay is baseDelayTime raised to the number of the current attempt
                    val delay = Math.pow(baseDelayTime.toDouble(), counter.toDouble()).toLong()
                    // With baseDelayTime 2, counters 1, 2, 3 wait 2, 4, 8 units; baseDelayTime 1
                    // always waits one unit.
                    e_2.J(delay, timeUnit)
                } else {
                    // Errors rejected by retryCondition end the retries instead of scheduling
                    // another attempt.
                    e_2.m<Long>(error)
                }
            }
    }
}
