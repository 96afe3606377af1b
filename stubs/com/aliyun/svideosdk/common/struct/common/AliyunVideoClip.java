// Stand-in for the Aliyun short-video SDK's AliyunVideoClip and its Builder (times in ms).
package com.aliyun.svideosdk.common.struct.common;

public class AliyunVideoClip extends AliyunClip {
  AliyunVideoClip(String source, long startTime, long endTime, long duration) {
    super(source, startTime, endTime, duration);
  }

  public static class Builder {
    private String source;
    private long startTime;
    private long endTime;
    private long duration;

    public Builder source(String source) {
      this.source = source;
      return this;
    }

    public Builder startTime(long startTime) {
      this.startTime = startTime;
      return this;
    }

    public Builder endTime(long endTime) {
      this.endTime = endTime;
      return this;
    }

    public Builder duration(long duration) {
      this.duration = duration;
      return this;
    }

    public AliyunVideoClip build() {
      return new AliyunVideoClip(source, startTime, endTime, duration);
    }
  }
}
