// Stand-in for the Aliyun short-video SDK's AliyunVideoParam: output settings of a project.
package com.aliyun.svideosdk.common.struct.common;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

public class AliyunVideoParam {
  final int gop;
  final int frameRate;
  final VideoQuality videoQuality;
  final VideoCodecs videoCodec;
  final VideoDisplayMode scaleMode;
  final int outputWidth;
  final int outputHeight;

  AliyunVideoParam(Builder b) {
    gop = b.gop;
    frameRate = b.frameRate;
    videoQuality = b.videoQuality;
    videoCodec = b.videoCodec;
    scaleMode = b.scaleMode;
    outputWidth = b.outputWidth;
    outputHeight = b.outputHeight;
  }

  public int getOutputWidth() {
    return outputWidth;
  }

  public int getOutputHeight() {
    return outputHeight;
  }

  public static class Builder {
    private int gop;
    private int frameRate;
    private VideoQuality videoQuality;
    private VideoCodecs videoCodec;
    private VideoDisplayMode scaleMode;
    private int outputWidth;
    private int outputHeight;

    public Builder gop(int gop) {
      this.gop = gop;
      return this;
    }

    public Builder frameRate(int frameRate) {
      this.frameRate = frameRate;
      return this;
    }

    public Builder videoQuality(VideoQuality videoQuality) {
      this.videoQuality = videoQuality;
      return this;
    }

    public Builder videoCodec(VideoCodecs videoCodec) {
      this.videoCodec = videoCodec;
      return this;
    }

    public Builder scaleMode(VideoDisplayMode scaleMode) {
      this.scaleMode = scaleMode;
      return this;
    }

    public Builder outputWidth(int outputWidth) {
      this.outputWidth = outputWidth;
      return this;
    }

    public Builder outputHeight(int outputHeight) {
      this.outputHeight = outputHeight;
      return this;
    }

    public AliyunVideoParam build() {
      return new AliyunVideoParam(this);
    }
  }
}
