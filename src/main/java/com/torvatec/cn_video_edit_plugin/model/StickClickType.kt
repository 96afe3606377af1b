package com.torvatec.cn_video_edit_plugin.model

/**
 * The kind of paster whose edit is open in the edit view; NONE when no edit is open.
 */
enum class StickClickType {
    NONE,
    GIF,
    IMAGE,
    TEXT,
}
