// Stand-in for the Aliyun short-video SDK's AliyunClip: one source clip of the editor's timeline,
// times in milliseconds. Each clip gets its own id.
package com.aliyun.svideosdk.common.struct.common;

import java.util.concurrent.atomic.AtomicInteger;

public class AliyunClip {
  private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

  private final int id = NEXT_ID.getAndIncrement();
  final String source;
  final long startTime;
  final long endTime;
  final long duration;

  AliyunClip(String source, long startTime, long endTime, long duration) {
    this.source = source;
    this.startTime = startTime;
    this.endTime = endTime;
    this.duration = duration;
  }

  public int getId() {
    return id;
  }

  public String getSource() {
    return source;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public long getDuration() {
    return duration;
  }
}
