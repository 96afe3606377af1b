package com.sysalio.connected;

/**
 * One installed car application as {@link CarApplicationStore} keeps it: id, RHMI version,
 * version, icon and its app.json.
 */
public class CarApplicationModel {

    private final String mId;

    private final String mRhmiVersion;

    private final String mVersion;

    private final byte[] mIcon;

    private final String mInfo;

    public CarApplicationModel(String id, String rhmiVersion, String version, byte[] icon,
            String info) {
        mId = id;
        mRhmiVersion = rhmiVersion;
        mVersion = version;
        mIcon = icon;
        mInfo = info;
    }

    public String getId() {
        return mId;
    }

    public String getRhmiVersion() {
        return mRhmiVersion;
    }

    public String getVersion() {
        return mVersion;
    }

    public byte[] getIcon() {
        return mIcon;
    }

    public String getInfo() {
        return mInfo;
    }
}
