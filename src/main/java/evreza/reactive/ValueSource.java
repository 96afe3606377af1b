/*
 * Base reactive source holding a single value fixed at construction for subclasses to use.
 */
package evreza.reactive;

import reactive.ReactiveSource;

public abstract class ValueSource extends ReactiveSource {
    public final Object value;

    public ValueSource(Object o) {
        this.value = o;
    }
}
