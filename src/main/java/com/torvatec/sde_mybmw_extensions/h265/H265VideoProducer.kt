/*
 * Feeds H265 frames one at a time into an H265Stream made by the factory for filePath, and counts
 * the frames and bytes written. The vps, sps and pps fields must be set before the first addFrame.
 * That call builds the converter and prepends all three sets to the frame. Later frames go
 * straight through until closeConverter runs or a failure drops the converter.
 */
package com.torvatec.sde_mybmw_extensions.h265

import app.h265.H265Stream
import app.h265.H265ToMp4ConverterFactory

class H265VideoProducer(
    val filePath: String,
    private val converterFactory: H265ToMp4ConverterFactory
) {
    /**
     * Set on the first addFrame and never cleared, so every later call takes the non-first branch,
     * even after the converter has been dropped or closed.
     */
    private var firstFrame: ByteArray? = null
    private var converter: H265Stream? = null
    var vps: ByteArray? = null
    var sps: ByteArray? = null
    var pps: ByteArray? = null

    var frameCount: Int = 0
        private set
    var processedDataSize = 0L

    fun addFrame(frame: ByteArray) {
        try {
            if (firstFrame == null) {
                firstFrame = frame
                converter = createConverter()
                // The first frame is written prefixed with the VPS, SPS and PPS parameter sets
                vps.let { vps ->
                    sps.let { sps ->
                        pps.let { pps ->
                            if (vps == null || sps == null || pps == null) throw H265VideoProducerError.MissingParameterSet("VPS: $vps, SPS: $sps, PPS: $pps")
                            // The byte count includes the parameter sets: a 24-byte VPS, 40-byte
                            // SPS, 8-byte PPS and 1000-byte frame add 1072 to processedDataSize.
                            converter?.let { writeFrame(vps + sps + pps + frame, it) }
                        }
                    }
                }
            } else {
                writeFrame(frame, converter ?: throw H265VideoProducerError.NoConverter())
            }

            frameCount++
        } catch (e: Exception) {
            // Dropping the converter makes every later addFrame throw NoConverter, and frameCount
            // is not incremented for the frame that failed.
            converter = null
            throw e
        }
    }

    private fun writeFrame(frame: ByteArray, converter: H265Stream) {
        converter.add(frame)
        processedDataSize += frame.size
    }

    fun closeConverter() {
        converter?.close()
        converter = null
    }

    private fun createConverter(): H265Stream {
        val sps = this.sps
        val pps = this.pps

        if (sps == null || pps == null) throw H265VideoProducerError.MissingParameterSet("SPS: $sps, PPS: $pps")

        return converterFactory.create(filePath, sps, pps)
    }

    override fun toString(): String {
        return "H265VideoProducer(filePath='$filePath', frameCount=$frameCount, processedDataSize=$processedDataSize)"
    }
}
