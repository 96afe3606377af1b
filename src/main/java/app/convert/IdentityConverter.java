/*
 * Implements the raw Converter by returning its input unchanged, null included.
 */
package app.convert;

public class IdentityConverter implements Converter {

    @Override
    public Object convert(Object input) {
        return input;
    }

}
