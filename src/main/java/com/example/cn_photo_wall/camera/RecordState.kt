package com.example.cn_photo_wall.camera

/** The recorder screen's steps: ready to record, recording (ING), and a clip recorded. */
enum class RecordState {
    READY,
    ING,
    COMPLETE,
}
