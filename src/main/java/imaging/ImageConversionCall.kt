/*
 * Handles a Flutter method-channel request to convert an image, either into an in-memory byte
 * array or into a file at a target path. Each entry point queues its work on the shared executor
 * inherited from ImageResultReplier, so the conversion runs off the calling thread. The worker
 * reads positional arguments, picks a format handler by code and, when asked, adds the image's
 * EXIF orientation to the requested rotation. It then streams the handler's output to the chosen
 * destination. Success replies with the bytes or the target path, while an unknown format, a
 * failed EXIF read or a conversion that throws replies null.
 */
package imaging

import android.content.Context
import logging.Logger as Diagnostics
import handlers.HandlerRegistry
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import settings.DebugSettings
import exif.ExifRotation

/**
 * Holds the incoming call, and hands the result to the superclass, so answers go through its
 * single main-thread reply.
 */
internal class ImageConversionCall(
    val call: MethodCall,
    result: MethodChannel.Result,
) : ImageResultReplier(result) {

    /**
     * Returns at once; the converted bytes arrive later through reply from a pool thread.
     */
    fun convertToBytes(context: Context) {
        executor.execute {
            runConvertToBytes(this, context)
        }
    }

    fun convertToFile(context: Context) {
        executor.execute {
            runConvertToFile(this, context)
        }
    }

    /**
     * Arguments are positional and the layout differs from runConvertToFile: here index 4 is the
     * caller's rotation and there is no target path.
     */
    private fun runConvertToBytes(call: ImageConversionCall, context: Context) {
        val args = call.call.arguments as List<*>
        val path = args[0] as String
        val w = args[1] as Int
        val h = args[2] as Int
        val q = args[3] as Int
        val r = args[4] as Int
        val autoCorrection = args[5] as Boolean
        val formatCode = args[6] as Int
        val keepExif = args[7] as Boolean
        val inSampleSize = args[8] as Int
        val minWidth = args[9] as Int

        // The handler is looked up before any file is read, so an unknown format code replies null
        // without touching the source.
        val handler = HandlerRegistry.getHandler(formatCode)
        if (handler == null) {
            Diagnostics.log("No support format.")
            call.reply(null)
            return
        }
        // The whole source file is loaded into memory to read its orientation, and if that read or
        // parse throws, the request replies null rather than converting uncorrected.
        val exifR = if (autoCorrection) {
            try {
                ExifRotation.fromBytes(File(path).readBytes())
            } catch (e: Exception) {
                if (DebugSettings.logger.isEnabled()) {
                    e.printStackTrace()
                }
                call.reply(null)
                return
            }
        } else {
            0
        }
        // A quarter-turn orientation swaps the target width and height.
        val exifW: Int
        val exifH: Int
        if (exifR == 90 || exifR == 270) {
            exifW = h
            exifH = w
        } else {
            exifW = w
            exifH = h
        }
        // The two rotations add: a caller value of 90 on an image whose EXIF reports 90 passes 180
        // to the handler.
        val rotation = r + exifR
        // The encoded output is buffered here and sent only after the handler returns without
        // throwing.
        val os = ByteArrayOutputStream()
        try {
            handler.convert(
                context,
                path,
                os,
                exifW,
                exifH,
                q,
                rotation,
                keepExif,
                inSampleSize,
                minWidth,
            )
            call.reply(os.toByteArray())
        } catch (e: Exception) {
            if (DebugSettings.logger.isEnabled()) {
                e.printStackTrace()
            }
            call.reply(null)
        } finally {
            os.close()
        }
    }

    /**
     * The target path sits at index 4, so every later argument shifts by one compared with the
     * bytes variant, ending at index 10.
     */
    private fun runConvertToFile(call: ImageConversionCall, context: Context) {
        val args = call.call.arguments as List<*>
        val path = args[0] as String
        var w = args[1] as Int
        var h = args[2] as Int
        val q = args[3] as Int
        val targetPath = args[4] as String
        val r = args[5] as Int
        val autoCorrection = args[6] as Boolean
        // The EXIF read happens before the format check, so with correction on, an unsupported
        // format still reads the source before replying null.
        val exifR = if (autoCorrection) {
            try {
                ExifRotation.fromFile(File(path))
            } catch (e: Exception) {
                if (DebugSettings.logger.isEnabled()) {
                    e.printStackTrace()
                }
                call.reply(null)
                return
            }
        } else {
            0
        }
        val formatCode = args[7] as Int
        val keepExif = args[8] as Boolean
        val inSampleSize = args[9] as Int
        val minWidth = args[10] as Int

        // Stays null until the target file is opened, so finally closes only a stream that was
        // actually created.
        var os: OutputStream? = null
        val handler = HandlerRegistry.getHandler(formatCode)
        if (handler == null) {
            Diagnostics.log("No support format.")
            call.reply(null)
            return
        }
        // A quarter-turn orientation swaps the target width and height.
        if (exifR == 90 || exifR == 270) {
            val t = w
            w = h
            h = t
        }
        val rotation = r + exifR
        try {
            // FileOutputStream creates or truncates the target before the handler writes anything
            // into it.
            os = FileOutputStream(File(targetPath))
            handler.convert(
                context,
                path,
                os,
                w,
                h,
                q,
                rotation,
                keepExif,
                inSampleSize,
                minWidth,
            )
            // Success answers with the target path rather than the image data.
            call.reply(targetPath)
        } catch (e: Exception) {
            if (DebugSettings.logger.isEnabled()) {
                e.printStackTrace()
            }
            call.reply(null)
        } finally {
            os?.close()
        }
    }
}
