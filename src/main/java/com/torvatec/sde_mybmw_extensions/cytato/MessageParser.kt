/*
 * Turns an SME message into AppRecordingData by splitting its subject into a stream name and a
 * suffix that picks the data type; the payload passes through unchanged.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import app.connection2.SmeMessage

class MessageParser {
    // Parse by topic and map that to corresponding contents
    fun parse(smeMessage: SmeMessage): AppRecordingData? {
        val topic = smeMessage.subject
        val content = smeMessage.payload
        // Suffixes are tried in the order frame, sps, pps, vps, and a subject with none of them
        // yields null, which callers must skip. For example, "cam1_sps" gives stream "cam1" with
        // type SPS.
        return when {
            topic.endsWith("_frame") -> AppRecordingData(
                topic.removeSuffix("_frame"),
                AppRecordingDataType.FRAME,
                content
            )
            topic.endsWith("_sps") -> AppRecordingData(
                topic.removeSuffix("_sps"),
                AppRecordingDataType.SPS,
                content
            )
            topic.endsWith("_pps") -> AppRecordingData(
                topic.removeSuffix("_pps"),
                AppRecordingDataType.PPS,
                content
            )
            topic.endsWith("_vps") -> AppRecordingData(
                topic.removeSuffix("_vps"),
                AppRecordingDataType.VPS,
                content
            )
            else -> null
        }
    }
}
