package com.torvatec.cn_video_edit_plugin.model

/**
 * What one recorded edit did, per kind of effect.
 */
enum class OperateType {
    GIF_ADD,
    GIF_REMOVE,
    GIF_CHANGE,
    IMAGE_ADD,
    IMAGE_REMOVE,
    IMAGE_CHANGE,
    TEXT_ADD,
    TEXT_REMOVE,
    TEXT_CHANG,
    MUSIC_ADD,
    MUSIC_REMOVE,
    MUSIC_CHANGE,
}
