// Stand-in for the Flutter embedding's StandardMethodCodec: method calls are the method name then
// the arguments; a success envelope is byte 0 then the result; an error envelope is byte 1 then
// code, message and details. Values are written with a StandardMessageCodec.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;

public final class StandardMethodCodec implements MethodCodec {
  public static final StandardMethodCodec INSTANCE =
      new StandardMethodCodec(StandardMessageCodec.INSTANCE);

  private final StandardMessageCodec messageCodec;

  public StandardMethodCodec(StandardMessageCodec messageCodec) {
    this.messageCodec = messageCodec;
  }

  @Override
  public ByteBuffer encodeMethodCall(MethodCall methodCall) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    messageCodec.writeValue(stream, methodCall.method);
    messageCodec.writeValue(stream, methodCall.arguments);
    return StandardMessageCodec.toBuffer(stream);
  }

  @Override
  public MethodCall decodeMethodCall(ByteBuffer methodCall) {
    ByteBuffer buffer = StandardMessageCodec.readable(methodCall);
    Object method = messageCodec.readValue(buffer);
    Object arguments = messageCodec.readValue(buffer);
    if (method instanceof String && !buffer.hasRemaining()) {
      return new MethodCall((String) method, arguments);
    }
    throw new IllegalArgumentException("Method call corrupted");
  }

  @Override
  public ByteBuffer encodeSuccessEnvelope(Object result) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(0);
    messageCodec.writeValue(stream, result);
    return StandardMessageCodec.toBuffer(stream);
  }

  @Override
  public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(1);
    messageCodec.writeValue(stream, errorCode);
    messageCodec.writeValue(stream, errorMessage);
    if (errorDetails instanceof Throwable) {
      StringWriter trace = new StringWriter();
      ((Throwable) errorDetails).printStackTrace(new PrintWriter(trace));
      errorDetails = trace.toString();
    }
    messageCodec.writeValue(stream, errorDetails);
    return StandardMessageCodec.toBuffer(stream);
  }

  @Override
  public Object decodeEnvelope(ByteBuffer envelope) {
    ByteBuffer buffer = StandardMessageCodec.readable(envelope);
    if (!buffer.hasRemaining()) {
      throw new IllegalArgumentException("Envelope corrupted");
    }
    byte flag = buffer.get();
    if (flag == 0) {
      Object result = messageCodec.readValue(buffer);
      if (!buffer.hasRemaining()) {
        return result;
      }
    } else if (flag == 1) {
      Object code = messageCodec.readValue(buffer);
      Object message = messageCodec.readValue(buffer);
      Object details = messageCodec.readValue(buffer);
      if (code instanceof String
          && (message == null || message instanceof String)
          && !buffer.hasRemaining()) {
        throw new FlutterException((String) code, (String) message, details);
      }
    }
    throw new IllegalArgumentException("Envelope corrupted");
  }
}
