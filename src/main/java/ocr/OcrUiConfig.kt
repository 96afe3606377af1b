/*
 * Builds OCR SDK UI settings. The constructor fills config with the default camera screen style:
 * portrait-only fields are left unset, the title bar is hidden and green colours plus custom
 * button drawables are applied.
 */
package ocr

import com.tencent.ocr.sdk.common.CustomConfigUi
import ocr.plugin.ColorRes
import ocr.plugin.DrawableRes

class OcrUiConfig {
  /**
   * Set by initConfig, which the init block calls, so it is assigned before any outside access;
   * calling initConfig again replaces it.
   */
  lateinit var config: CustomConfigUi

  private var enabled = true

  init {
    initConfig()
  }

  /**
   * Returns a new portrait config for a custom permission dialog and leaves config untouched.
   */
  fun createPermissionConfig(title: String, detail: String): CustomConfigUi {
    val config = CustomConfigUi()
    config.isShowCustomPermissionDialog = true
    config.customPermissionDialogTitle = title
    config.customPermissionDialogDetail = detail
    config.isLandscape = false
    return config
  }

  /**
   * Returns a separate config with the album option removed and all other settings at their
   * defaults.
   */
  fun createRemoveAlbumConfig(): CustomConfigUi {
    val config = CustomConfigUi()
    config.isRemoveAlbum = true
    return config
  }

  fun initConfig() {
    config = CustomConfigUi()
    config.titleBarText = "测试识别信息"
    config.isShowTitleBar = false
    config.remindDialogText = "这里是一段提示文字信息"
    config.titleColor = ColorRes.pale_green
    config.cardFrameColor = ColorRes.pale_green
    config.successRemindTextColor = ColorRes.pale_green
    config.setLightImageResId(DrawableRes.config_ocr_light_on, DrawableRes.config_ocr_light_off)
    config.takePicturesResId = DrawableRes.config_ocr_take_pictures
    config.imageSelectResId = DrawableRes.config_ocr_photo_album
    config.isLandscape = true
  }

  fun setEnabled(value: Boolean) {
    enabled = value
  }

  companion object
}
