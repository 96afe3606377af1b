/*
 * Names a Configuration orientation value as portrait, landscape or unsupported.
 */
package app.convert;

import android.content.res.Configuration;

public class OrientationConverter implements Converter<Integer> {

    @Override
    public Object convert(Integer input) {
        return toOrientationName(input);
    }

    public String toOrientationName(Integer orientation) {
        // The Integer is unboxed for the comparison, so a null input throws NullPointerException,
        // and any other value yields "unsupported".
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            return "portrait";
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            return "landscape";
        else
            return "unsupported";
    }

}
