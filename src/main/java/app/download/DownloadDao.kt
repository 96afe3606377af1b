/*
 * Room data access object for the download table, whose rows are grouped by groupId and linked to
 * header field rows through downloadId. The queries marked @Transaction return
 * DownloadWithHeaderFieldEntity, loading each row with its header fields in one transaction.
 * insertAll writes that same shape back, inserting each parent row before its header fields. The
 * state updates change only rows of one group whose current state is in a given list.
 */
package app.download

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.torvatec.downloader.models.DownloadStateInternal
import download.entity.DownloadEntity
import download.entity.DownloadWithHeaderFieldEntity
import download.entity.HeaderFieldEntity

@Dao
abstract class DownloadDao {

    /**
     * Returns each groupId once, not whole download rows.
     */
    @Query("SELECT DISTINCT groupId FROM download")
    abstract fun getAllDownloads(): List<String>

    @Transaction
    @Query("SELECT * FROM download WHERE groupId = :packageId")
    abstract fun findByPackageId(packageId: String): List<DownloadWithHeaderFieldEntity>

    @Query("SELECT * FROM download WHERE groupId = :groupIdKey")
    abstract fun findByGroupId(groupIdKey: String): List<DownloadEntity>

    /**
     * Filters on the state column, with the list expanded into the IN clause.
     */
    @Transaction
    @Query("SELECT * FROM download WHERE state IN (:idList)")
    abstract fun findByIdList(idList: List<DownloadStateInternal>): List<DownloadWithHeaderFieldEntity>

    /**
     * Returns null when no row has this groupId and url.
     */
    @Query("SELECT * FROM download WHERE groupId = :groupIdKey AND url = :urlKey")
    abstract fun findByKeys(groupIdKey: String, urlKey: String): DownloadEntity?

    @Insert
    abstract fun insertDownload(download: DownloadEntity): Long

    @Insert
    abstract fun insertPart(part: HeaderFieldEntity)

    /**
     * Room wraps this open method in a transaction, so a failure rolls back every insert. Each
     * header field is given the generated row id, narrowed to Int, before it is inserted; this
     * mutates the entities passed in.
     */
    @Transaction
    open fun insertAll(downloads: List<DownloadWithHeaderFieldEntity>) {
        for (item in downloads) {
            val downloadId = insertDownload(item.download).toInt()
            for (part in item.headerFields) {
                part.downloadId = downloadId
                insertPart(part)
            }
        }
    }

    @Update
    abstract fun updateDownload(download: DownloadEntity)

    /**
     * Returns the number of rows changed; zero means no row of the group was in any of the listed
     * states.
     */
    @Query("UPDATE download SET state = :state WHERE groupId = :groupId AND state IN (:idList)")
    abstract fun updateStateByIds(groupId:String,
                                  idList: List<DownloadStateInternal>,
                                  state: DownloadStateInternal): Int

    @Query("UPDATE download SET state = :state WHERE groupId = :groupId AND state IN (:groupIdList)")
    abstract fun updateStateByGroup(groupId:String,
                                  groupIdList: List<DownloadStateInternal>,
                                  state: DownloadStateInternal): Int

    @Delete
    abstract fun deleteDownload(download: DownloadEntity)

    @Query("DELETE FROM download WHERE groupId = :id")
    abstract fun deleteById(id: String)

    @Update
    abstract fun updateAll(downloads: List<DownloadEntity>)

    /**
     * The caller must close the returned Cursor.
     */
    @Query("SELECT downloadedBytes, state FROM download WHERE groupId = :query")
    abstract fun queryCursor(query: String): Cursor
}
