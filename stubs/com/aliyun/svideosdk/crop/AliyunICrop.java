// Stand-in for the Aliyun short-video SDK's crop engine. It encodes nothing: startCrop checks the
// parameters and reports through the callback: an error (-1) when there are no parameters, the input
// file is missing or the range is empty, else progress 100 and completion with the range's length
// in ms, before startCrop returns.
package com.aliyun.svideosdk.crop;

import java.io.File;

public class AliyunICrop {
  private CropParam cropParam;
  private boolean useHW;
  private CropCallback cropCallback;

  public CropParam getCropParam() {
    return cropParam;
  }

  public void setCropParam(CropParam cropParam) {
    this.cropParam = cropParam;
  }

  public boolean isUseHW() {
    return useHW;
  }

  public void setUseHW(boolean useHW) {
    this.useHW = useHW;
  }

  public CropCallback getCropCallback() {
    return cropCallback;
  }

  public void setCropCallback(CropCallback cropCallback) {
    this.cropCallback = cropCallback;
  }

  public int startCrop() {
    CropParam param = cropParam;
    if (param == null
        || param.getInputPath() == null
        || !new File(param.getInputPath()).isFile()
        || param.getEndTime() <= param.getStartTime()) {
      if (cropCallback != null) {
        cropCallback.onError(-1);
      }
      return -1;
    }
    if (cropCallback != null) {
      cropCallback.onProgress(100);
      cropCallback.onComplete(param.getEndTime() - param.getStartTime());
    }
    return 0;
  }

  public void dispose() {
    cropCallback = null;
  }
}
