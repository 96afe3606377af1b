// Stand-in for the Flutter embedding's StandardMessageCodec: a real binary codec (little-endian)
// for null, Boolean, Integer (and Short/Byte), Long, Double (and Float), String, byte[], int[],
// long[], double[], List and Map. Subclasses add their own types by overriding writeValue (write a
// type byte above 127, then writeValue of the payload) and readValueOfType.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

  private static final byte NULL = 0;
  private static final byte TRUE = 1;
  private static final byte FALSE = 2;
  private static final byte INT = 3;
  private static final byte LONG = 4;
  private static final byte DOUBLE = 6;
  private static final byte STRING = 7;
  private static final byte BYTE_ARRAY = 8;
  private static final byte INT_ARRAY = 9;
  private static final byte LONG_ARRAY = 10;
  private static final byte DOUBLE_ARRAY = 11;
  private static final byte LIST = 12;
  private static final byte MAP = 13;

  /**
   * Returns null for a null message. The returned buffer holds the bytes before its position (the
   * convention of the embedding's messengers); decodeMessage accepts it as is or flipped.
   */
  @Override
  public ByteBuffer encodeMessage(Object message) {
    if (message == null) {
      return null;
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    writeValue(stream, message);
    return toBuffer(stream);
  }

  @Override
  public Object decodeMessage(ByteBuffer message) {
    if (message == null) {
      return null;
    }
    // Flutter decodes from the buffer's current position in native byte order; this stub fixes
    // little-endian and, through readable, also rewinds a fully read buffer.
    ByteBuffer buffer = readable(message);
    Object value = readValue(buffer);
    if (buffer.hasRemaining()) {
      throw new IllegalArgumentException("Message corrupted");
    }
    return value;
  }

  protected void writeValue(ByteArrayOutputStream stream, Object value) {
    if (value == null) {
      stream.write(NULL);
    } else if (value instanceof Boolean) {
      stream.write((Boolean) value ? TRUE : FALSE);
    } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
      stream.write(INT);
      writeInt(stream, ((Number) value).intValue());
    } else if (value instanceof Long) {
      stream.write(LONG);
      writeLong(stream, (Long) value);
    } else if (value instanceof Double || value instanceof Float) {
      stream.write(DOUBLE);
      writeAlignment(stream, 8);
      writeLong(stream, Double.doubleToLongBits(((Number) value).doubleValue()));
    } else if (value instanceof String) {
      stream.write(STRING);
      writeBytes(stream, ((String) value).getBytes(StandardCharsets.UTF_8));
    } else if (value instanceof byte[]) {
      stream.write(BYTE_ARRAY);
      writeBytes(stream, (byte[]) value);
    } else if (value instanceof int[]) {
      int[] array = (int[]) value;
      stream.write(INT_ARRAY);
      writeSize(stream, array.length);
      writeAlignment(stream, 4);
      for (int element : array) {
        writeInt(stream, element);
      }
    } else if (value instanceof long[]) {
      long[] array = (long[]) value;
      stream.write(LONG_ARRAY);
      writeSize(stream, array.length);
      writeAlignment(stream, 8);
      for (long element : array) {
        writeLong(stream, element);
      }
    } else if (value instanceof double[]) {
      double[] array = (double[]) value;
      stream.write(DOUBLE_ARRAY);
      writeSize(stream, array.length);
      writeAlignment(stream, 8);
      for (double element : array) {
        writeLong(stream, Double.doubleToLongBits(element));
      }
    } else if (value instanceof List) {
      List<?> list = (List<?>) value;
      stream.write(LIST);
      writeSize(stream, list.size());
      for (Object element : list) {
        writeValue(stream, element);
      }
    } else if (value instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) value;
      stream.write(MAP);
      writeSize(stream, map.size());
      for (Map.Entry<?, ?> entry : map.entrySet()) {
        writeValue(stream, entry.getKey());
        writeValue(stream, entry.getValue());
      }
    } else {
      // Flutter also encodes BigInteger (type 5), float[] (type 14) and any CharSequence as a
      // string; here only String becomes a string, and the others throw.
      throw new IllegalArgumentException(
          "Unsupported value: '" + value + "' of type '" + value.getClass().getName() + "'");
    }
  }

  /** Reads one value: its type byte, then readValueOfType. */
  protected final Object readValue(ByteBuffer buffer) {
    if (!buffer.hasRemaining()) {
      throw new IllegalArgumentException("Message corrupted");
    }
    return readValueOfType(buffer.get(), buffer);
  }

  protected Object readValueOfType(byte type, ByteBuffer buffer) {
    switch (type) {
      case NULL:
        return null;
      case TRUE:
        return true;
      case FALSE:
        return false;
      case INT:
        return buffer.getInt();
      case LONG:
        return buffer.getLong();
      case DOUBLE:
        readAlignment(buffer, 8);
        return buffer.getDouble();
      case STRING:
        return new String(readBytes(buffer), StandardCharsets.UTF_8);
      case BYTE_ARRAY:
        return readBytes(buffer);
      case INT_ARRAY: {
        int[] array = new int[readSize(buffer)];
        readAlignment(buffer, 4);
        buffer.asIntBuffer().get(array);
        buffer.position(buffer.position() + 4 * array.length);
        return array;
      }
      case LONG_ARRAY: {
        long[] array = new long[readSize(buffer)];
        readAlignment(buffer, 8);
        buffer.asLongBuffer().get(array);
        buffer.position(buffer.position() + 8 * array.length);
        return array;
      }
      case DOUBLE_ARRAY: {
        double[] array = new double[readSize(buffer)];
        readAlignment(buffer, 8);
        buffer.asDoubleBuffer().get(array);
        buffer.position(buffer.position() + 8 * array.length);
        return array;
      }
      case LIST: {
        int size = readSize(buffer);
        List<Object> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
          list.add(readValue(buffer));
        }
        return list;
      }
      case MAP: {
        int size = readSize(buffer);
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
          Object key = readValue(buffer);
          map.put(key, readValue(buffer));
        }
        return map;
      }
      // Types 5 and 14 are Flutter's BigInteger and float[]; this stub reports them as corrupted.
      default:
        throw new IllegalArgumentException("Message corrupted: unknown type " + (type & 0xff));
    }
  }

  // ---- shared with StandardMethodCodec (same package) ----

  static ByteBuffer toBuffer(ByteArrayOutputStream stream) {
    ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
    buffer.put(stream.toByteArray());
    return buffer;
  }

  /**
   * A little-endian view to read from. A buffer with nothing left to read but bytes before its
   * position (as encodeMessage returns it) is read from its start.
   */
  static ByteBuffer readable(ByteBuffer message) {
    ByteBuffer buffer = message;
    if (!message.hasRemaining() && message.position() > 0) {
      buffer = message.duplicate();
      buffer.flip();
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    return buffer;
  }

  // ---- wire helpers ----

  private static void writeSize(ByteArrayOutputStream stream, int size) {
    if (size < 254) {
      stream.write(size);
    } else if (size <= 0xffff) {
      stream.write(254);
      stream.write(size);
      stream.write(size >>> 8);
    } else {
      stream.write(255);
      writeInt(stream, size);
    }
  }

  private static void writeInt(ByteArrayOutputStream stream, int value) {
    for (int i = 0; i < 4; i++) {
      stream.write(value >>> (8 * i));
    }
  }

  private static void writeLong(ByteArrayOutputStream stream, long value) {
    for (int i = 0; i < 8; i++) {
      stream.write((int) (value >>> (8 * i)));
    }
  }

  private static void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
    writeSize(stream, bytes.length);
    stream.write(bytes, 0, bytes.length);
  }

  private static void writeAlignment(ByteArrayOutputStream stream, int alignment) {
    int mod = stream.size() % alignment;
    if (mod != 0) {
      for (int i = 0; i < alignment - mod; i++) {
        stream.write(0);
      }
    }
  }

  private static int readSize(ByteBuffer buffer) {
    int first = buffer.get() & 0xff;
    if (first < 254) {
      return first;
    } else if (first == 254) {
      return buffer.getChar();
    } else {
      return buffer.getInt();
    }
  }

  private static byte[] readBytes(ByteBuffer buffer) {
    byte[] bytes = new byte[readSize(buffer)];
    buffer.get(bytes);
    return bytes;
  }

  private static void readAlignment(ByteBuffer buffer, int alignment) {
    int mod = buffer.position() % alignment;
    if (mod != 0) {
      buffer.position(buffer.position() + alignment - mod);
    }
  }
}
