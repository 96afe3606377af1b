// Stand-in for the Aliyun short-video SDK's AliyunIPasterController: any overlay on the video.
package com.aliyun.svideosdk.editor;

public interface AliyunIPasterController {}
