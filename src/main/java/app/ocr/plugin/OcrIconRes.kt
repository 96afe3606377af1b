package app.ocr.plugin

/** The icons of the OCR plugin and its scan screens. */
typealias OcrIconRes = com.fenmetix.R.drawable
