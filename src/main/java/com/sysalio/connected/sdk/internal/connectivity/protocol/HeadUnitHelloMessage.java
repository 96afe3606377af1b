package com.sysalio.connected.sdk.internal.connectivity.protocol;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.protocol.util.BinaryProtocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Class representing the Hello message sent from the head unit to the TC
 * 
 */
public class HeadUnitHelloMessage extends ConnectivityMessage {

    /**
     * Default capability of the HU
     */
    public static final byte CAPABILITY_UNDEFINED = 0x00;
    /**
     * Flag set if HU supports A4A
     */
    public static final byte CAPABILITY_A4A = 0x01;
    /**
     * Flag set if HU does not support A4A
     */
    public static final byte CAPABILITY_NO_A4A = 0x02;
    /**
     * Flag set if HU supports A4A, but A4A has been disabled by the user
     */
    public static final byte CAPABILITY_A4A_DISABLED = 0x03;
    /**
     * Flag set if HU does no longer support any TCs
     */
    public static final byte CAPABILITY_NOT_TC_CAPABLE = 0x04;
    /**
     * Flag set if HU supports VR.
     */
    @Deprecated
    public static final byte CAPABILITY_VR = 0x05;
    /**
     * Flag set if the user is not VR capable.
     */
    @Deprecated
    public static final byte CAPABILITY_NOT_VR_CAPABLE_USER = 0x06;
    /**
     * Flag set if the HU is vr capable, but the user has not provisioned for VR.
     */
    @Deprecated
    public static final byte CAPABILITY_NOT_VR_PROVISIONED = 0x07;

    /**
     * Smallest VIN length
     */
    public static final int VIN_MINIMUM_LENGTH = 3;

    /**
     * Stored as a byte: the constructor keeps only the low 8 bits of the int argument.
     */
    private final byte mCapability;
    private final String mVin;
    private final byte mVersion;

    private final String mName = "HeadUnit Hello";

    /**
     * Constructor to generate a head unit hello message
     * 
     * @param vin
     *            The VIN to include in the message
     */
    public HeadUnitHelloMessage(final String vin, final int capability, final byte version) {
        mVin = vin;
        mCapability = (byte) capability;
        mVersion = version;
    }

    /**
     * Getter for mCapability
     * 
     * @see #CAPABILITY_UNDEFINED
     * @see #CAPABILITY_A4A
     * @see #CAPABILITY_NO_A4A
     * @see #CAPABILITY_A4A_DISABLED
     * @see #CAPABILITY_NOT_TC_CAPABLE
     * @see #CAPABILITY_VR
     * @see #CAPABILITY_NOT_VR_CAPABLE_USER
     * @see #CAPABILITY_NOT_VR_PROVISIONED
     * @return Returns one of the capability integers
     */
    public byte getCapability() {
        return mCapability;
    }

    @Override
    public byte[] getMessageDataBytes() throws InvalidBinaryMessageFormatException {

        // See if the message was parsed from raw bytes
        if (mMessageBytes == null) {
            // A null or empty VIN is rejected before anything is written.
            if (mVin == null || mVin.isEmpty()) {
                throw new InvalidBinaryMessageFormatException("Invalid VIN: " + mVin);
            }

            // Capabilities 0 to 7 pass, up to CAPABILITY_NOT_VR_PROVISIONED and including the
            // deprecated ones.
            if (mCapability > CAPABILITY_NOT_VR_PROVISIONED) {
                throw new InvalidBinaryMessageFormatException("Invalid Capability: " + mCapability);
            }

            // Returned empty if writing fails. The IOException is only logged.
            byte[] messageDataBytes = new byte[0];

            ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
            DataOutputStream dataOutStream = new DataOutputStream(byteArrayOutStream);

            try {

                // Payload layout is the capability byte, then the version byte, then the VIN bytes
                // followed by their terminator.
                dataOutStream.writeByte(mCapability);
                dataOutStream.writeByte(mVersion);
                dataOutStream.write(BinaryProtocol.getNullTerminatedBytesFromString(mVin));

                // Closing flushes the data stream before its bytes are copied out.
                dataOutStream.close();
                messageDataBytes = byteArrayOutStream.toByteArray();
                byteArrayOutStream.close();
            } catch (IOException e) {
                Logger2.logException(e);
            }

            return messageDataBytes;
        } else {
            // Parsed messages return the stored payload without the VIN or capability checks.
            // START.length plus 5 bytes are skipped at the front and START.length bytes at the
            // end. With a 2-byte START and 20 raw bytes, indices 7 to 17 are copied.
            return Arrays.copyOfRange(mMessageBytes, START.length + 5,
                    mMessageBytes.length - START.length);
        }

    }

    @Override
    public byte getMessageIdByte() {
        return MESSAGEID_HEADUNIT_HELLO;
    }

    /**
     * Get the version
     * 
     * @return the version
     */
    public int getVersion() {
        // The signed byte is widened, so a version of 0xFF reads as -1.
        return mVersion;
    }

    /**
     * Getter for mVin.
     * 
     * @return Returns the String representation of the mVin from this message, or null if none could
     *         be obtained.
     */
    public String getVin() {
        return mVin;
    }

    @Override
    public String toString() {
        String result = "";

        result += getMessageIdByte() + " | ";
        result += mName + ": VIN: " + mVin;
        result += " | Capability: " + mCapability;
        return result;
    }
}
