/*
 * Extension functions on RxJava 3 types. Shorthands move subscription or observation onto the io
 * scheduler or the Android main thread. The mapNotNull variants flat-map each item into a
 * one-value or empty source, so a null mapping drops that item instead of failing. Other helpers
 * turn errors into empty completion or an empty string, strip completion, test a Maybe for a
 * value, and retry a failed Single after exponentially growing delays.
 */
package de.torvatec.connected.lib.util.kotlin_extensions

import java.util.concurrent.TimeUnit
import kotlin.Pair
import org.slf4j.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/*
 * General extensions
 */

fun <T, S : Any> Flowable<T>.mapNotNull(mapper: (T) -> S?) = flatMap {
    // The inner Flowable holds one value or none, so flatMap passes on only the non-null results.
    mapper(it)?.let { value -> Flowable.just(value) } ?: Flowable.empty<S>()
}

/*
 * Observable specific
 */

fun <T> Observable<T>.subscribeOnIO(): Observable<T> = subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

/**
 * subscribeOn sets where subscription work starts, while the observeOn variants set where
 * downstream callbacks run.
 */
fun <T> Observable<T>.subscribeOnMain(): Observable<T> = subscribeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.observeOnIO(): Observable<T> = observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T, S : Any> Observable<T>.mapNotNull(mapper: (T) -> S?) = flatMap {
    mapper(it)?.let { value -> Observable.just(value) } ?: Observable.empty<S>()
}


/*
 * Single specific
 */

fun <T> Single<T>.subscribeOnIO(): Single<T> = subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun <T> Single<T>.subscribeOnMain(): Single<T> = subscribeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.observeOnIO(): Single<T> = observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun <T> Single<T>.observeOnMain(): Single<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * The result is a Maybe because a success whose mapping is null has no value to emit, so it
 * completes empty.
 */
fun <T, S : Any> Single<T>.mapNotNull(mapper: (T) -> S?) = flatMapMaybe {
    mapper(it)?.let { value -> Maybe.just(value) } ?: Maybe.empty<S>()
}

/*
 * Maybe specific
 */

fun <T> Maybe<T>.subscribeOnIO(): Maybe<T> = subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun <T> Maybe<T>.observeOnIO(): Maybe<T> = observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun <T> Maybe<T>.observeOnMain(): Maybe<T> = observeOn(AndroidSchedulers.mainThread())

/*
 * Flowable specific
 */

fun <T> Flowable<T>.subscribeOnIO(): Flowable<T> = subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun <T> Flowable<T>.observeOnIO(): Flowable<T> = observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun <T> Flowable<T>.observeOnMain(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())

/*
 * Completable specific
 */

fun io.reactivex.rxjava3.core.Completable.subscribeOnIO(): io.reactivex.rxjava3.core.Completable = subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun io.reactivex.rxjava3.core.Completable.subscribeOnMain(): io.reactivex.rxjava3.core.Completable = subscribeOn(AndroidSchedulers.mainThread())

fun io.reactivex.rxjava3.core.Completable.observeOnIO(): io.reactivex.rxjava3.core.Completable = observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun io.reactivex.rxjava3.core.Completable.observeOnMain(): io.reactivex.rxjava3.core.Completable = observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.handleError(consumer: io.reactivex.rxjava3.functions.Consumer<Throwable>): Observable<T> {
    // The consumer sees the error, then the stream completes instead of signalling onError
    // downstream.
    return onErrorResumeNext { error: Throwable ->
        consumer.accept(error)
        Observable.empty<T>()
    }
}

fun Single<String>.handleErrorForString(errorMessage: String, logger: Logger): Single<String> {
    // The failure is logged with its message, then the Single succeeds with an empty string.
    return doOnError {
        logger.warn("$errorMessage, ${it.message}")
    }.onErrorReturnItem("")
}

fun <T, S : Any> Maybe<T>.mapNotNull(mapper: (T) -> S?) = this.flatMap {
    mapper(it)?.let { value -> Maybe.just(value) } ?: Maybe.empty<S>()
}

fun <T> Observable<T>.removeOnCompleteEvents(): Observable<T> {
    // materialize turns completion into an item that can be filtered out, so the result keeps
    // items and errors but does not complete.
    return materialize().filter {
        !it.isOnComplete
    }.dematerialize { it }
}

fun <T> Maybe<T>.isPresent(): Single<Boolean> {
    // isEmpty emits true when the Maybe completes without a value, so the negation is true exactly
    // when a value arrived.
    return isEmpty().map {
        !it
    }
}

fun <T> Single<T>.retryWithExponentialBackoff(
    baseDelayTime: Int,
    timeUnit: TimeUnit,
    maxRetryCount: Int = Int.MAX_VALUE,
    retryCondition: (Throwable) -> Boolean = { true }
): Single<T> {
    // retryWhen resubscribes the Single each time the returned Flowable emits, and fails with the
    // error that the Flowable signals.
    return retryWhen { errors ->
        val counterObservable = Flowable.rangeLong(1, maxRetryCount.toLong() + 1)
        errors.zipWith(counterObservable) { error: Throwable, count: Long -> Pair(error, count) }
            .switchMap { (error, counter) ->
                if (counter <= maxRetryCount && retryCondition(error)) {
                    // Delay is baseDelayTime raised to the number of the current attempt
                    val delay = Math.pow(baseDelayTime.toDouble(), counter.toDouble()).toLong()
                    // With baseDelayTime 2 the waits are 2, 4, then 8 units; a base of 1 keeps
                    // every wait at 1, and a base of 0 retries without delay.
                    Flowable.timer(delay, timeUnit)
                } else {
                    // Errors rejected by retryCondition, or past maxRetryCount, end the retries
                    // with that error instead of scheduling another attempt.
                    Flowable.error<Long>(error)
                }
            }
    }
}
