/*
 * Room data access for the settings table: inserts a setting, replacing any conflicting row, and
 * looks one up by key.
 */
package app.download;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import download.entity.SettingsEntity;

@Dao
public interface SettingsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSetting(SettingsEntity setting);

    @Query("SELECT * FROM settings WHERE key=:key")
    SettingsEntity getSetting(String key);
}
