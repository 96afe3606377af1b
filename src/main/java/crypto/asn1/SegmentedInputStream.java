/*
 * Presents a run of segment objects read from an ASN1StreamParser as one continuous byte stream.
 * Each read drains the current segment's stream and, when that stream ends, pulls the next object
 * through nextSegment. Reading stops when the parser has no more objects, and any object that is
 * not a segment raises an IOException. The first flag tells a stream that has not started apart
 * from one already used up.
 */
package crypto.asn1;

import java.io.IOException;
import java.io.InputStream;

public class SegmentedInputStream extends InputStream
{
    public final ASN1StreamParser original;
    public InputStream current;
    public boolean first;

    public SegmentedInputStream(ASN1StreamParser original)
    {
        this.first = true;
        this.original = original;
    }

    public int read() throws IOException
    {
        if (current == null)
        {
            // Once started, a null current means the segments ran out, so later reads return -1
            // without touching the parser again.
            if (!first)
            {
                return -1;
            }

            ASN1SegmentedObject segment = nextSegment();
            if (segment == null)
            {
                return -1;
            }
            first = false;

            current = segment.getInputStream();
        }

        for (;;)
        {
            int ch = current.read();
            if (ch >= 0)
                return ch;

            ASN1SegmentedObject segment = nextSegment();
            if (segment == null)
            {
                current = null;
                return -1;
            }

            current = segment.getInputStream();
        }
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        if (current == null)
        {
            if (!first)
            {
                return -1;
            }

            ASN1SegmentedObject segment = nextSegment();
            if (segment == null)
            {
                return -1;
            }
            first = false;

            current = segment.getInputStream();
        }

        int totalRead = 0;

        for (;;)
        {
            // Keeps filling the rest of b from the current segment, moving to the next segment
            // whenever one ends, until len bytes are gathered.
            int numRead = current.read(b, off + totalRead, len - totalRead);

            if (numRead >= 0)
            {
                totalRead += numRead;

                if (totalRead == len)
                    return totalRead;

                continue;
            }

            ASN1SegmentedObject segment = nextSegment();
            if (segment == null)
            {
                current = null;
                // At the end of input, bytes already gathered are still returned, and -1 comes
                // only when there were none. For example, len 10 with 4 bytes left returns 4, and
                // the next call returns -1.
                return totalRead < 1 ? -1 : totalRead;
            }

            current = segment.getInputStream();
        }
    }

    public final ASN1SegmentedObject nextSegment() throws IOException
    {
        // A null from the parser means there are no more objects, which ends the stream.
        ASN1Encodable next = original.readObject();
        if (next == null)
        {
            return null;
        }

        if (!(next instanceof ASN1SegmentedObject))
        {
            throw new IOException("unknown object encountered: " + next.getClass());
        }

        return (ASN1SegmentedObject)next;
    }
}
