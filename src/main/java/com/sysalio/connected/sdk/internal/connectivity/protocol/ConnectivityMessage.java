/*
 * Defines the shared frame and the message ids for connectivity messages. Subclasses supply an id
 * byte and a payload. getRawMessage lays them out as START, id, a four-byte length, payload and
 * END, and caches the frame in mMessageBytes, which subclasses may read back to recover their
 * payload.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import com.sysalio.connected.sdk.internal.connectivity.protocol.util.BinaryProtocol;

public abstract class ConnectivityMessage {
    /**
     * The id byte plus LENGTH_SIZE length bytes.
     */
    public static final int HEADER_LENGTH = 5;
    public static final int LENGTH_SIZE = 4;
    public static final int MESSAGEID_BT_PAIRING_REQUEST = 4;
    public static final int MESSAGEID_BT_PAIRING_RESULT = 5;
    public static final int MESSAGEID_DEVICE_HELLO = 1;
    public static final int MESSAGEID_ERROR_CEHU = 8;
    public static final int MESSAGEID_ERROR_HUCE = 9;
    public static final int MESSAGEID_HEADUNIT_HELLO = 2;
    public static final int MESSAGEID_SEND_HEADUNIT_INFO_REQUEST = 14;
    public static final int MESSAGEID_SEND_HEADUNIT_INFO_RESULT = 15;
    public static final int MESSAGEID_TRIGGER_USER_CONSENT_REQUEST = 12;
    public static final int MESSAGEID_TRIGGER_USER_CONSENT_RESULT = 13;
    public static final int MESSAGEID_TRIGGER_WIFI_CREDENTIALS_EXCHANGE_REQUEST = 10;
    public static final int MESSAGEID_TRIGGER_WIFI_CREDENTIALS_EXCHANGE_RESULT = 11;
    public static final int MESSAGEID_WLAN_PAIRING_REQUEST = 6;
    public static final int MESSAGEID_WLAN_PAIRING_RESULT = 7;
    public static final int MESSAGE_DATA_MIN_SIZE = 1;
    public static final int MESSAGE_ID_SIZE = 1;
    /**
     * Markers delimiting every frame; both are six bytes long, which the offsets below and the
     * payload extraction in BtPairingRequestMessage depend on.
     */
    public static final byte[] START = {-34, -83, -66, -17, -34, -83};
    public static final byte[] END = {-34, -83, -66, -17, -66, -17};
    /**
     * With six-byte markers, the id sits at index 6, the length at 7 to 10 and the payload from
     * 11.
     */
    public static final int MESSAGE_ID_OFFSET = START.length;
    public static final int LENGTH_OFFSET = (MESSAGE_ID_OFFSET + 1);
    public static final int MESSAGE_DATA_OFFSET = (LENGTH_OFFSET + 4);
    /**
     * Null until getRawMessage first succeeds; after that, the same array is returned on every
     * call.
     */
    protected byte[] mMessageBytes;

    public abstract byte[] getMessageDataBytes() throws InvalidBinaryMessageFormatException;

    public abstract byte getMessageIdByte();

    public final byte[] getRawMessage() throws InvalidBinaryMessageFormatException {
        if (this.mMessageBytes == null) {
            byte[] data = getMessageDataBytes();
            // For example, a 13-byte payload gives 6 + 5 + 13 + 6 = 30 bytes. The length field
            // holds 18, because it counts the header and the payload but neither marker.
            this.mMessageBytes = new byte[START.length + HEADER_LENGTH + data.length + END.length];
            int index = 0;
            for (int i = 0; i < START.length; i++) {
                this.mMessageBytes[index] = START[i];
                index++;
            }
            this.mMessageBytes[index] = getMessageIdByte();
            int offset = index + 1;
            // The frame was sized for LENGTH_SIZE length bytes, so intToBytes must return exactly
            // four bytes here.
            byte[] lengthBytes = BinaryProtocol.intToBytes(data.length + HEADER_LENGTH);
            for (byte b : lengthBytes) {
                this.mMessageBytes[offset] = b;
                offset++;
            }
            for (byte dataByte : data) {
                this.mMessageBytes[offset] = dataByte;
                offset++;
            }
            for (int i = 0; i < END.length; i++) {
                this.mMessageBytes[offset] = END[i];
                offset++;
            }
        }
        return this.mMessageBytes;
    }
}
