// Stand-in for the Aliyun short-video SDK's AliyunPasterBaseView: the on-screen view of a paster
// that its controller reads the placement from.
package com.aliyun.svideosdk.editor;

import android.graphics.Bitmap;
import android.text.Layout;
import android.view.View;
import com.aliyun.svideosdk.common.struct.project.Source;

public interface AliyunPasterBaseView {
  Bitmap getBackgroundBitmap();

  int getPasterCenterX();

  int getPasterCenterY();

  int getPasterHeight();

  float getPasterRotation();

  String getPasterTextFont();

  Source getPasterTextFontSource();

  int getPasterTextHeight();

  int getPasterTextOffsetX();

  int getPasterTextOffsetY();

  float getPasterTextRotation();

  int getPasterTextWidth();

  View getPasterView();

  int getPasterWidth();

  String getText();

  Layout.Alignment getTextAlign();

  int getTextBgLabelColor();

  int getTextColor();

  int getTextFixSize();

  int getTextMaxLines();

  int getTextPaddingX();

  int getTextPaddingY();

  int getTextStrokeColor();

  View getTextView();

  boolean isPasterMirrored();

  boolean isTextHasLabel();

  boolean isTextHasStroke();

  Bitmap transToImage();
}
