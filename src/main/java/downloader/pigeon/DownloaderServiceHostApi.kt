/*
 * Declares the native operations Dart can call on the downloader and wires each one to its own
 * binary message channel. setUp registers one handler per operation under the shared name prefix,
 * the operation name and an optional suffix. Each handler casts the positional argument list to
 * typed values and calls the given implementation. It then replies with a one-element list on
 * success or with PigeonErrors.wrap output on any thrown error. Passing a null implementation to
 * setUp clears every handler, so setUp must run before Dart sends to these channels.
 */
package downloader.pigeon

import com.torvatec.downloader.downloader_plugin_flutter.DownloadState
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderMessageCodec
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderMetaData
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderSettings
import com.torvatec.downloader.downloader_plugin_flutter.FileDownload
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated interface from Pigeon that represents a handler of messages from Flutter.
 */
interface DownloaderServiceHostApi {
  /**
   * Each method runs inside a channel handler; anything it throws is caught there and returned to
   * Dart as an error reply instead of crashing the handler.
   */
  fun updateDownloaderSettings(settings: DownloaderSettings)
  fun updateDownloaderMetaData(metaData: DownloaderMetaData)
  /**
   * The handler passes the group id and the decoded list through unchanged, so an empty list
   * reaches this method as it is.
   */
  fun enqueueDownload(groupId: String, downloads: List<FileDownload>)
  fun pauseDownload(groupId: String)
  fun resumeDownload(groupId: String)
  fun cancelDownload(groupId: String)
  /**
   * The returned list is not flattened: it reaches Dart as the single element of the success
   * reply, for example [[a, b]].
   */
  fun getDownloadStatus(groupId: String): List<Any?>
  /**
   * The url and state are read from argument positions 1 and 2, after the group id at position 0.
   */
  fun acknowledgeCompleted(groupId: String, url: String, state: DownloadState)

  companion object {
    /** The codec used by DownloaderServiceHostApi. */
    val codec: MessageCodec<Any?> by lazy {
      // The lazy delegate returns the shared message codec, so the decoded arguments arrive as the
      // downloader's own types rather than raw maps.
      DownloaderMessageCodec
    }
    /** Sets up an instance of `DownloaderServiceHostApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: DownloaderServiceHostApi?, messageChannelSuffix: String = "") {
      // An empty suffix adds nothing, so the channel names match the unsuffixed ones; a suffix
      // such as "x" makes every name end in ".x".
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      // Each run block scopes one channel variable and repeats the same register-or-clear pattern
      // for one operation.
      run {
        val updateDownloaderSettingsChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceHostApi.updateDownloaderSettings$separatedMessageChannelSuffix", codec)
        // With a non-null api a handler is installed; with null the existing handler is removed,
        // which lets setUp also be used to detach an implementation.
        if (api != null) {
          updateDownloaderSettingsChannel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // A message whose first element is not a DownloaderSettings throws here, outside the
            // try block, so no error reply is built for it.
            val settingsArg = args[0] as DownloaderSettings
            var wrapped: List<Any?>
            // Catching Throwable rather than Exception means errors thrown by the implementation
            // are also returned to Dart as error replies.
            try {
              api.updateDownloaderSettings(settingsArg)
              // A list holding one null is the success reply for methods without a return value;
              // its length of one is what the sender checks.
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrap(exception)
            }
            // Exactly one reply is sent per message, on either the success path or the error path.
            reply.reply(wrapped)
          }
        } else {
          // Clearing the handler leaves Dart messages on this channel unanswered by native code.
          updateDownloaderSettingsChannel.setMessageHandler(null)
        }
      }
      run {
        val updateDownloaderMetaDataChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceHostApi.updateDownloaderMetaData$separatedMessageChannelSuffix", codec)
        if (api != null) {
          updateDownloaderMetaDataChannel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val metaDataArg = args[0] as DownloaderMetaData
            var wrapped: List<Any?>
            try {
              api.updateDownloaderMetaData(metaDataArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrap(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          updateDownloaderMetaDataChannel.setMessageHandler(null)
        }
      }
      run {
        val enqueueDownloadChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceHostApi.enqueueDownload$separatedMessageChannelSuffix", codec)
        if (api != null) {
          enqueueDownloadChannel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val groupIdArg = args[0] as String
            // This cast is unchecked for the element type, so a wrong element type only fails
            // later, when the implementation reads an element.
            val downloadsArg = args[1] as List<FileDownload>
            var wrapped: List<Any?>
            try {
              api.enqueueDownload(groupIdArg, downloadsArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrap(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          enqueueDownloadChannel.setMessageHandler(null)
        }
      }
      run {
        val pauseDownloadChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceHostApi.pauseDownload$separatedMessageChannelSuffix", codec)
        if (api != null) {
          pauseDownloadChannel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val groupIdArg = args[0] as String
            var wrapped: List<Any?>
            try {
              api.pauseDownload(groupIdArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrap(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          pauseDownloadChannel.setMessageHandler(null)
        }
      }
      run {
        val resumeDownloadChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceHostApi.resumeDownload$separatedMessageChannelSuffix", codec)
        if (api != null) {
          resumeDownloadChannel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val groupIdArg = args[0] as String
            var wrapped: List<Any?>
            try {
              api.resumeDownload(groupIdArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrap(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          resumeDownloadChannel.setMessageHandler(null)
        }
      }
      run {
        val cancelDownloadChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceHostApi.cancelDownload$separatedMessageChannelSuffix", codec)
        if (api != null) {
          cancelDownloadChannel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val groupIdArg = args[0] as String
            var wrapped: List<Any?>
            try {
              api.cancelDownload(groupIdArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrap(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          cancelDownloadChannel.setMessageHandler(null)
        }
      }
      run {
        val getDownloadStatusChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceHostApi.getDownloadStatus$separatedMessageChannelSuffix", codec)
        if (api != null) {
          getDownloadStatusChannel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val groupIdArg = args[0] as String
            var wrapped: List<Any?>
            try {
              // The returned value is wrapped in a one-element list, so the success reply keeps
              // the same length-one shape as the other operations.
              wrapped = listOf<Any?>(api.getDownloadStatus(groupIdArg))
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrap(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          getDownloadStatusChannel.setMessageHandler(null)
        }
      }
      run {
        val acknowledgeCompletedChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceHostApi.acknowledgeCompleted$separatedMessageChannelSuffix", codec)
        if (api != null) {
          acknowledgeCompletedChannel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val groupIdArg = args[0] as String
            val urlArg = args[1] as String
            // The state must already be decoded into a DownloadState by the shared codec; any
            // other value fails this cast.
            val stateArg = args[2] as DownloadState
            var wrapped: List<Any?>
            try {
              api.acknowledgeCompleted(groupIdArg, urlArg, stateArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrap(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // The same clearing applies to every operation, so a null api detaches all eight
          // handlers in one call.
          acknowledgeCompletedChannel.setMessageHandler(null)
        }
      }
    }
  }
}
