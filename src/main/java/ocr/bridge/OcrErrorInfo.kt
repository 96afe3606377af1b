/*
 * Pairs a numeric error code with its localized message.
 */
package ocr.bridge

class OcrErrorInfo(
    val code: Int,
    val errorMessage: String
)
