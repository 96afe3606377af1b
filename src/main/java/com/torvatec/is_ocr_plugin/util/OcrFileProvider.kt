/*
 * Subclasses AndroidX FileProvider without overrides, inheriting its content-URI file sharing
 * unchanged.
 */
package com.torvatec.is_ocr_plugin.util

import androidx.core.content.FileProvider

class OcrFileProvider : FileProvider()
