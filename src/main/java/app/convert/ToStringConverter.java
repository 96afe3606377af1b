/*
 * Converts any non-null value to its String.valueOf text and keeps null as null.
 */
package app.convert;

public class ToStringConverter implements Converter<Object>{
    @Override
    public String convert(Object input) {
        if(input == null) return null;
        return String.valueOf(input);
    }
}
