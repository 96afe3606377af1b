// Stand-in for the Aliyun short-video SDK's AliyunVodCompose, which renders a project into a video
// file. It encodes nothing: compose reports an error (-1) when the project file is missing, else
// progress 100 and completion, before it returns.
package com.aliyun.svideosdk.editor.impl;

import android.content.Context;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;
import java.io.File;

public class AliyunVodCompose {
  public int init(Context context) {
    return 0;
  }

  public int compose(String projectPath, String outputPath, AliyunIComposeCallBack callBack) {
    if (!new File(projectPath).isFile()) {
      callBack.onComposeError(-1);
      return -1;
    }
    callBack.onComposeProgress(100);
    callBack.onComposeCompleted();
    return 0;
  }

  public void release() {}
}
