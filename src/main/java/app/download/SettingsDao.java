package app.download;

import download.entity.SettingsEntity;

public interface SettingsDao {
    void insertSetting(SettingsEntity setting);

    /**
     * Returns null when no row has the given key.
     */
    SettingsEntity getSetting(String key);
}
