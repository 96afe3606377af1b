// Stand-in for the Aliyun short-video SDK's VideoCodecs.
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
  H264_HARDWARE
}
