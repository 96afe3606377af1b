package com.torvatec.sde_mybmw_extensions.cytato

/**
 * What an SME message of the drive recorder carries for its stream: one of the H.265 parameter
 * sets or a frame.
 */
enum class AppRecordingDataType {
    VPS,
    SPS,
    PPS,
    FRAME
}
