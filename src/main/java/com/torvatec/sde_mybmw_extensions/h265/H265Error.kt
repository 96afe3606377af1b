package com.torvatec.sde_mybmw_extensions.h265

/**
 * An error status returned by the native H.265 to MP4 library.
 */
data class H265Error(val code: Int) {
    companion object {
        fun fromCode(code: Int): H265Error = H265Error(code)
    }
}
