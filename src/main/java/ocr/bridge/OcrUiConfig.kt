/*
 * Builds CustomConfigUi objects for the Tencent OCR SDK. A default scan-screen config is created
 * at construction and exposed read-only through config, and createPermissionConfig and
 * createNoAlbumConfig build separate configs on each call.
 */
package ocr.bridge

import app.ocr.plugin.OcrIconRes
import com.fenmetix.R
import com.tencent.ocr.sdk.common.CustomConfigUi

class OcrUiConfig {

    companion object {}

    lateinit var config: CustomConfigUi //ui定制
        private set
    private var landscape = true    //默认为横屏


    init {
        // This runs at construction so config is set before any read; calling initConfig again
        // replaces config with a fresh default instance.
        initConfig()
    }

    /**
     * 权限引导界面配置
     */
    fun createPermissionConfig(title: String, details: String): CustomConfigUi {
        // Each call returns a new portrait config that does not share state with config.
        return CustomConfigUi().apply {
            isShowCustomPermissionDialog = true
            customPermissionDialogTitle = title
            customPermissionDialogDetail = details  //提醒文字
            isLandscape = false //竖屏
        }
    }

    /**
     * 无图库界面的基础配置，可在次基础上进行定制
     */
    fun createNoAlbumConfig(): CustomConfigUi {
        return CustomConfigUi().apply {
            isRemoveAlbum = true
        }
    }


    /**
     * 初始化配置，可根据自己需求进行修改
     */
    fun initConfig() {

        config = CustomConfigUi().apply {

            titleBarText = "测试识别信息"
            isShowTitleBar = false   //true 显示标题栏 false 不显示标题栏

            setRemindDialogText("这里是一段提示文字信息")

            // These colors are resource ids from R.color, not ARGB color values.
            titleColor = R.color.pale_green
            cardFrameColor = R.color.pale_green
            successRemindTextColor = R.color.pale_green

            setLightImageResId(OcrIconRes.config_ocr_light_on, OcrIconRes.config_ocr_light_off)

            takePicturesResId = OcrIconRes.config_ocr_take_pictures
            imageSelectResId = OcrIconRes.config_ocr_photo_album

            isLandscape = true
        }

    }

    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
    }


}
