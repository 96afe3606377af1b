/*
 * Base for sources that subclasses connect through subscribe and cancel. share() wraps the source
 * in RxJava's ObservableRefCount, passed through the assembly hook, so subscribers share one
 * upstream connection opened and closed by reference count.
 */
package evreza.reactive;

import hooks.AssemblyHooks;

import io.reactivex.rxjava3.internal.operators.observable.ObservableRefCount;

import reactive.ReactiveSource;

import consent.UserConsentStateSource;

public abstract class RefCountedObservable extends ReactiveSource {
    public abstract void subscribe(UserConsentStateSource source);
    public abstract void cancel();

    public ReactiveSource share() {
        return AssemblyHooks.onAssembly(new ObservableRefCount(this));
    }
}
