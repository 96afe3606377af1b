/*
 * Connects a remote software upgrade session to the Flutter side by forwarding each listener
 * callback to the Flutter API on the main dispatcher. When a file is requested, Flutter is asked
 * for a local path. Its reply starts an upload that streams the file to the current adapter on the
 * IO dispatcher and reports every sent chunk back to Flutter. setAdapter must run before a
 * request's reply arrives, or the upload is skipped after the start notice is sent. An abort only
 * sets a flag on the shared uploader.
 */
package com.torvatec.car_connection.service.rsu

import logging.Logger as AppLog
import com.torvatec.car_connection.BridgeRSUUploadChunk
import com.torvatec.car_connection.BridgeRSUUploadFile
import com.torvatec.car_connection.service.SLF4jLogger
import com.torvatec.car_connection.service.cdp.CompanionDevicePairingManager
import com.sysalio.connected.sdk.remoting.rsu.RsuAdapter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import car.flutter.bridge.RemoteSoftwareUpgradeUploadServiceFlutterApi
import logging.logFlutterResult
import rsu.RemoteSoftwareUpgradeListener

class RemoteSoftwareUpgradeAdapterListenerImpl(
    private val remoteSoftwareUpgradeUploader: RemoteSoftwareUpgradeUploader,
    private val rsuFlutterApi: RemoteSoftwareUpgradeUploadServiceFlutterApi,
) :
    RemoteSoftwareUpgradeListener {

    @Volatile
    private var adapter: RsuAdapter? = null

    /**
     * The IO scope runs the blocking file upload. The main scope carries every Flutter API call.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    private val mainScope = CoroutineScope(Dispatchers.Main)

    private val logger = SLF4jLogger()

    override fun setAdapter(adapter: RsuAdapter?) {
        this.adapter = adapter
    }

    fun getAdapter(): RsuAdapter? {
        return adapter
    }

    /**
     * The start notice and the upload are launched independently, so the upload does not wait for
     * Flutter to acknowledge the notice. The adapter is captured once here and used for the whole
     * transfer.
     */
    private fun uploadRequestFile(rsuUploadFile: BridgeRSUUploadFile, filePath: String) {
        mainScope.launch {
            rsuFlutterApi.sendWillStartUpload(rsuUploadFile) { result ->
                logger.logFlutterResult(result, TAG)
            }
        }
        getAdapter()?.let {
            ioScope.launch {
                try {
                    // transferId arrived as an Int in onRequestFile and was widened to Long, so
                    // toInt() here gets back the same value. The data source is bounded by the
                    // fileSize that the SDK reported.
                    remoteSoftwareUpgradeUploader.upload(
                        it,
                        StreamRsuDataSource.open(
                            983040,
                            File(filePath),
                            rsuUploadFile.fileSize,
                        ),
                        rsuUploadFile.transferId.toInt(),
                    ) { length: Int, offset: Long ->
                        val uploadChunk = BridgeRSUUploadChunk(
                            rsuUploadFile,
                            length.toLong(),
                            offset,
                        )
                        // Each chunk gets its own coroutine, so the upload loop never blocks on
                        // Flutter. The length and offset come from the uploader for that chunk.
                        mainScope.launch {
                            rsuFlutterApi.sendDidUploadChunk(uploadChunk) { result ->
                                logger.logFlutterResult(
                                    result,
                                    TAG,
                                    "length=$length, offset=$offset",
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from opening the file or uploading ends up here. Flutter then
                    // gets a failure event for this transferId.
                    AppLog.error(e, "Uploading chunk failed: transferId=${rsuUploadFile.transferId} filePath=$filePath")
                    mainScope.launch {
                        rsuFlutterApi.sendDidFailUpload(rsuUploadFile) { result ->
                            logger.logFlutterResult(
                                result,
                                TAG,
                                "transferId=${rsuUploadFile.transferId}",
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onAbortRequestFile(transferId: Int) {
        AppLog.warn("Aborting requested file with transferId=$transferId")
        // The flag is set on the shared uploader, so it affects whichever upload that uploader is
        // running.
        remoteSoftwareUpgradeUploader.setAborted(true)
        // Only transferId is meaningful here. Name, size and hash are empty placeholders.
        val rsuUploadFile = BridgeRSUUploadFile(transferId.toLong(), "", 0L, "")
        mainScope.launch {
            rsuFlutterApi.sendDidAbortUpload(rsuUploadFile) { result ->
                logger.logFlutterResult(result, TAG, transferId = transferId.toString())
            }
        }
    }

    override fun onPreparationFinished() {
        AppLog.debug("Preparation finished")
        mainScope.launch {
            rsuFlutterApi.sendDidFinishPreparation { result ->
                logger.logFlutterResult(result, TAG)
            }
        }
    }

    override fun onReceivedFile(transferId: Int) {
        AppLog.debug("File received for transferId=$transferId")
        val rsuUploadFile = BridgeRSUUploadFile(transferId.toLong(), "", 0L, "")
        mainScope.launch {
            rsuFlutterApi.sendDidFinishUpload(rsuUploadFile) { result ->
                logger.logFlutterResult(result, TAG, transferId = transferId.toString())
            }
        }
    }

    override fun onRequestFile(fileName: String?, fileHash: String?, fileSize: Long, transferId: Int) {
        AppLog.debug("File requested with fileName=$fileName, fileHash=$fileHash, fileSize=$fileSize, transferId=$transferId")
        // A null name or hash becomes an empty string. fileSize is later used as the stream
        // length.
        val rsuUploadFile = BridgeRSUUploadFile(transferId.toLong(), fileName ?: "", fileSize, fileHash ?: "")
        // The zero length and offset carry no data. Flutter's reply supplies the file path in
        // it.path.
        val uploadChunk = BridgeRSUUploadChunk(rsuUploadFile, 0, 0)
        mainScope.launch {
            rsuFlutterApi.sendRequestedDataForChunk(uploadChunk) { result ->
                result.onSuccess {
                    AppLog.debug("Received file path for transferId=$transferId, fileName=$fileName, filePath=${it.path}")
                    // The upload starts only when Flutter replies successfully. On failure the
                    // request is just logged and nothing is sent.
                    uploadRequestFile(rsuUploadFile, it.path)
                }
                result.onFailure {
                    logger.error("Exception while reporting RequestDataForChunk to flutter: ${it.message}")
                }
            }
        }
    }

    companion object {

        /**
         * The tag is built from CompanionDevicePairingManager's simple name, so Flutter result
         * logs from this class appear under that name.
         */
        private val TAG = CompanionDevicePairingManager::class.java.simpleName
    }
}
