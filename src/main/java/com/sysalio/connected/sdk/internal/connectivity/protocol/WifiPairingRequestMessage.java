package com.sysalio.connected.sdk.internal.connectivity.protocol;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.protocol.util.BinaryProtocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Class representing the WLAN pairing request message
 * 
 */
public class WifiPairingRequestMessage extends ConnectivityMessage {

    /**
     * this defines what type of wifi pairing message should be created
     */
    public enum MessageVersion {
        /**
         * V1 carries only the 2.4 GHz values. V2 carries both bands.
         */
        V1, V2
    }

    /**
     * 17 characters fit six hex pairs with five separators, e.g. "AA:BB:CC:DD:EE:FF".
     */
    public static final int MAC_ADDRESS_MINIMUM_LENGTH = 17;
    public static final int SSID_MINIMUM_LENGTH = 1;
    /**
     * Matches the WPA2 passphrase minimum of 8 characters.
     */
    public static final int WPA2KEY_MINIMUM_LENGTH = 8;

    /**
     * the MAC Address for a 2.4 GHz network
     */
    private final String mBssid24Ghz;
    /**
     * the MAC Address for a 5 GHz network
     */
    private final String mBssid5Ghz;
    /**
     * the SSID of the 2.4 GHz network
     */
    private final String mSsid24Ghz;
    /**
     * the SSID of the 5 GHz network
     */
    private final String mSsid5Ghz;
    /**
     * the WPA2 Key of the 2.4 GHz network
     */
    private final String mWpa2Key24Ghz;
    /**
     * the WPA2 Key of the 5 GHz network
     */
    private final String mWpa2Key5Ghz;

    private final String mName;

    private final MessageVersion mMessageVersion;

    /**
     * Constructs a new wifi pairing request message
     * 
     * @param bssid24Ghz
     *            the BSSID of a 2.4 GHz network
     * @param ssid24Ghz
     *            the SSID of the 2.4GHz network
     * @param wpa2Key24Ghz
     *            the 2.4 GHz networks WPA2 key
     * @param bssid5Ghz
     *            the BSSID of a 5 GHz network
     * @param ssid5Ghz
     *            the SSID of the 5 GHz network
     * @param wpa2Key5Ghz
     *            the 5 GHz networks WPA2 key
     * @param messageVersion
     *            The version to create the {@link ConnectivityMessage}. Useful for creating
     *            messages in the older version.
     */
    public WifiPairingRequestMessage(final String bssid24Ghz, final String ssid24Ghz, final String wpa2Key24Ghz,
        final String bssid5Ghz, final String ssid5Ghz, final String wpa2Key5Ghz, final MessageVersion messageVersion) {
        mName = "WLAN pairing request";

        mBssid24Ghz = bssid24Ghz;
        mSsid24Ghz = ssid24Ghz;
        mWpa2Key24Ghz = wpa2Key24Ghz;
        mBssid5Ghz = bssid5Ghz;
        mSsid5Ghz = ssid5Ghz;
        mWpa2Key5Ghz = wpa2Key5Ghz;

        mMessageVersion = messageVersion;
    }

    /**
     * Converts the given strings to a byte array, including a termination of '\0'.
     * 
     * @param stringArray
     *            the strings to convert
     * @return the created byte array
     */
    private byte[] convertToByteArray(final String[] stringArray) {
        // Stays empty if writing fails. The IOException is logged, not thrown.
        byte[] byteArray = new byte[0];
        final ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
        final OutputStream dataOutputStream = new DataOutputStream(byteArrayOutStream);
        try {
            // Each string is written in array order with its own terminator, so fields are
            // separated by terminators rather than by length prefixes.
            for (final String result : stringArray) {
                dataOutputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(result));
            }
            dataOutputStream.close();
            byteArray = byteArrayOutStream.toByteArray();
            byteArrayOutStream.close();
        } catch (final IOException e) {
            Logger2.error("Error while converting strings to byte array: " + e.getMessage());
        }
        return byteArray;
    }

    /**
     * V1 needs all three 2.4 GHz values non-null and non-empty. The null checks must come first,
     * because the later checks call isEmpty() on each value.
     */
    private byte[] getV1MessageDataBytes() throws InvalidBinaryMessageFormatException {
        validateValuesNotNull(mBssid24Ghz, mSsid24Ghz, mWpa2Key24Ghz);
        validateValuesNotEmpty(mBssid24Ghz, mSsid24Ghz, mWpa2Key24Ghz);
        validateValuesHaveCorrectLength(mBssid24Ghz, mSsid24Ghz, mWpa2Key24Ghz);
        return convertToByteArray(new String[] { mBssid24Ghz, mSsid24Ghz, mWpa2Key24Ghz });
    }

    /**
     * V2 needs all six values non-null but accepts empty ones, and the length minimums apply only
     * to non-empty values. Each band's null check must come before its length check, which calls
     * isEmpty().
     */
    private byte[] getV2MessageDataBytes() throws InvalidBinaryMessageFormatException {
        validateValuesNotNull(mBssid24Ghz, mSsid24Ghz, mWpa2Key24Ghz);
        validateValuesHaveCorrectLength(mBssid24Ghz, mSsid24Ghz, mWpa2Key24Ghz);
        validateValuesNotNull(mBssid5Ghz, mSsid5Ghz, mWpa2Key5Ghz);
        validateValuesHaveCorrectLength(mBssid5Ghz, mSsid5Ghz, mWpa2Key5Ghz);
        // Wire order is the 2.4 GHz BSSID, SSID and key, then the 5 GHz BSSID, SSID and key.
        return convertToByteArray(new String[] { mBssid24Ghz, mSsid24Ghz, mWpa2Key24Ghz, mBssid5Ghz, mSsid5Ghz,
            mWpa2Key5Ghz });
    }

    @Override
    public byte getMessageIdByte() {
        return MESSAGEID_WLAN_PAIRING_REQUEST;
    }

    /**
     * Returns the MAC address of the 2.4 GHz network which is to be added.
     * 
     * @return the MAC address of the 2.4 GHz network which is to be added.
     */
    public String getBssid24Ghz() {
        return mBssid24Ghz;
    }

    /**
     * Returns the MAC address of the 5 GHz network which is to be added.
     * 
     * @return the MAC address of the 5 GHz network which is to be added.
     */
    public String getBssid5Ghz() {
        return mBssid5Ghz;
    }

    @Override
    public byte[] getMessageDataBytes() throws InvalidBinaryMessageFormatException {

        // See if the message was parsed from raw bytes
        if (mMessageBytes == null) {

            // Any version other than V1, including null, builds the V2 payload.
            if (mMessageVersion == MessageVersion.V1) {
                return getV1MessageDataBytes();
            } else {
                return getV2MessageDataBytes();
            }

        } else {
            // Parsed messages return the stored payload without validation. START.length plus 5
            // bytes are skipped at the front and START.length bytes at the end.
            return Arrays.copyOfRange(mMessageBytes, START.length + 5,
                mMessageBytes.length - START.length);
        }
    }

    /**
     * This is just a getter
     * 
     * @return The message type the {@link WifiPairingRequestMessage} was created with
     */
    public MessageVersion getMessageType() {
        return mMessageVersion;
    }

    /**
     * Returns the SSID of the 2.4 GHz network which is to be added.
     * 
     * @return the SSID of the 2.4 GHz network which is to be added.
     */
    public String getSsid24Ghz() {
        return mSsid24Ghz;
    }

    /**
     * Returns the SSID of the 5 GHz network which is to be added.
     * 
     * @return the SSID of the 5 GHz network which is to be added.
     */
    public String getSsid5Ghz() {
        return mSsid5Ghz;
    }

    /**
     * Returns the WPA2 Key of the 2.4 GHz network which is to be added.
     * 
     * @return the WPA2 Key of the 2.4 GHz network which is to be added.
     */
    public String getWpa2Key24Ghz() {
        return mWpa2Key24Ghz;
    }

    /**
     * Returns the WPA2 Key of the 5 GHz network which is to be added.
     * 
     * @return the WPA2 Key of the 5 GHz network which is to be added.
     */
    public String getWpa2Key5Ghz() {
        return mWpa2Key5Ghz;
    }

    /**
     * Checks if the message info is not set or cleared
     * 
     * @return true if all parameters for wifi pairing are empty or null, otherwise false.
     */
    public boolean isEmptyMessage() {

        // Returns true only when all six values are null or empty. The loop stops at the first
        // non-empty value.
        boolean emptyMessage = false;
        String[] allString = { getBssid24Ghz(), getSsid24Ghz(), getWpa2Key24Ghz(), getBssid5Ghz(), getSsid5Ghz(),
            getWpa2Key5Ghz() };

        for (String element : allString) {
            if ((element == null) || element.isEmpty()) {
                emptyMessage = true;
            } else {
                emptyMessage = false;
                break;
            }
        }

        return emptyMessage;
    }

    /**
     * Validates if each string parameter has the right length
     * 
     * @param macAddress
     *            the string for the mac address
     * @param ssid
     *            the string for the ssid
     * @param wpa2Key
     *            the string for the wpa2 key
     * @throws InvalidBinaryMessageFormatException
     *             if any of the given strings does not have the right length
     */
    private void validateValuesHaveCorrectLength(final String macAddress, final String ssid, final String wpa2Key)
        throws InvalidBinaryMessageFormatException {
        // Empty strings skip the minimum-length checks. A null argument throws
        // NullPointerException, so callers must check for null first.
        if (!macAddress.isEmpty() && (macAddress.length() < MAC_ADDRESS_MINIMUM_LENGTH)) {
            throw new InvalidBinaryMessageFormatException("Invalid MAC address format: " + macAddress);
        }
        if (!ssid.isEmpty() && (ssid.length() < SSID_MINIMUM_LENGTH)) {
            throw new InvalidBinaryMessageFormatException("Invalid SSID format: " + ssid);
        }
        // A 7-character key fails here. An 8-character key passes.
        if (!wpa2Key.isEmpty() && (wpa2Key.length() < WPA2KEY_MINIMUM_LENGTH)) {
            throw new InvalidBinaryMessageFormatException("Invalid WPA2Key format: " + wpa2Key);
        }
    }

    /**
     * Validates that none of the supplied parameters are empty.
     * 
     * @param macAddress
     *            the string of the MAC address
     * @param ssid
     *            the string of the SSID
     * @param wpa2Key
     *            the sting of the WPA2Key
     * @throws InvalidBinaryMessageFormatException
     *             in case any of the supplied parameters are empty.
     */
    private void validateValuesNotEmpty(final String macAddress, final String ssid, final String wpa2Key)
        throws InvalidBinaryMessageFormatException {
        if (macAddress.isEmpty()) {
            throw new InvalidBinaryMessageFormatException("MAC address is empty.");
        }

        if (ssid.isEmpty()) {
            throw new InvalidBinaryMessageFormatException("SSID is empty.");
        }

        if (wpa2Key.isEmpty()) {
            throw new InvalidBinaryMessageFormatException("WPA2Key is empty.");
        }
    }

    /**
     * Validates that none of the supplied parameters are null.
     * 
     * @param macAddress
     *            the string of the MAC address
     * @param ssid
     *            the string of the SSID
     * @param wpa2Key
     *            the sting of the WPA2Key
     * @throws InvalidBinaryMessageFormatException
     *             in case any of the supplied parameters are null.
     */
    private void validateValuesNotNull(final String macAddress, final String ssid, final String wpa2Key)
        throws InvalidBinaryMessageFormatException {
        if (macAddress == null) {
            throw new InvalidBinaryMessageFormatException("Invalid MAC address is null.");
        }

        if (ssid == null) {
            throw new InvalidBinaryMessageFormatException("Invalid SSID is null.");
        }

        if (wpa2Key == null) {
            throw new InvalidBinaryMessageFormatException("Invalid WPA2Key is null.");
        }
    }

    @Override
    public String toString() {
        String result = "";

        try {
            // If any 2.4 GHz value is null, the exception is logged and an empty string is
            // returned. Null 5 GHz values print as "null".
            validateValuesNotNull(mBssid24Ghz, mSsid24Ghz, mWpa2Key24Ghz);

            result += getMessageIdByte() + " | ";
            result += mName + " | MAC Address: " + mBssid24Ghz + " | SSID: " + mSsid24Ghz + " | WPA2 Key: "
                + "<hidden>" + " | MAC Address 5_0 GHZ: " + mBssid5Ghz + " | SSID 5_0 GHZ: " + mSsid5Ghz
                + " | WPA2 Key 5_0 GHZ: " + "<hidden>" + " | MessageType: " + mMessageVersion + " | ";
        } catch (final InvalidBinaryMessageFormatException e) {
            Logger2.logException(e);
        }

        return result;
    }
}
