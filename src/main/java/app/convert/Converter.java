/*
 * Maps one input value to an arbitrary output object through a single convert method.
 */
package app.convert;

public interface Converter<T> {
    Object convert(T input);
}
