package com.sysalio.connected.app;

import java.util.Date;

/** Represents a Car Application crash */
public class CarApplicationCrash {

    private static final String mCSdkVersionName = "2.4.425";
    private final Exception mException;
    private final String mAppId;
    private final Date mCrashDate;
    private final String mCarApiVersion;

    /**
     * Constructs a new instance of this class.
     *
     * @param exception   the crash exception.
     * @param appId       the application id instance.
     * @param carApiVersion the base core version received during the integration.
     * @param crashDate   the crash date.
     */
    public CarApplicationCrash(Exception exception, String appId, String carApiVersion,
            Date crashDate) {
        super();
        this.mException = exception;
        this.mAppId = appId;
        this.mCarApiVersion = carApiVersion;
        this.mCrashDate = crashDate;
    }

    /**
     * Gets the unique identifier for the application instance.
     *
     * @return the unique identifier for the application instance.
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * Gets the base core version number received during the integration.
     *
     * @return the base core version number received during the integration.
     */
    public String getCarApiVersion() {
        return mCarApiVersion;
    }

    /**
     * Gets the Connected SDK version number.
     *
     * @return the Connected SDK version number.
     */
    public String getConnectedSdkVersionName() {
        return mCSdkVersionName;
    }

    /**
     * Gets the crash date.
     *
     * @return the crash date.
     */
    public Date getCrashDate() {
        return mCrashDate;
    }

    /**
     * Gets the crash exception.
     *
     * @return the crash exception.
     */
    public Exception getException() {
        return mException;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append(":");
        sb.append("\n").append("AppId: ").append(mAppId);
        sb.append("\n").append("CrashDate: ").append(mCrashDate);
        sb.append("\n").append("CarApiVersion: ").append(mCarApiVersion);
        sb.append("\n").append("Exception: ").append(mException);
        sb.append("\n");
        return sb.toString();
    }
}
