package app.io;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An output stream in which the data is written into a list of byte arrays. The storage
 * automatically grows as data is written to it.
 */
public class ChunkedOutputStream extends OutputStream {
  /** The buffer where data is currently stored. */
  public byte[] buffer;

  /** All buffers allocated so far, in order. */
  public final List buffers = new ArrayList();

  /** Position in the buffer list, used to decide whether an existing buffer can be reused. */
  public int index;

  /** The number of valid bytes written so far. */
  public int count;

  /** Total length of the buffers before the current one. */
  public int baseOffset;

  /**
   * Shared zero-length result of toByteArray for an empty stream. It has no elements, so no caller
   * can change it.
   */
  public static final byte[] EMPTY_BUFFER = new byte[0];

  /** Creates a new chunked output stream. The buffer capacity is initially 1024 bytes, though its
   * size increases if necessary. */
  public ChunkedOutputStream() {
    this( 1024 );
  }

  /** Creates a new chunked output stream, with a buffer capacity of the specified size,
   * in bytes.
   * @param size the initial size. */
  public ChunkedOutputStream( int size ) {
    // A size of 0 is accepted. The first write then finds the empty buffer full and grows it to
    // max(0 * 2, 1) = 1 byte.
    if ( size < 0 ) {
      throw new IllegalArgumentException( "Negative initial size: " + size );
    }
    // grow expects the monitor to be held, so the constructor takes it too.
    synchronized ( this ) {
      grow( size );
    }
  }

  @Override
  public synchronized void write( int b ) {
    // Offset inside the current buffer. baseOffset + buffer.length is never below count, so this
    // lies between 0 and buffer.length.
    int position = count - baseOffset;
    // The current buffer is full. With the default 1024, byte 1025 calls grow(1025), which adds a
    // chunk of max(2048, 1025) = 2048 bytes at baseOffset 1024.
    if( position == buffer.length ) {
      grow( count + 1 );
      position = 0;
    }
    buffer[ position ] = (byte)b;
    count++;
  }

  @Override
  public void write( byte[] buffer, int offset, int length ) {
    // The last test catches int overflow of offset + length.
    if ((offset < 0) || (offset > buffer.length) || (length < 0) ||
        ((offset + length) > buffer.length) || ((offset + length) < 0)) {
        throw new IndexOutOfBoundsException();
    }
    else if ( length == 0 ) {
      return;
    }
    synchronized( this ) {
      // count is set only after the copy loop, so if grow throws, count still covers only earlier
      // writes.
      int requiredCount = count + length;
      int position = count - baseOffset;
      int remaining = length;
      int targetOffset = offset + length - remaining;
      while( remaining > 0 ) {
        // Here buffer is the caller's array and this.buffer is the current chunk.
        int copyLength = Math.min( remaining, this.buffer.length - position );
        System.arraycopy( buffer, targetOffset, this.buffer, position, copyLength );
        remaining -= copyLength;
        if( remaining > 0 ) {
          // The new chunk is at least requiredCount minus the old baseOffset, which is position +
          // length and so covers remaining. The loop therefore grows at most once per call.
          // Example: a 1024-byte chunk holds 1000 bytes and 3000 are written; 24 bytes are copied,
          // then a 4000-byte chunk takes the other 2976.
          grow( requiredCount );
          position = 0;
        }
        targetOffset = offset + length - remaining;
      }
      count = requiredCount;
    }
  }

  // IMPORTANT: this method is called from a synchronized method
  public final void grow( int requiredCapacity ) {
    if( index < buffers.size() - 1 ) {
      baseOffset += buffer.length;
      index++;
      buffer = ( byte[] )buffers.get( index );
    } else {
      int newBaseOffset;
      // Only the constructor's call finds no buffer, and the requested size is used unchanged.
      if( buffer == null ) {
        newBaseOffset = 0;
      } else {
        requiredCapacity = Math.max( buffer.length << 1, requiredCapacity - baseOffset );
        newBaseOffset = baseOffset + buffer.length;
      }
      baseOffset = newBaseOffset;
      index++;
      buffer = new byte[ requiredCapacity ];
      buffers.add( buffer );
    }
  }

  /** Closing this stream has no effect. The methods in this class can be called
   * after the stream has been closed without generating an {@code IOException}.
   */
  @Override
  public void close() {
  }

  /** Creates a newly allocated byte array. Its size is the current size of this output stream and
   * the valid contents of the buffers have been copied into it.
   * @return the current contents of this output stream, as a byte array
   */
  public synchronized byte[] toByteArray() {
    byte[] result;
    int size = count;
    if( size == 0 ) {
      result = EMPTY_BUFFER;
    } else {
      result = new byte[ size ];
      int dstPos = 0;
      // Every chunk before the current one is full, since writes move on only from a full chunk.
      // Copying each chunk from its start in list order therefore rebuilds the bytes in order.
      for( Iterator iter = buffers.iterator(); iter.hasNext(); ) {
        byte[] src = (byte[])iter.next();
        // Only the last chunk in use is copied partly; the break skips any chunks beyond count.
        int blocksize = Math.min( src.length, size );
        System.arraycopy( src, 0, result, dstPos, blocksize );
        dstPos += blocksize;
        size -= blocksize;
        if( size == 0 ) {
          break;
        }
      }
    }
    return result;
  }

  /** Converts the buffers' contents into a string by decoding the bytes using the platform's
   * default character set.
   * @return String decoded from the buffers' contents
   */
  @Override
  public String toString() {
    // Uses the platform default charset, so the text can differ between machines.
    return new String( toByteArray() );
  }

}
