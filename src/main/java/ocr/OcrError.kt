/*
 * Holds a mutable numeric OCR error code and its message.
 */
package ocr

class OcrError(
  var code: Int,
  var errorMessage: String
)
