// Stand-in for the Aliyun short-video SDK's NativeParser, which probes a media file. It reads the
// container's metadata through Android's MediaMetadataRetriever: key 3 is the duration in
// microseconds, 6 the video width and 7 the height. A value it cannot read is "" (which does not
// parse as a number).
package com.aliyun.svideosdk.transcode;

import android.media.MediaMetadataRetriever;

public class NativeParser {
  private MediaMetadataRetriever retriever;

  public int init(String path) {
    retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      return 0;
    } catch (RuntimeException e) {
      retriever = null;
      return -1;
    }
  }

  public String getValue(int key) {
    if (retriever == null) {
      return "";
    }
    String value;
    switch (key) {
      case 3:
        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return value == null ? "" : Long.parseLong(value) * 1000 + "";
      case 6:
        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        break;
      case 7:
        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        break;
      default:
        value = null;
    }
    return value == null ? "" : value;
  }

  public void release() {
    if (retriever != null) {
      try {
        retriever.release();
      } catch (Exception ignored) {
        // Nothing to free.
      }
      retriever = null;
    }
  }

  public void dispose() {
    release();
  }
}
