/*
 * Holds the device's hello data (device ID, capability and version) and serializes it as message
 * data. The layout is one capability byte, one version byte, then the ID bytes from
 * BinaryProtocol.getNullTerminatedBytesFromString. The capability is checked at construction; the
 * ID is checked only when bytes are requested.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.protocol.util.BinaryProtocol;
import com.sysalio.connected.sdk.internal.remoting.protocol.DeviceCapability;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * DeviceHello message, used by the Device in order to send its capabilities to the HU.
 */
public class DeviceHelloMessage extends ConnectivityMessage {

    /**
     * Enforced in getMessageDataBytes, not in the constructor, so an instance can hold a shorter
     * or null ID.
     */
    public static final int DEVICE_ID_MINIMUM_LENGTH = 2;

    /**
     * Used only as a label in toString.
     */
    private final String mName = "Device Hello";
    private final String mDeviceId;
    private final DeviceCapability mCapability;
    private final byte mVersion;

    /**
     * Constructor
     *
     * @param deviceId     the device ID
     * @param capability   the device capability
     * @param learnVersion the version
     * @throws IllegalArgumentException thrown if parameter {@code capability} is {@code null}
     */
    public DeviceHelloMessage(String deviceId, DeviceCapability capability, byte learnVersion)
        throws IllegalArgumentException {
        super();

        this.mDeviceId = deviceId;
        // A null capability is rejected because getMessageDataBytes and toString call getValue on
        // it.
        if (capability == null) {
            throw new IllegalArgumentException("DeviceCapability may not be null");
        }
        this.mCapability = capability;
        this.mVersion = learnVersion;

    }

    public DeviceCapability getCapability() {
        return mCapability;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public byte[] getMessageDataBytes() throws InvalidBinaryMessageFormatException {
        // For example, an ID of "A" (length 1) or null throws, while "AB" passes.
        if ((mDeviceId == null) || (mDeviceId.length() < DEVICE_ID_MINIMUM_LENGTH)) {
            throw new InvalidBinaryMessageFormatException("Invalid DeviceId: " + mDeviceId);
        }

        // Returned empty if writing fails, after the IOException is logged.
        byte[] messageBytes = new byte[]{};

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.writeByte(mCapability.getValue());
            dos.writeByte(mVersion);
            dos.write(BinaryProtocol.getNullTerminatedBytesFromString(mDeviceId));

            // Closing dos flushes it, so toByteArray sees every byte written.
            dos.close();
            messageBytes = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            Logger2.error(e);
        }

        return messageBytes;
    }

    @Override
    public byte getMessageIdByte() {
        return MESSAGEID_DEVICE_HELLO;
    }

    /**
     * The signed byte widens to int, so a stored 0xFF reads back as -1.
     */
    public int getVersion() {
        return this.mVersion;
    }

    @Override
    public String toString() {
        // The id is printed as its numeric byte value, and the capability by its getValue result.
        return getMessageIdByte() + " | " +
                mName +
                " | " +
                "DeviceId: " + mDeviceId +
                " | " +
                "Capability: "
                + mCapability.getValue();
    }
}
