// Stand-in for the Aliyun short-video SDK's CropParam: what to cut out of a video and how to encode
// it.
package com.aliyun.svideosdk.crop;

import android.graphics.Rect;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import java.util.concurrent.TimeUnit;

public class CropParam {
  private String inputPath;
  private String outputPath;
  private int outputWidth;
  private int outputHeight;
  private Rect cropRect;
  private long startTimeMs;
  private long endTimeMs;
  private VideoDisplayMode scaleMode;
  private int frameRate;
  private int gop;
  private VideoQuality quality;
  private VideoCodecs videoCodec;
  private int crf;

  public String getInputPath() {
    return inputPath;
  }

  public void setInputPath(String inputPath) {
    this.inputPath = inputPath;
  }

  public String getOutputPath() {
    return outputPath;
  }

  public void setOutputPath(String outputPath) {
    this.outputPath = outputPath;
  }

  public int getOutputWidth() {
    return outputWidth;
  }

  public void setOutputWidth(int outputWidth) {
    this.outputWidth = outputWidth;
  }

  public int getOutputHeight() {
    return outputHeight;
  }

  public void setOutputHeight(int outputHeight) {
    this.outputHeight = outputHeight;
  }

  public Rect getCropRect() {
    return cropRect;
  }

  public void setCropRect(Rect cropRect) {
    this.cropRect = cropRect;
  }

  public long getStartTime() {
    return startTimeMs;
  }

  public void setStartTime(long time, TimeUnit unit) {
    startTimeMs = unit.toMillis(time);
  }

  public long getEndTime() {
    return endTimeMs;
  }

  public void setEndTime(long time, TimeUnit unit) {
    endTimeMs = unit.toMillis(time);
  }

  public void setScaleMode(VideoDisplayMode scaleMode) {
    this.scaleMode = scaleMode;
  }

  public void setFrameRate(int frameRate) {
    this.frameRate = frameRate;
  }

  public void setGop(int gop) {
    this.gop = gop;
  }

  public void setQuality(VideoQuality quality) {
    this.quality = quality;
  }

  public void setVideoCodec(VideoCodecs videoCodec) {
    this.videoCodec = videoCodec;
  }

  public void setCrf(int crf) {
    this.crf = crf;
  }
}
