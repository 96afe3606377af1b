/*
 * Schedules file downloads as WorkManager one-time requests, one per download entity and tagged
 * with its group id, and mirrors WorkManager state and progress into the download database.
 * setQueue persists new entities. enqueueGroupWork then builds the requests, stores each request
 * id on its entity and starts a per-group LiveData observer. The observer maps WorkInfo updates
 * back to entities by that id, saves state and byte counts, and sends throttled group status to
 * the listener. ConnectivityInfoProvider and a DownloadWatcher decide whether active downloads
 * show as QUEUED/DOWNLOADING or as WAITING_FOR_NETWORK. The observer maps and the cached cellular
 * flag are shared state guarded by the instance lock, and observer bodies run one at a time on a
 * single-parallelism dispatcher.
 */
package com.torvatec.downloader.services.work

import android.content.Context
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.workDataOf
import com.torvatec.downloader.models.DownloadStateInternal
import com.torvatec.downloader.models.DownloadStateInternal.DOWNLOADING
import com.torvatec.downloader.models.DownloadStateInternal.DOWNLOAD_FINISHED
import com.torvatec.downloader.models.DownloadStateInternal.FAILED
import com.torvatec.downloader.models.DownloadStateInternal.PAUSED
import com.torvatec.downloader.models.DownloadStateInternal.QUEUED
import com.torvatec.downloader.models.DownloadStateInternal.UNKNOWN
import com.torvatec.downloader.models.DownloadStateInternal.WAITING_FOR_NETWORK
import com.torvatec.downloader.services.ConnectivityInfoProvider
import com.torvatec.downloader.services.ConnectivityListener
import com.torvatec.downloader.services.DownloadService
import com.torvatec.downloader.services.DownloadWatcher
import app.download.DownloadDao
import app.download.SettingsDao
import download.entity.DownloadEntity
import download.entity.DownloadGroupStatus
import download.entity.DownloadRequest
import download.entity.DownloadWithHeaderFieldEntity
import download.entity.HeaderFieldEntity
import download.entity.SettingsEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.Logger
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

internal class WorkManagerService(
    private val context: Context,
    private val downloadsDao: DownloadDao,
    private val settingsDao: SettingsDao,
    private val logger: Logger,
    private val connectivityInfoProvider: ConnectivityInfoProvider,
    backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : DownloadService, ConnectivityListener {

    /**
     * LiveData observeForever and removeObserver must be called on the main thread, so every
     * observer registration and removal is launched here.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val backgroundScope = CoroutineScope(backgroundDispatcher)
    /**
     * One shared single-parallelism view of the background dispatcher, so observer bodies for all
     * groups never run at the same time and can mutate their captured state without further
     * locking.
     */
    private val limitedDispatcher = backgroundDispatcher.limitedParallelism(1)
    private val downloadWatcher = DownloadWatcher(logger)
    /**
     * Kept in step with liveDataByGroupId: an entry in both maps means the group is observed, and
     * removeDownloadStatusObserver clears both together.
     */
    val observersByGroupId = HashMap<String, Observer<List<WorkInfo>>>()
    private val liveDataByGroupId = HashMap<String, LiveData<List<WorkInfo>>>()
    /**
     * Null until the setting is first read; setWifiOnly overwrites it, so later reads skip the
     * settings DAO.
     */
    private var allowCellularCache: Boolean? = null
    var listener: DownloadService.DownloadCallback? = null
    /**
     * Evaluated on every read, so callers copy it into a local once to give every download in a
     * batch the same state.
     */
    val initialState get() = if(hasNetworkConnection()) QUEUED else WAITING_FOR_NETWORK
    /**
     * Each request's destination path is resolved against this directory under external app
     * storage, and resolveInDownloadDirectory rejects paths that leave it.
     */
    val downloadDirectory get() = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "downloader")

    companion object {
        // Ordered by precedence for aggregateGroupState: the first state present in a group wins,
        // so a single PAUSED file makes the whole group PAUSED.
        val statePriority = listOf(
            PAUSED,
            WAITING_FOR_NETWORK,
            DOWNLOADING,
            QUEUED,
            FAILED
        )
    }

    init {
        // Runs off the constructor's thread; if ensureDownloadDirectory throws, the later startup
        // steps in this block do not run.
        backgroundScope.launch {
            ensureDownloadDirectory()
            updateStatesForConnectivity()
            observeAllGroups()
            // Monitoring starts only when at least one stored group got an observer; with no
            // groups it stays off until a later call starts it.
            if (observersByGroupId.isNotEmpty()) {
                connectivityInfoProvider.startMonitoring(allowCellular = isCellularAllowed(), listener = this@WorkManagerService, watcher = downloadWatcher)
            }
        }
    }

    fun cancelDownloadItem(download: DownloadEntity) {
        val uniqueDownloadId = download.uniqueDownloadId
        // A null or non-UUID id cancels nothing, but the entity is still deleted through the DAO.
        uniqueDownloadId?.let { uuid ->
            val workManagerId: UUID? = try {
                UUID.fromString(uuid)
            } catch (iae: IllegalArgumentException) {
                logger.warn("[Android] $uuid is not a valid UUID")
                null
            }
            logger.debug("[Android] Canceling DownloadItem with id: $uuid")
            workManagerId?.also {
                // The cancel is posted to the main thread, while the DAO delete below runs at once
                // on the caller's thread, so the row can be gone before the work is cancelled.
                mainScope.launch { WorkManager.getInstance(context).cancelWorkById(it) }
            }
        }
        downloadsDao.deleteDownload(download)
    }

    fun createWorkRequest(item: DownloadWithHeaderFieldEntity): WorkRequest {
        // Throws IllegalArgumentException when relativePath escapes the download directory, so no
        // request is built for it.
        val destination = resolveInDownloadDirectory(item.download.relativePath)
        val parent = destination.parentFile
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
        // Each header becomes its own input key with a HEADER_ prefix, e.g. header Range=bytes=0-
        // is stored as HEADER_Range.
        val inputData = workDataOf(
            "DOWNLOAD_URL" to item.download.url,
            "DESTINATION_PATH" to destination.absolutePath,
            *item.headerFields.map { "HEADER_${it.key}" to it.value }.toTypedArray(),
        )
        // The network constraint is fixed when the request is built; changing the cellular setting
        // therefore needs rescheduleRunningDownloads to build new requests.
        val constraints = Constraints.Builder().setRequiredNetworkType(
            if (isCellularAllowed()) NetworkType.CONNECTED else NetworkType.UNMETERED
        )
        // The group id tag lets cancelAllWorkByTag and getWorkInfosByTagLiveData address every
        // file of a group at once.
        return OneTimeWorkRequestBuilder<DownloadWorker>().setInputData(inputData)
            .addTag(item.download.groupId).setConstraints(constraints.build())
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10_000L,
                TimeUnit.MILLISECONDS
            ).build()
    }

    private fun resolveInDownloadDirectory(relativePath: String): File {
        val baseDir = downloadDirectory
        val destination = File(baseDir, relativePath)
        // Both sides are canonicalized so ".." segments and symlinks are resolved first; "a/b.bin"
        // passes, "../x.bin" resolves above the base and fails the require.
        val canonicalBase = baseDir.canonicalFile.toPath()
        require(destination.canonicalFile.toPath().startsWith(canonicalBase)) {
            "[Android] $relativePath resolves outside of ${baseDir.absolutePath}"
        }
        return destination
    }

    fun enqueueGroupWork(groupId: String) {
        // An empty result logs zero downloads and then enqueues nothing and starts no observer.
        val downloads = downloadsDao.findByPackageId(groupId)
        logger.info("[Android] CreateWorkRequests for $groupId with ${downloads.size} downloads")

        if (downloads.isNotEmpty()) {
            val workRequests = mutableListOf<WorkRequest>()
            val changedItems = ArrayList<DownloadEntity>(downloads.size)

            downloads.forEach { item: DownloadWithHeaderFieldEntity ->
                val workRequest = createWorkRequest(item)

                // The request id written here is the key the group observer uses to match WorkInfo
                // updates back to this entity.
                item.download.uniqueDownloadId = workRequest.id.toString()
                workRequests += workRequest
                changedItems += item.download
            }

            // persist the updated uniqueDownloadId
            downloadsDao.updateAll(changedItems)
            logger.info("[Android] Enqueuing ${workRequests.size} requests")
            // Runs after updateAll because the observer builds its id map from the database; an
            // entity still without an id would only be logged and never tracked.
            observeGroupStatus(groupId)

            WorkManager.getInstance(context).enqueue(workRequests)
        }
    }

    fun isCellularAllowed(): Boolean {
        // Returns the cached value when present; otherwise reads the setting once and caches it.
        allowCellularCache?.let { return it }

        var setting = settingsDao.getSetting("allowCellular")
        // A missing setting is stored as false, so by default requests require an unmetered
        // network.
        if (setting == null) {
            setting = SettingsEntity("allowCellular", encodeCellularFlag(false))
            settingsDao.insertSetting(setting)
        }

        val flag = parseCellularFlag(setting.value)
        allowCellularCache = flag
        return flag
    }

    fun hasNetworkConnection(): Boolean {
        // Once the watcher is triggered, provider's isConnectionAllowed is used instead of
        // isConnectedNow; if that disallows the connection, the trigger is cleared and false is
        // returned.
        if (downloadWatcher.isTriggered()) {
            if (!connectivityInfoProvider.isConnectionAllowed) {
                downloadWatcher.clearTriggered()
                return false
            }
            return true
        }
        return connectivityInfoProvider.isConnectedNow
    }

    // Read and sent under one lock, so reports reach the listener in the order they were read.
    @Synchronized
    fun notifyGroupStatus(groupId: String) {
        val status = getTask(groupId)
        listener?.also {
            it.onTaskChanged(status)
        }
    }

    fun ensureDownloadDirectory() {
        // Creates the downloader folder under internal files storage; error() throws
        // IllegalStateException when a plain file holds the name or mkdirs fails.
        val downloadDir = File(context.filesDir, "downloader")
        if (downloadDir.exists()) {
            if (!downloadDir.isDirectory) error("[Android] ${downloadDir.absolutePath} already exists and is not a directory")
        } else {
            if (!downloadDir.mkdirs()) {
                error("[Android] Unable to create directory: ${downloadDir.absolutePath}")
            }
        }
    }

    @Synchronized
    fun observeGroupStatus(groupId: String) {
        // Returns early for an observed group, so callers that need a fresh id map call
        // removeDownloadStatusObserver first.
        if (observersByGroupId.contains(groupId)) {
            logger.info("[Android] Not recreating observer for $groupId")
            return
        }
        logger.info("[Android] Creating new observer for $groupId")
        // Seeds the observer's previous network state, so the first update only counts as a change
        // if connectivity differs from now.
        var previousIsWaitingForNetwork = !hasNetworkConnection()

        var lastUpdateTimestamp: Long? = null
        // downloads of the group keyed by their WorkManager request id
        val downloadsByDownloadId = HashMap<String, DownloadEntity>()
        // A snapshot of the group's entities taken at creation; the observer updates these same
        // objects in place and saves them, and requests enqueued later are not in it.
        downloadsDao.findByGroupId(groupId).forEach { download ->
            if (download.uniqueDownloadId == null) {
                logger.error("[Android] Download not yet enqueued: $groupId ${trimUrl(download.url)}")
            } else downloadsByDownloadId[download.uniqueDownloadId!!] = download
        }
        val observer = Observer<List<WorkInfo>> { workInfoList ->
            backgroundScope.launch(limitedDispatcher) {
                if (workInfoList.isNullOrEmpty()) {
                    return@launch
                }

                var isWaitingForNetwork = !hasNetworkConnection()
                // only update the group status if the downloads have actually changed
                var didUpdateGroup = false
                workInfoList.forEach { workInfo: WorkInfo ->
                    if (workInfo.state == WorkInfo.State.CANCELLED) return@forEach

                    // Progress is empty before a worker reports, so this reads 0 for queued or
                    // finished work.
                    val downloadedBytes = workInfo.progress.getLong("DOWNLOADED_BYTES", 0L)
                    // skip running workers that have not reported any progress yet
                    if (downloadedBytes == 0L && workInfo.state == WorkInfo.State.RUNNING) return@forEach

                    val download = downloadsByDownloadId[workInfo.id.toString()]

                    if (workInfo.state == WorkInfo.State.RUNNING && download == null) {
                        val downloadUrl = workInfo.progress.getString("DOWNLOAD_URL")
                        logger.warn("[Android] Progress Update: Did not find running download for $groupId-${downloadUrl?.let { trimUrl(it) }}: ${workInfo.id}")
                    }

                    if (download == null || download.state == DOWNLOAD_FINISHED) return@forEach

                    var newState = toDownloadState(workInfo.state)

                    // Queued or running work is shown as WAITING_FOR_NETWORK while no usable
                    // connection is known, whatever WorkManager reports.
                    if (isWaitingForNetwork && (workInfo.state == WorkInfo.State.ENQUEUED || workInfo.state == WorkInfo.State.RUNNING)) newState = WAITING_FOR_NETWORK

                    // download is running while connection should be blocked
                    if (isWaitingForNetwork && workInfo.state == WorkInfo.State.RUNNING) {
                        // A running worker whose reported bytes exceed the stored count is
                        // evidence of a working connection; once countDown() returns true the
                        // watcher is triggered if the connection is allowed, and the counter is
                        // reset either way.
                        if ((download.downloadedBytes ?: 0L) < downloadedBytes && downloadWatcher.countDown()) {
                            // trigger the watcher only if the connection allows downloading
                            if (connectivityInfoProvider.isConnectionAllowed) {
                                logger.warn("[Android] Running download found while hasNetworkConnectionForDownloading=false. Triggering DownloadWatcher")
                                downloadWatcher.markTriggered()
                                isWaitingForNetwork = false
                            }
                            downloadWatcher.resetCounter()
                        }
                    }

                    // DOWNLOADING is exempt so repeated RUNNING updates still reach the progress
                    // check below.
                    if (download.state == newState && newState != DOWNLOADING) return@forEach // skip further processing if state has not changed
                    download.state = newState

                    when (newState) {
                        DOWNLOADING, WAITING_FOR_NETWORK -> {
                            val dbBytesPrev = download.downloadedBytes
                            // E.g. stored 500 and reported 800 saves 800; stored and reported both
                            // 800 skips the entity with no write and no group update.
                            if (dbBytesPrev == null || downloadedBytes != dbBytesPrev) {
                                download.downloadedBytes = downloadedBytes
                            } else {
                                logger.info("[Android] Download progress did not change for ${trimUrl(download.url)}, $downloadedBytes")
                                return@forEach // skip further processing if progress has not changed
                            }
                        }

                        DOWNLOAD_FINISHED -> {
                            // Output data is preferred; the last progress value is the fallback. A
                            // mismatch with a known totalSizeBytes is then overwritten with
                            // totalSizeBytes.
                            download.downloadedBytes = workInfo.outputData.getLong("DOWNLOADED_BYTES", downloadedBytes)
                            logger.info("[Android] Chunk: ${download.url} Step: RSU-Chunk-Step-1-didFinishDownloading groupId: ${download.groupId} id=${workInfo.id}")
                            if (download.totalSizeBytes != null && download.downloadedBytes != download.totalSizeBytes) {
                                logger.info("[Android] Download finished but downloadedBytes do not match totalBytes. Correction done. id=${workInfo.id} url=${download.url}")
                                download.downloadedBytes = download.totalSizeBytes
                            }
                        }

                        FAILED -> {
                            logger.info("[Android] FAILED id=${workInfo.id} url=${download.url}")
                        }

                        QUEUED -> {
                            // ignore
                        }

                        else -> {
                            logger.info("[Android] unhandled state: $newState id=${workInfo.id} url=${download.url}")
                        }
                    }
                    didUpdateGroup = true
                    downloadsDao.updateDownload(download)

                    // notify when the download finishes - with either success or failure
                    if (download.state.isFinalState()) {
                        backgroundScope.launch {
                            listener?.onFileReady(download.groupId, download.url, download.state == DOWNLOAD_FINISHED, download.downloadedBytes)
                        }
                    }
                }

                // A change triggers bulk DAO updates: going offline moves QUEUED and DOWNLOADING
                // rows to WAITING_FOR_NETWORK, and coming back moves WAITING_FOR_NETWORK rows to
                // QUEUED.
                val networkStateChanged = previousIsWaitingForNetwork != isWaitingForNetwork
                if (networkStateChanged) {
                    logger.info("[Android] IsWaitingForNetwork Changed from $previousIsWaitingForNetwork to $isWaitingForNetwork for $groupId")
                    previousIsWaitingForNetwork = isWaitingForNetwork
                    if (isWaitingForNetwork) {
                        downloadsDao.updateStateByGroup(groupId, listOf(QUEUED, DOWNLOADING), WAITING_FOR_NETWORK)
                    } else {
                        downloadsDao.updateStateByGroup(groupId, listOf(WAITING_FOR_NETWORK), QUEUED)
                    }
                    didUpdateGroup = true
                }

                // check if all downloads for group are finished
                val allDownloadsFinished = downloadsByDownloadId.values.all { it.state.isFinalState() }
                if (allDownloadsFinished) {
                    logger.info("[Android] Everything in groupId $groupId is finished")
                    // Takes the instance lock so the observer removal and the emptiness check are
                    // not interleaved with setQueue or other locked methods changing the maps.
                    synchronized(this@WorkManagerService) {
                        removeDownloadStatusObserver(groupId)
                        if (observersByGroupId.isEmpty()) {
                            connectivityInfoProvider.stopMonitoring()
                        }
                    }
                }
                if (didUpdateGroup || allDownloadsFinished) {
                    val currentTimestamp = System.currentTimeMillis()
                    val sendProgressUpdateWithoutThrottle = allDownloadsFinished || networkStateChanged
                    // Regular updates are at most one per 500 ms: with a last send at 1000, an
                    // update at 1400 is dropped (900 <= 1000) and one at 1600 is sent; final and
                    // network-change updates bypass this.
                    if (!sendProgressUpdateWithoutThrottle && lastUpdateTimestamp != null && currentTimestamp - 500 <= lastUpdateTimestamp!!) {
                        logger.debug("[Android] Progress Update $groupId not send: sendProgressUpdateWithoutThrottle=$sendProgressUpdateWithoutThrottle")
                    } else {
                        logger.info("[Android] Progress Update $groupId send")
                        lastUpdateTimestamp = currentTimestamp
                        backgroundScope.launch {
                            notifyGroupStatus(groupId)
                        }
                    }
                } else {
                    logger.debug("[Android] Progress Update $groupId not send: didUpdateGroup=$didUpdateGroup")
                }
            }
        }

        // Registration happens under the lock, but observeForever itself runs later on the main
        // thread.
        if (!observersByGroupId.containsKey(groupId)) {
            observersByGroupId[groupId] = observer
            val workInfoLiveData: LiveData<List<WorkInfo>> = WorkManager.getInstance(context).getWorkInfosByTagLiveData(groupId)
            liveDataByGroupId[groupId] = workInfoLiveData
            mainScope.launch {
                workInfoLiveData.observeForever(observer)
                }
        }
    }

    // Locked with setQueue, so it never sees a new group before its work ids are persisted.
    @Synchronized
    fun observeAllGroups() {
        // getAllDownloads yields group ids here, one observer per group.
        downloadsDao.getAllDownloads().forEach { groupId: String ->
            observeGroupStatus(groupId)
        }
    }

    @Synchronized
    fun removeDownloadStatusObserver(groupId: String) {
        val observer = observersByGroupId.remove(groupId)
        val workInfoLiveData = liveDataByGroupId.remove(groupId)
        if (observer != null) {
            mainScope.launch {
                // The LiveData is removed from its map together with the observer, so the pair is
                // detached even though removal runs later on the main thread.
                workInfoLiveData?.removeObserver(observer)
            }
        }
    }

    fun rescheduleRunningDownloads() {
        // Selects every download still in an active state, whatever its group.
        val runningDownloads = downloadsDao.findByIdList(listOf(QUEUED, DOWNLOADING, WAITING_FOR_NETWORK))

        val groupsById = runningDownloads.groupBy { it.download.groupId }

        logger.info("[Android] Reschedule ${runningDownloads.size} running downloads for ${groupsById.keys}")

        // With nothing to reschedule only the cellular flag is passed on; otherwise monitoring is
        // started with the current flag.
        if (runningDownloads.isEmpty()) {
            connectivityInfoProvider.setAllowCellular(isCellularAllowed())
        } else {
            connectivityInfoProvider.startMonitoring(allowCellular = isCellularAllowed(), listener = this, watcher = downloadWatcher)
        }

        // replace currently running download-request
        val workManager = WorkManager.getInstance(context)
        // Read once so every rescheduled download gets the same initial state.
        val initialState = initialState
        val workRequests = mutableListOf<WorkRequest>()
        val changedItems = ArrayList<DownloadEntity>(runningDownloads.size)

        runningDownloads.forEach { item ->
            val download = item.download
            logger.debug("[Android] Canceling download with id: ${download.uniqueDownloadId}")
            download.uniqueDownloadId?.also {
                // The old request is cancelled before its replacement is built, so a file never
                // has two live requests with different constraints.
                workManager.cancelWorkById(UUID.fromString(it))
            }

            val workRequest = createWorkRequest(item)

            download.state = initialState
            download.uniqueDownloadId = workRequest.id.toString()
            workRequests += workRequest
            changedItems += download
        }
        // persist the updated uniqueDownloadId
        downloadsDao.updateAll(changedItems)

        // Observers are recreated after updateAll so their id maps hold the new request ids, and
        // status is sent right away with the reset states.
        groupsById.keys.forEach {
            removeDownloadStatusObserver(it)
            observeGroupStatus(it)
            notifyGroupStatus(it)
        }

        if (workRequests.isNotEmpty()) {
            workManager.enqueue(workRequests)
        }
    }

    fun trimUrl(url: String): String {
        // Keeps the last six characters for logs: "abcdefghij" becomes "efghij", a seven-character
        // url drops its first character, and anything shorter is returned whole.
        return if (url.length >= 7) url.substring(url.length - 6) else url
    }

    fun parseCellularFlag(bytes: ByteArray): Boolean {
        // Only a first byte of exactly 1 means true: [1] is true, while [0], [2] and an empty
        // array are false.
        return bytes.isNotEmpty() && bytes[0] == 1.toByte()
    }

    fun encodeCellularFlag(flag: Boolean) = byteArrayOf(if (flag) 1.toByte() else 0.toByte())

    /**
     * CANCELLED maps to PAUSED, but the group observer skips cancelled work before calling this.
     */
    fun toDownloadState(state: WorkInfo.State): DownloadStateInternal = when (state) {
        WorkInfo.State.ENQUEUED -> QUEUED
        WorkInfo.State.RUNNING -> DOWNLOADING
        WorkInfo.State.SUCCEEDED -> DOWNLOAD_FINISHED
        WorkInfo.State.FAILED -> FAILED
        WorkInfo.State.BLOCKED -> WAITING_FOR_NETWORK
        WorkInfo.State.CANCELLED -> PAUSED
        else -> DownloadStateInternal.UNKNOWN
    }

    fun updateStatesForConnectivity() {
        downloadsDao.getAllDownloads().forEach { groupId: String ->
            if (hasNetworkConnection()) {
                downloadsDao.updateStateByGroup(groupId, listOf(WAITING_FOR_NETWORK), QUEUED)
            } else downloadsDao.updateStateByGroup(groupId, listOf(QUEUED, DOWNLOADING), WAITING_FOR_NETWORK)
        }
    }

    /**
     * Rebuilds requests only for PAUSED downloads of the group and leaves finished, failed and
     * active ones untouched.
     */
    @Synchronized
    override fun cancelDownload(groupId: String) {
        connectivityInfoProvider.startMonitoring(allowCellular = isCellularAllowed(), listener = this, watcher = downloadWatcher)
        val packageId = groupId
        val downloads = downloadsDao.findByPackageId(packageId)

        // determine initial state
        val initialState = initialState

        val workRequests: MutableList<WorkRequest> = downloads.filter { it.download.state == PAUSED }.map { item ->
            val workRequest = createWorkRequest(item)
            val download = item.download
            download.state = initialState
            download.uniqueDownloadId = workRequest.id.toString()
            // Saved one entity at a time, before the observer is recreated below, so the new
            // observer maps the new request ids.
            downloadsDao.updateDownload(download)
            workRequest
        }.toMutableList()

        logger.info("[Android] Resuming ${workRequests.size} downloads for $packageId, initial state $initialState")
        removeDownloadStatusObserver(packageId)
        observeGroupStatus(packageId)

        if (workRequests.isNotEmpty()) {
            WorkManager.getInstance(context).enqueue(workRequests)
        }
    }

    /**
     * Stops tracking the group, deletes its rows and cancels all its work by tag; monitoring stops
     * when no group is left observed.
     */
    @Synchronized
    override fun resumeDownload(groupId: String) {
        removeDownloadStatusObserver(groupId)
        if (observersByGroupId.isEmpty()) {
            connectivityInfoProvider.stopMonitoring()
        }
        downloadsDao.deleteById(groupId)
        logger.debug("[Android] Canceling downloads for $groupId")
        WorkManager.getInstance(context).cancelAllWorkByTag(groupId)
    }

    /**
     * Marks the group's active downloads PAUSED and cancels their work; rows are kept, so
     * cancelDownload can requeue them later.
     */
    @Synchronized
    override fun deleteDownload(groupId: String) {
        removeDownloadStatusObserver(groupId)
        if (observersByGroupId.isEmpty()) {
            connectivityInfoProvider.stopMonitoring()
        }
        downloadsDao.updateStateByIds(
            groupId,
            listOf(DOWNLOADING, QUEUED, WAITING_FOR_NETWORK),
            PAUSED
        )
        logger.debug("[Android] Pausing downloads for $groupId")
        WorkManager.getInstance(context).cancelAllWorkByTag(groupId)
    }

    @Synchronized
    override fun setWifiOnly(allowCellular: Boolean) {
        // Writing and rescheduling happen only when the value actually changes, which avoids
        // restarting every active download for a repeated call.
        if (allowCellular != isCellularAllowed()) {
            val setting = SettingsEntity("allowCellular", encodeCellularFlag(allowCellular))
            settingsDao.insertSetting(setting)

            allowCellularCache = parseCellularFlag(setting.value)
            rescheduleRunningDownloads()
        }
    }

    @Synchronized
    override fun onConnectivityChanged(allowCellular: Boolean) {
        // Updates stored states first, so each status sent afterwards reflects the new
        // connectivity.
        updateStatesForConnectivity()

        observersByGroupId.keys.forEach { groupId ->
            backgroundScope.launch {
                notifyGroupStatus(groupId)
            }
        }
    }

    @Synchronized
    override fun setQueue(downloadRequests: List<DownloadRequest>) {
        connectivityInfoProvider.startMonitoring(allowCellular = isCellularAllowed(), listener = this, watcher = downloadWatcher)
        val groupsById = downloadRequests.groupBy { it.groupId }

        // Observers of the incoming groups are dropped first; enqueueGroupWork recreates them once
        // the new request ids are stored.
        groupsById.keys.forEach {
            removeDownloadStatusObserver(it)
        }

        // determine initial state
        var initialState = initialState

        logger.info("[Android] Scheduling ${downloadRequests.size} downloads for ${groupsById.keys}, initial state $initialState")

        val entities = downloadRequests.map { request ->
            val persisted = downloadsDao.findByKeys(request.groupId, request.url)

            // A new request for an existing group and url replaces the old entity: its work is
            // cancelled and its row deleted before the new row is inserted.
            if (persisted != null) {
                // cancel the previously persisted download
                cancelDownloadItem(persisted)
            }

            DownloadWithHeaderFieldEntity(
                download = DownloadEntity(
                    url = request.url,
                    relativePath = request.relativePath,
                    groupId = request.groupId,
                    expectedHashSum = request.expectedHashSum,
                    totalSizeBytes = request.expectedFileSizeInBytes,
                    downloadedBytes = 0L,
                    state = initialState
                ),
                headerFields = request.headers.map { (k, v) -> HeaderFieldEntity(key = k, value = v) }
            )
        }
        // persist downloads before enqueueing them
        downloadsDao.insertAll(entities)

        groupsById.keys.forEach { packageName ->
            notifyGroupStatus(packageName)
            enqueueGroupWork(packageName)
        }
    }

    @Synchronized
    override fun getTask(groupId: String): DownloadGroupStatus {
        val groupStates = HashSet<DownloadStateInternal>()
        var totalBytesDownloaded = 0L
        // The cursor is read by position: column 0 is the downloaded byte count summed over rows,
        // column 1 the state name parsed with valueOf, which throws for a name that is not a
        // constant.
        downloadsDao.queryCursor(groupId).use { cursor ->
            while (cursor.moveToNext()) {
                totalBytesDownloaded += cursor.getLong(0)
                groupStates += DownloadStateInternal.valueOf(cursor.getString(1))
            }
        }
        val groupState = aggregateGroupState(groupStates)

        // E.g. rows (100, DOWNLOADING) and (250, PAUSED) give 350 bytes and PAUSED; a group with
        // no rows gives 0 bytes and UNKNOWN.
        return DownloadGroupStatus(groupId, totalBytesDownloaded, groupState)
    }

    @Synchronized
    override fun getTaskFiles(groupId: String): List<DownloadEntity> = downloadsDao.findByGroupId(groupId)

    @Synchronized
    override fun renameFile(groupId: String, url: String) {

        val downloads = downloadsDao.findByGroupId(groupId)

        if (downloads.isEmpty()) return

        // Only the first entity with a matching url is acknowledged; an unknown url changes
        // nothing but the check below still runs.
        downloads.find { it.url == url }?.also {
            it.isAcknowledged = true
            downloadsDao.updateDownload(it)
        }

        // once every download of the group is acknowledged, drop the group
        if (downloads.all { it.isAcknowledged }) {
            logger.info("[Android] acknowledgeCompleted all downloads done for $groupId")
            removeDownloadStatusObserver(groupId)
            downloadsDao.deleteById(groupId)
        }
    }

    fun aggregateGroupState(states: HashSet<DownloadStateInternal>): DownloadStateInternal {
        // FINISHED wins only when every file is finished: {DOWNLOAD_FINISHED, FAILED} gives FAILED
        // through the priority list, and {DOWNLOAD_FINISHED, UNKNOWN} falls through to UNKNOWN.
        if (states.size == 1 && states.contains(DOWNLOAD_FINISHED)) return DOWNLOAD_FINISHED
        for (state in statePriority) {
            if (states.contains(state)) {
                return state
            }
        }
        return UNKNOWN
    }
}
