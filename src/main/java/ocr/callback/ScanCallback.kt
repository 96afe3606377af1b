package ocr.callback

/**
 * A caller's own handler of scan outcomes, handed to ScanLauncher.parseResult. The OCR plugin
 * answers Dart itself and hands none.
 */
interface ScanCallback
