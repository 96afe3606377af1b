package com.sysalio.connected.internal.ui.util;

public class HmiHelper {

    /**
     * @param object the primitive object to be converted
     * @return the integer value for the object, or if it could not be converted
     * a fallback value is returned (currently -1)
     */
    public static int convertPrimitiveToInteger(Object object) {
        if (object instanceof Byte) {
            return (Byte) object;
        } else if (object instanceof Short) { 
            return (Short) object;
        } else if (object instanceof Integer) {
            return (Integer) object;
        } else { 
            // Long, Character and null also give -1, so a real input of -1 looks the same as a
            // failed conversion.
            return -1;
        }
    }
}
