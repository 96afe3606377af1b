/*
 * Holds the identity, connection and security-service settings for starting the car application
 * thread. Values are collected through the chainable Builder and copied into public, mutable
 * fields by build().
 */
package com.sysalio.connected.app;

import de.torvatec.idrive.BMWRemoting;

/**
 * Holds the data needed to start the car application thread.
 */
public class CarApplicationThreadData {
    public String mAppId;

    public String mAppVersion;

    public String mSecurityServicePkgName;

    public String mHost;
    public int mPort;
    public int mUsbPortId;

    public BMWRemoting.RHMIVersion mRHMIVersion;

    public String mSecurityServiceAction;

    /**
     * Copies each builder value. Unset int values arrive as 0 and unset references as null.
     */
    private CarApplicationThreadData(Builder builder) {
        mAppId = builder.appId;
        mAppVersion = builder.appVersion;
        mSecurityServicePkgName = builder.pkgName;
        mHost = builder.address;
        mPort = builder.port;
        mUsbPortId = builder.usbPortId;
        mSecurityServiceAction = builder.securityServiceAction;
        // A security service package set through securityServicePkgName() replaces the value given
        // through pkgName(); otherwise pkgName() supplies it.
        if (builder.securityServicePkgName != null) {
            mSecurityServicePkgName = builder.securityServicePkgName;
        }
        mRHMIVersion = builder.rhmiVersion;
    }

    /**
     * A Builder utility class for this class.
     */
    public static class Builder {
        /**
         * Every setter returns this so calls can be chained before build().
         */
        public String address;
        public String appId;
        public String appVersion;
        public String pkgName;
        public int port;
        public int usbPortId;
        public BMWRemoting.RHMIVersion rhmiVersion;
        public String securityServiceAction;
        /**
         * Unlike the other builder fields, this one is private and can only be set through its
         * setter.
         */
        private String securityServicePkgName;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder appId(String id) {
            this.appId = id;
            return this;
        }

        public Builder appVersion(String version) {
            this.appVersion = version;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current values. Later changes to the
         * builder do not alter objects already built, though the RHMI version is the same shared
         * reference.
         */
        public CarApplicationThreadData build() {
            return new CarApplicationThreadData(this);
        }

        public Builder pkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder rhmiVersion(BMWRemoting.RHMIVersion rhmiVersion) {
            this.rhmiVersion = rhmiVersion;
            return this;
        }

        public Builder securityServiceAction(String action) {
            this.securityServiceAction = action;
            return this;
        }

        public Builder securityServicePkgName(String pkgName) {
            this.securityServicePkgName = pkgName;
            return this;
        }

        public Builder usbPortId(int usbPortId) {
            this.usbPortId = usbPortId;
            return this;
        }
    }
}
