package app.download

import android.database.Cursor
import com.torvatec.downloader.models.DownloadStateInternal
import download.entity.DownloadEntity
import download.entity.DownloadWithHeaderFieldEntity
import download.entity.HeaderFieldEntity

/**
 * Storage access for downloads and their header fields. Only insertAll has a body here.
 */
abstract class DownloadDao {

    abstract fun getAllDownloads(): List<DownloadEntity>

    abstract fun findByPackageId(packageId: String): List<DownloadEntity>

    abstract fun findByGroupId(groupIdKey: String): List<DownloadEntity>

    abstract fun findByIdList(idList: List<String>): List<DownloadEntity>

    abstract fun findByKeys(urlKey: String, relativePathKey: String): DownloadEntity?

    abstract fun insertDownload(download: DownloadEntity): Long

    abstract fun insertPart(part: HeaderFieldEntity)

    /**
     * Each download is inserted first so that its returned row id, narrowed to Int, can be set on
     * its header fields before they are inserted. An empty list inserts nothing.
     */
    open fun insertAll(downloads: List<DownloadWithHeaderFieldEntity>) {
        for (item in downloads) {
            val downloadId = insertDownload(item.download).toInt()
            for (part in item.headerFields) {
                part.downloadId = downloadId
                insertPart(part)
            }
        }
    }

    abstract fun updateDownload(download: DownloadEntity)

    abstract fun updateStateByIds(groupId:String,
                                  idList: List<String>,
                                  state: DownloadStateInternal): Int

    abstract fun updateStateByGroup(groupId:String,
                                  groupIdList: List<String>,
                                  state: DownloadStateInternal): Int

    abstract fun deleteDownload(download: DownloadEntity)

    abstract fun deleteById(id: String)

    abstract fun deleteAll(downloads: List<DownloadEntity>)

    abstract fun queryCursor(query: String): Cursor
}
