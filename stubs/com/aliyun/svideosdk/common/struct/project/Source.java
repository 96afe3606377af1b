// Stand-in for the Aliyun short-video SDK's Source: a media file by path.
package com.aliyun.svideosdk.common.struct.project;

public class Source {
  private final String path;

  public Source(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
