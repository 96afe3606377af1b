/*
 * Persists vehicle devices in a single SQLite table keyed by uppercased MAC address, storing the
 * name and the vehicle type's enum ordinal. Every operation gets its database through the
 * process-wide DatabaseHelper singleton, which creates the table and recreates it on a version
 * change. Only the address, name and type are stored, so the connection flags are never persisted.
 */
package com.sysalio.connected.coex.discovery

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import logging.Logger
import java.util.Locale

class MacAddressDBStore(private val context: Context) : MacAddressStore {

    companion object {
        // table and column names
        private const val TABLE_NAME = "macaddress"
        private const val COLUMN_NAME_MAC_ADDRESS = "address"
        private const val COLUMN_NAME_DEVICE_NAME = "device_name"
        /**
         * Holds BluetoothVehicleType.ordinal, so reordering or inserting enum values changes what
         * already stored rows decode to.
         */
        private const val COLUMN_NAME_HU_TYPE = "hutype"

        // database specific constants
        private const val DATABASE_VERSION = 3
        private const val DATABASE_NAME = "MAC.db"

        // sql statements
        private const val SQL_CREATE_ENTRIES =
            "CREATE TABLE $TABLE_NAME ( ${COLUMN_NAME_MAC_ADDRESS} TEXT primary key , " +
                    "${COLUMN_NAME_DEVICE_NAME} TEXT, ${COLUMN_NAME_HU_TYPE} INTEGER not null );"
        private const val SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS $TABLE_NAME"
    }

    override suspend fun delete(macAddress: String) {
        // Drops leading and trailing characters up to ' ' (spaces and control characters) and
        // uppercases, so the key matches the uppercased address that save writes.
        val trimmedMac = macAddress.trim { it <= ' ' }.uppercase()
        val db = DatabaseHelper.getInstance(context).readableDatabase
        db.delete(
            TABLE_NAME,
            "$COLUMN_NAME_MAC_ADDRESS=?",
            arrayOf(trimmedMac)
        )

        Logger.debug("deleted($macAddress)")
    }

    override suspend fun deleteAll() {
        val db = DatabaseHelper.getInstance(context).readableDatabase
        // A null where clause deletes every row in the table.
        db.delete(
            TABLE_NAME,
            null,
            null
        )

        Logger.debug("deleteAll()")
    }

    /**
     * Retrieves the [BluetoothVehicleDevice] with the matching [macAddress] from the database.
     *
     * @param macAddress the mac address of a device which should be retrieved
     * @return the matching device, or null if none was found
     */
    override suspend fun getDevice(macAddress: String): BluetoothVehicleDevice? {
        val projection = arrayOf(
            COLUMN_NAME_MAC_ADDRESS,
            COLUMN_NAME_DEVICE_NAME,
            COLUMN_NAME_HU_TYPE
        )
        val selection = "${COLUMN_NAME_MAC_ADDRESS} = ?"
        // Normalized the same way as in delete so lookups match keys stored by save. For example,
        // " aa:bb:cc:dd:ee:ff " becomes "AA:BB:CC:DD:EE:FF".
        val selectionArgs = arrayOf(macAddress.trim().uppercase(Locale.getDefault()))

        val dbHelper = DatabaseHelper.getInstance(context)
        val db = dbHelper.readableDatabase

        val cursor: Cursor = db.query(
            TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            null
        )

        // The address is the primary key, so the query returns at most one row.
        if (cursor.count > 0) {
            val device: BluetoothVehicleDevice? =
                if (cursor.moveToFirst()) {
                    val macIndex = cursor.getColumnIndex(COLUMN_NAME_MAC_ADDRESS)
                    val nameIndex = cursor.getColumnIndex(COLUMN_NAME_DEVICE_NAME)
                    val huTypeIndex = cursor.getColumnIndex(COLUMN_NAME_HU_TYPE)

                    if (macIndex >= 0 && nameIndex >= 0 && huTypeIndex >= 0) {
                        val mac = cursor.getString(macIndex)
                        val name = cursor.getString(nameIndex)
                        val huTypeEntries = BluetoothVehicleType.values()
                        val index = cursor.getInt(huTypeIndex)
                        // Maps the stored ordinal back to an enum value. An ordinal outside the
                        // current range, for example 12 when only 10 values exist, logs a warning
                        // and yields UNKNOWN.
                        val huType = if (index >= 0 && index <= huTypeEntries.lastIndex) {
                            huTypeEntries[index]
                        } else {
                            Logger.warn("This should never be possible, report this log!")
                            BluetoothVehicleType.UNKNOWN
                        }

                        // The flags are not stored, so the returned device always has both
                        // connection flags false.
                        BluetoothVehicleDevice(
                            macAddress = mac,
                            name = name,
                            vehicleType = huType
                        )
                    } else {
                        Logger.warn(
                            """One of the column indexes was not >= 0. macIndex: ($macIndex), 
                            |nameIndex: ($nameIndex), huTypeIndex: ($huTypeIndex)""".trimMargin()
                        )
                        null
                    }
                } else {
                    Logger.debug("No device found for mac ($macAddress)")
                    null
                }

            // The cursor is closed on both the found and not-found paths before returning.
            cursor.close()
            return device
        } else {
            cursor.close()
            return null
        }
    }

    override suspend fun save(device: BluetoothVehicleDevice) {
        Logger.debug("save($device)")

        // Create a new map of values, where column names are the keys
        val values = ContentValues().apply {
            // Only uppercased, not trimmed, so callers must pass an address without surrounding
            // whitespace for getDevice and delete to find it.
            put(COLUMN_NAME_MAC_ADDRESS, device.macAddress.uppercase())
            put(COLUMN_NAME_DEVICE_NAME, device.name)
            put(COLUMN_NAME_HU_TYPE, device.vehicleType.ordinal)
        }

        // Insert the new row, replacing an existing row with the same mac address
        val db = DatabaseHelper.getInstance(context).writableDatabase

        // Because the address is the primary key, CONFLICT_REPLACE overwrites the existing row.
        // Saving the same MAC twice leaves one row holding the latest name and type.
        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        Logger.debug("save.insert($TABLE_NAME, $values)")
    }

    /**
     * Shares one SQLiteOpenHelper across all store instances, so every operation uses the same
     * connection.
     */
    class DatabaseHelper private constructor(context: Context) :
        SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

        companion object {
            @Volatile
            private var INSTANCE: DatabaseHelper? = null

            fun getInstance(context: Context): DatabaseHelper {
                // Double-checked locking on the volatile field creates only one helper. It is
                // built from the application context rather than the caller's context.
                return INSTANCE ?: synchronized(this) {
                    INSTANCE
                        ?: DatabaseHelper(context.applicationContext).also { INSTANCE = it }
                }
            }
        }

        public fun finalize() {
            // Closes the shared instance's database and then the helper itself.
            INSTANCE?.writableDatabase?.close()
            INSTANCE?.close()
        }

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(SQL_CREATE_ENTRIES)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Any version change drops the table and recreates it empty, so all saved devices are
            // lost on upgrade.
            db.execSQL(SQL_DELETE_ENTRIES)
            onCreate(db)
        }
    }

}
