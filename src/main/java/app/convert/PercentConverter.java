/*
 * Passes through integers from 0 to 100 inclusive and turns any other value into null.
 */
package app.convert;

public class PercentConverter implements Converter<Integer> {

    @Override
    public Object convert(Integer input) {
        return validatePercent(input);
    }

    public Integer validatePercent( Integer input){
        // A null input throws NullPointerException on unboxing.
        if(input < 0 || input > 100)
            return null;
        return input;
    }

}
