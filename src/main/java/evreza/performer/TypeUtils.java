/*
 * Converts between 16-bit values and big-endian byte arrays of up to two bytes.
 */
package evreza.performer;

import java.nio.ByteBuffer;

public abstract class TypeUtils {

    public static short byteArrayToShort(final byte[] array) {
        // Arrays outside one to two bytes are logged and give -1. A single byte is read as
        // unsigned, e.g. {0x80} gives 128, while {0x01, 0x02} gives 258.
        if (array == null || array.length == 0 || array.length > 2) {
            DkLog.logError("TypeUtils", "[byteArrayToShort] "
                    + ((array == null) ? "null param"
                                    : "invalid array length: " + array.length));

            return -1;
        }

        short output = (short) (0xff & array[0]);

        if (array.length == 2)
            output = (short) ((output << 8)
                    + (short) (0xff & array[1]));

        return output;
    }

    public static byte[] shortToByteArray(int value) {
        // ByteBuffer writes big-endian, and the int is cut to its low 16 bits. For example, 70000
        // becomes 0x1170, which is stored as {0x11, 0x70}.
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.putShort((short) value);
        return bb.array();
    }
}
