package com.torvatec.is_ocr_plugin.common

/**
 * 签名返回异常
 */
class SigException(val eCode: Int = 0, val eDetail: String = "") : Exception()
