package app.ocr.plugin

/** The strings of the OCR plugin and its scan screens. */
typealias ScanResources = com.fenmetix.R.string
