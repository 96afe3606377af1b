// Stand-in for the Aliyun short-video SDK's VideoQuality.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
  HD
}
