package com.example.cn_photo_wall.camera

/** The camera the recorder films with. */
enum class Face {
    FRONT,
    REAR,
}
