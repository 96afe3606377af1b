package com.sysalio.connected;

/**
 * A version as major.minor.revision: the head unit's BMWRemoting version, or the version an app
 * registers its RHMI with.
 */
public class Version {

    private final int mMajor;
    private final int mMinor;
    private final int mRevision;

    public Version(int major, int minor, int revision) {
        mMajor = major;
        mMinor = minor;
        mRevision = revision;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getRevision() {
        return mRevision;
    }

    @Override
    public String toString() {
        return mMajor + "." + mMinor + "." + mRevision;
    }
}
