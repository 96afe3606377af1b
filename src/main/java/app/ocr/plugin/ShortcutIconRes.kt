package app.ocr.plugin

/** The colours of the OCR plugin and its scan screens. */
typealias ShortcutIconRes = com.fenmetix.R.color
