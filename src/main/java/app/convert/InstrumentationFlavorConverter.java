/*
 * Turns an InstrumentationFlavor enum value into a lowercase display name, with convert delegating
 * to toFlavorName.
 */
package app.convert;

import com.dynatrace.android.agent.conf.InstrumentationFlavor;

public class InstrumentationFlavorConverter implements Converter<InstrumentationFlavor> {

    @Override
    public Object convert(InstrumentationFlavor input) {
        return toFlavorName(input);
    }

    public String toFlavorName(InstrumentationFlavor flavor) {
        // Switching on a null flavor throws NullPointerException, and a constant without a case
        // falls to default and yields null; REACT_NATIVE gives "react native" and JETPACK_COMPOSE
        // gives "jp_compose".
        switch (flavor) {
            case CORDOVA:
                return "cordova";
            case XAMARIN:
                return "xamarin";
            case FLUTTER:
                return "flutter";
            case REACT_NATIVE:
                return "react native";
            case PLAIN:
                return "plain";
            case JETPACK_COMPOSE:
                return "jp_compose";
            case MAUI:
                return "maui";
            default:
                return null;
        }
    }
}
