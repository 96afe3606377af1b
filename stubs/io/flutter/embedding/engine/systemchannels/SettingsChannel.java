// Stand-in for the Flutter embedding's SettingsChannel: sends the platform settings (text scale,
// 24-hour format, brightness) as one map on "flutter/settings". The stand-in encodes it with the
// StandardMessageCodec.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import java.util.HashMap;
import java.util.Map;

public class SettingsChannel {
  private final BasicMessageChannel<Object> channel;

  public SettingsChannel(BinaryMessenger messenger) {
    // Flutter's SettingsChannel sends this map with the JSON message codec, so its bytes differ
    // from the standard-codec encoding used here.
    channel = new BasicMessageChannel<>(messenger, "flutter/settings", StandardMessageCodec.INSTANCE);
  }

  public MessageBuilder startMessage() {
    return new MessageBuilder(channel);
  }

  public static class MessageBuilder {
    private final BasicMessageChannel<Object> channel;
    private final Map<String, Object> message = new HashMap<>();

    private MessageBuilder(BasicMessageChannel<Object> channel) {
      this.channel = channel;
    }

    public MessageBuilder setTextScaleFactor(float textScaleFactor) {
      message.put("textScaleFactor", textScaleFactor);
      return this;
    }

    public MessageBuilder setUse24HourFormat(boolean use24HourFormat) {
      message.put("alwaysUse24HourFormat", use24HourFormat);
      return this;
    }

    public MessageBuilder setPlatformBrightness(PlatformBrightness brightness) {
      message.put("platformBrightness", brightness.name());
      return this;
    }

    public void send() {
      channel.send(message);
    }
  }

  public enum PlatformBrightness {
    light,
    dark
  }
}
