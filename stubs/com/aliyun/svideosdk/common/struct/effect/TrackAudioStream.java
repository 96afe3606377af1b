// Stand-in for the Aliyun short-video SDK's TrackAudioStream: a music track mixed into the video.
package com.aliyun.svideosdk.common.struct.effect;

import com.aliyun.svideosdk.common.struct.project.Source;
import java.util.concurrent.TimeUnit;

public class TrackAudioStream extends EffectBase {
  private final int audioWeight;
  private final long streamStartTimeMs;
  private final long streamDurationMs;

  TrackAudioStream(Source source, int audioWeight, long streamStartTimeMs, long streamDurationMs) {
    super(source);
    this.audioWeight = audioWeight;
    this.streamStartTimeMs = streamStartTimeMs;
    this.streamDurationMs = streamDurationMs;
  }

  public int getAudioWeight() {
    return audioWeight;
  }

  public static class Builder {
    private Source source;
    private int audioWeight;
    private long streamStartTimeMs;
    private long streamDurationMs;

    public Builder source(Source source) {
      this.source = source;
      return this;
    }

    public Builder audioWeight(int audioWeight) {
      this.audioWeight = audioWeight;
      return this;
    }

    public Builder streamStartTime(long time, TimeUnit unit) {
      streamStartTimeMs = unit.toMillis(time);
      return this;
    }

    public Builder streamDuration(long time, TimeUnit unit) {
      streamDurationMs = unit.toMillis(time);
      return this;
    }

    public TrackAudioStream build() {
      return new TrackAudioStream(source, audioWeight, streamStartTimeMs, streamDurationMs);
    }
  }
}
