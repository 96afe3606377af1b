/*
 * Represents an ASN.1 BMPString (universal tag 30) as a char array and converts between it and
 * content octets that hold two big-endian bytes per character. The byte constructor decodes octet
 * pairs, encode writes each char back as its high byte then its low byte, and encodedLength
 * predicts that size from twice the char count. Equality and hashing compare the char arrays. The
 * static factories build DERBMPString instances.
 */
package crypto.asn1;

import java.io.IOException;

import crypto.util.Arrays;

public abstract class ASN1BMPString
    extends ASN1Primitive
    implements ASN1String
{
    // 30 is the universal tag number of BMPString
    public static final ASN1UniversalType TYPE = new ASN1UniversalType(ASN1BMPString.class, 30)
    {
        // Used when an implicitly tagged value is read as a BMPString: the wrapper's octets are
        // decoded as the string content.
        @Override
        public ASN1Primitive fromImplicitPrimitive(DEROctetString octetString)
        {
            return createPrimitive(octetString.getOctets());
        }
    };

    public final char[] string;

    /**
     * return a BMP string from a char array.
     *
     * @param chars The char array to be transformed into a ASN.1 type.
     */
    public static ASN1BMPString fromChars(char[] chars)
    {
        return new DERBMPString(chars);
    }

    /**
     * return a BMP string from an encoding of a char array.
     *
     * @param contentOctets The encoded char array.
     */
    public static ASN1BMPString createPrimitive(byte[] contentOctets)
    {
        return new DERBMPString(contentOctets);
    }

    public ASN1BMPString(byte[] contentOctets)
    {
        if (null == contentOctets)
        {
            throw new NullPointerException("'string' cannot be null");
        }
        // Each character takes exactly two octets, so an odd length cannot be decoded.
        if ((contentOctets.length & 1) != 0)
        {
            throw new IllegalArgumentException("malformed BMPString encoding encountered");
        }

        int characterCount = contentOctets.length / 2;
        char[] chars = new char[characterCount];

        for (int i = 0; i != chars.length; i++)
        {
            // The high byte is shifted without masking; its sign extension lands above bit 15 and
            // the char cast drops it. For example, octets 0x00 0x41 give 0x0041, 'A'.
            chars[i] = (char)((contentOctets[2 * i] << 8) | (contentOctets[2 * i + 1] & 0xff));
        }

        this.string = chars;
    }

    public ASN1BMPString(char[] string)
    {
        if (null == string)
        {
            throw new NullPointerException("'string' cannot be null");
        }

        // The array is kept without copying, so later changes by the caller show through
        // getString, equality and encoding.
        this.string = string;
    }

    @Override
    public final String getString()
    {
        return new String(string);
    }

    public String toString()
    {
        return getString();
    }

    @Override
    public final int hashCode()
    {
        return Arrays.hashCode(string);
    }

    @Override
    public final boolean asn1Equals(ASN1Primitive other)
    {
        if (!(other instanceof ASN1BMPString))
        {
            return false;
        }

        ASN1BMPString s = (ASN1BMPString)other;

        return Arrays.areEqual(string, s.string);
    }

    @Override
    public final boolean isConstructed()
    {
        return false;
    }

    @Override
    public final int encodedLength(boolean withTag)
    {
        // Content is two octets per char, so 3 chars give 6 content octets; the helper is passed
        // withTag to account for the header.
        return ASN1OutputStream.encodedLength(withTag, string.length * 2);
    }

    @Override
    public final void encode(ASN1OutputStream out, boolean withTag)
        throws IOException
    {
        int count = string.length;

        // Tag and length precede the content, and the length counts octets, not chars.
        out.writeTag(withTag, 30);
        out.writeLength(count * 2);

        int i = 0;
        byte[] buf = new byte[8];
        // count & ~3 rounds down to a multiple of four, so this loop writes whole groups of four
        // chars as eight bytes per write. For example, count 7 gives 4 here and leaves 3 for the
        // tail.
        while (i < (count & ~3))
        {
            char c0 = string[i], c1 = string[i + 1], c2 = string[i + 2], c3 = string[i + 3];
            i += 4;

            buf[0] = (byte)(c0 >> 8);
            buf[1] = (byte)(c0);
            buf[2] = (byte)(c1 >> 8);
            buf[3] = (byte)(c1);
            buf[4] = (byte)(c2 >> 8);
            buf[5] = (byte)(c2);
            buf[6] = (byte)(c3 >> 8);
            buf[7] = (byte)(c3);

            out.write(buf, 0, 8);
        }

        // The remaining one to three chars fit in the same 8-byte buffer and go out in a single
        // write; 3 leftover chars give bufPos 6.
        if (i < count)
        {
            int bufPos = 0;
            do
            {
                char c0 = string[i++];

                buf[bufPos++] = (byte)(c0 >> 8);
                buf[bufPos++] = (byte)(c0);

            }
            while (i < count);

            out.write(buf, 0, bufPos);
        }
    }
}
