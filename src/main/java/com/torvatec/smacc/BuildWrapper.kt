package com.torvatec.smacc

import android.os.Build

/**
 * Wrapper for the manufacturer value of the Build class.
 */
data class BuildWrapper(val manufacturer: String = Build.MANUFACTURER)
