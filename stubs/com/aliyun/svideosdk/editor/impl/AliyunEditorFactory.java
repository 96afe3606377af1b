// Stand-in for the Aliyun short-video SDK's AliyunEditorFactory (the SDK's own spelling of
// "creat").
package com.aliyun.svideosdk.editor.impl;

import android.net.Uri;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.EditorCallBack;
import java.io.File;

public final class AliyunEditorFactory {
  private AliyunEditorFactory() {}

  /** projectUri: the project file the importer wrote. */
  public static AliyunIEditor creatAliyunEditor(Uri projectUri, EditorCallBack callBack) {
    return new AliyunIEditor(new File(projectUri.getPath()), callBack);
  }
}
