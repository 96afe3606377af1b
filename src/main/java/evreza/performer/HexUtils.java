/*
 * Converts bytes to lowercase hexadecimal text, two characters per byte with the high nibble
 * first.
 */
package evreza.performer;

import java.nio.charset.StandardCharsets;

public abstract class HexUtils
{

    public static final byte[] HEX_DIGITS = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    public static String toHex(byte[] bytes)
    {
        byte[] chars = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xff makes negative bytes unsigned; for example byte -1 becomes 255,
            // which gives digits[15] twice, or "ff".
            int value = bytes[i] & 0xff;
            int pos = i * 2;
            byte[] digits = HEX_DIGITS;
            chars[pos] = digits[value >>> 4];
            chars[pos + 1] = digits[value & 15];
        }
        return new String(chars, StandardCharsets.UTF_8);
    }
}
