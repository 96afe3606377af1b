// Stand-in for the Tencent Cloud OCR SDK's UI settings of its camera screen (texts, colours,
// icons, orientation, permission dialog): it keeps what the app sets; no screen shows them here.
package com.tencent.ocr.sdk.common;

/**
 * Plain holder: each setter stores its field, setLightImageResId sets both light icons at once,
 * and a field never set stays false, null or 0.
 */
public class CustomConfigUi {
  private boolean showCustomPermissionDialog;
  private String customPermissionDialogTitle;
  private String customPermissionDialogDetail;
  private boolean landscape;
  private boolean removeAlbum;
  private String titleBarText;
  private boolean showTitleBar;
  private String remindDialogText;
  private int titleColor;
  private int cardFrameColor;
  private int successRemindTextColor;
  private int lightOnResId;
  private int lightOffResId;
  private int takePicturesResId;
  private int imageSelectResId;

  public boolean isShowCustomPermissionDialog() {
    return showCustomPermissionDialog;
  }

  public void setShowCustomPermissionDialog(boolean showCustomPermissionDialog) {
    this.showCustomPermissionDialog = showCustomPermissionDialog;
  }

  public String getCustomPermissionDialogTitle() {
    return customPermissionDialogTitle;
  }

  public void setCustomPermissionDialogTitle(String customPermissionDialogTitle) {
    this.customPermissionDialogTitle = customPermissionDialogTitle;
  }

  public String getCustomPermissionDialogDetail() {
    return customPermissionDialogDetail;
  }

  public void setCustomPermissionDialogDetail(String customPermissionDialogDetail) {
    this.customPermissionDialogDetail = customPermissionDialogDetail;
  }

  public boolean isLandscape() {
    return landscape;
  }

  public void setLandscape(boolean landscape) {
    this.landscape = landscape;
  }

  public boolean isRemoveAlbum() {
    return removeAlbum;
  }

  public void setRemoveAlbum(boolean removeAlbum) {
    this.removeAlbum = removeAlbum;
  }

  public String getTitleBarText() {
    return titleBarText;
  }

  public void setTitleBarText(String titleBarText) {
    this.titleBarText = titleBarText;
  }

  public boolean isShowTitleBar() {
    return showTitleBar;
  }

  public void setShowTitleBar(boolean showTitleBar) {
    this.showTitleBar = showTitleBar;
  }

  public void setRemindDialogText(String remindDialogText) {
    this.remindDialogText = remindDialogText;
  }

  public int getTitleColor() {
    return titleColor;
  }

  public void setTitleColor(int titleColor) {
    this.titleColor = titleColor;
  }

  public int getCardFrameColor() {
    return cardFrameColor;
  }

  public void setCardFrameColor(int cardFrameColor) {
    this.cardFrameColor = cardFrameColor;
  }

  public int getSuccessRemindTextColor() {
    return successRemindTextColor;
  }

  public void setSuccessRemindTextColor(int successRemindTextColor) {
    this.successRemindTextColor = successRemindTextColor;
  }

  public void setLightImageResId(int lightOnResId, int lightOffResId) {
    this.lightOnResId = lightOnResId;
    this.lightOffResId = lightOffResId;
  }

  public int getTakePicturesResId() {
    return takePicturesResId;
  }

  public void setTakePicturesResId(int takePicturesResId) {
    this.takePicturesResId = takePicturesResId;
  }

  public int getImageSelectResId() {
    return imageSelectResId;
  }

  public void setImageSelectResId(int imageSelectResId) {
    this.imageSelectResId = imageSelectResId;
  }
}
