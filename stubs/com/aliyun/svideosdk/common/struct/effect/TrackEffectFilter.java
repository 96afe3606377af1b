// Stand-in for the Aliyun short-video SDK's TrackEffectFilter: a filter over a time range.
package com.aliyun.svideosdk.common.struct.effect;

import com.aliyun.svideosdk.common.struct.project.Source;
import java.util.concurrent.TimeUnit;

public class TrackEffectFilter extends EffectBase {
  private final long startTimeMs;
  private final long durationMs;

  TrackEffectFilter(Source source, long startTimeMs, long durationMs) {
    super(source);
    this.startTimeMs = startTimeMs;
    this.durationMs = durationMs;
  }

  public static class Builder {
    private Source source;
    private long startTimeMs;
    private long durationMs;

    public Builder source(Source source) {
      this.source = source;
      return this;
    }

    public Builder startTime(long time, TimeUnit unit) {
      startTimeMs = unit.toMillis(time);
      return this;
    }

    public Builder duration(long time, TimeUnit unit) {
      durationMs = unit.toMillis(time);
      return this;
    }

    public TrackEffectFilter build() {
      return new TrackEffectFilter(source, startTimeMs, durationMs);
    }
  }
}
