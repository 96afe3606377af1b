/*
 * Turns framed byte arrays into typed ConnectivityMessage objects. extractMessages cuts a received
 * buffer into START...END frames. createMessage then checks a single frame for null, minimum size,
 * frame bytes and the 4-byte big-endian length field. After that, createMessageFromBytes looks up
 * the message id byte in an unmodifiable map built at construction. Each map entry is a creator
 * method bound to this instance: it reads fixed-offset bytes, or splits the data into strings
 * through RawBytesParser, then validates them and builds the message. The two parsers are injected
 * or created by the no-argument constructor, and are read only when a creator runs.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.protocol.util.RawBytesParser;
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.WifiPairingRequestMessageParser;
import com.sysalio.connected.sdk.internal.remoting.protocol.DeviceCapability;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a Message sub-class instance object from the binary representation of the message.
 */
public class ConnectivityMessageFactory {

    /**
     * Built during field initialization, before either constructor body runs. The method
     * references capture this, and the parser fields they use are read only when a creator is
     * applied, by which time the constructor has set them.
     */
    private Map<Integer, ThrowingFunction<byte[], ConnectivityMessage, InvalidBinaryMessageFormatException>> mIdToCreateMessageMap =
        initIdToCreateMessageMap();

    /**
     * Splits the data section into strings for the BT pairing request, Wi-Fi pairing request and
     * head unit info creators.
     */
    private RawBytesParser mRawBytesParser;

    /**
     * Turns the split strings of a Wi-Fi pairing request into its message object.
     */
    private WifiPairingRequestMessageParser mWifiPairingRequestMessageParser;

    /**
     * Function scrapes out each head/tail ConnectivityMessages and extracting them into a list of
     * complete ConnectivityMessages.
     *
     * @param messages full message unsplit for protocol
     */
    public static List<byte[]> extractMessages(byte[] messages) {
        // Each START is paired with the first END found after it. A START with no later END adds
        // nothing, so an incomplete trailing message is dropped.
        List<byte[]> resultList = new ArrayList<>();

        // a single packet might contain multiple messages 
        for (int i = 0; i < messages.length; i++) {
            // After a match the outer loop advances by one byte, not past the copied message, so
            // every position is tested as a possible START.
            if (findInArray(0, i, messages, ConnectivityMessage.START)) {
                // The END search begins just after the START bytes, so END never overlaps START.
                for (int j = i + ConnectivityMessage.START.length; j < messages.length; j++) {
                    if (findInArray(0, j, messages, ConnectivityMessage.END)) {
                        // The copy spans from the first START byte to the last END byte inclusive;
                        // for example, START at 4 and a 2-byte END at 20 gives 20 - 4 + 2 = 18
                        // bytes.
                        byte[] fullMessage = new byte[j - i + ConnectivityMessage.END.length];

                        int k = 0;
                        for (int n = i; n < j + ConnectivityMessage.END.length; n++) {
                            fullMessage[k] = messages[n];
                            k++;
                        }
                        resultList.add(fullMessage);
                        // Only the first END after this START closes the message.
                        break;
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Reads the 4 bytes at LENGTH_OFFSET as a big-endian int, ByteBuffer's default order; for
     * example, 00 00 01 02 yields 258. createMessage checks the minimum size before its call.
     */
    public static int getMessageLengthFromBinaryMessage(byte[] binaryMsg) {
        byte[] lengthBytes = Arrays.copyOfRange(binaryMsg, ConnectivityMessage.LENGTH_OFFSET,
            ConnectivityMessage.LENGTH_OFFSET + 4);
        return ByteBuffer.wrap(lengthBytes).getInt();
    }

    /**
     * Searches for a pattern of bytes in an array of bytes. The offset parameter dictates the offset
     * of the first byte of the searched array from the first bytecompared.
     */
    private static boolean findInArray(int i, int offset, byte[] fullArray, byte[] searchArray) {
        // Every caller passes i = 0, so the whole pattern is compared against fullArray starting
        // at offset. The method returns true only when every byte matches.
        for (; i < searchArray.length; i++) {
            // Running past the end of fullArray counts as no match, so a pattern cut off at the
            // end of the buffer is not found; for example, a 2-byte END tested at offset 9 of a
            // 10-byte array fails at index 10.
            if (fullArray.length <= (offset + i) || fullArray[offset + i] != searchArray[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the given parsers for the creators that split data into strings.
     */
    public ConnectivityMessageFactory(
        WifiPairingRequestMessageParser wifiPairingRequestMessageParser,
        RawBytesParser rawBytesParser) {
        this.mWifiPairingRequestMessageParser = wifiPairingRequestMessageParser;
        this.mRawBytesParser = rawBytesParser;
    }

    /**
     * Creates its own default parsers.
     */
    public ConnectivityMessageFactory() {
        this.mWifiPairingRequestMessageParser = new WifiPairingRequestMessageParser();
        this.mRawBytesParser = new RawBytesParser();
    }

    /**
     * Compares the leading START.length bytes with START and the trailing END.length bytes with
     * END. The array must be at least that long, which createMessage ensures by checking the
     * minimum size first.
     */
    private boolean checkFrames(byte[] binaryMsg) {
        for (int i = 0; i < ConnectivityMessage.START.length; i++) {
            if (binaryMsg[i] != ConnectivityMessage.START[i]) {
                return false;
            }
        }

        int messageLength = binaryMsg.length;
        // i counts down from END.length to 1, so both indices walk forward. With a 2-byte END and
        // a 10-byte message, i=2 compares index 8 with END[0], and i=1 compares index 9 with
        // END[1].
        for (int i = ConnectivityMessage.END.length; i > 0; i--) {
            if (binaryMsg[messageLength - i] != ConnectivityMessage.END[ConnectivityMessage.END.length - i]) {
                return false;
            }
        }

        return true;
    }

    private void checkFriendlyName(String friendlyName) throws InvalidBinaryMessageFormatException {
        // Only an empty name is rejected; any non-empty name passes.
        if ((friendlyName.length() < 1)) {
            throw new InvalidBinaryMessageFormatException("Wrong friendly name [ " + friendlyName
                + "]. Should be minimum of 1letters");
        }
    }

    /**
     * Checks the MAC address parsed from the byte array
     *
     * @param macAddress the MAC address
     */
    private void checkMacAddress(String macAddress) throws InvalidBinaryMessageFormatException {
        // Only the length is checked. 17 is the length of the text form aa:bb:cc:dd:ee:ff, and
        // longer strings or other characters are not rejected here.
        if ((macAddress.length() < 17)) {
            throw new InvalidBinaryMessageFormatException("Wrong MAC address [ " + macAddress + " ]. Should have the "
                + "format aa:bb:cc:dd:ee:ff ");
        }
    }

    private void checkVinId(String vin) throws InvalidBinaryMessageFormatException {
        // A VIN shorter than 3 characters is rejected; no upper bound or character check is
        // applied.
        if ((vin.length() < 3)) {
            throw new InvalidBinaryMessageFormatException("Wrong VIN number [ " + vin + " ]. Should be minimum of "
                + "3letters");
        }
    }

    private BtPairingRequestMessage createBtPairingRequestMessage(byte[] binaryMsg)
        throws InvalidBinaryMessageFormatException {
        BtPairingRequestMessage message = null;

        final int messageSize = getMessageLengthFromBinaryMessage(binaryMsg);
        // A reported size of zero or less skips parsing, and null is returned.
        if (messageSize > 0) {
            // The parsed range runs from the start of the data to just before END. It must hold
            // exactly two strings: the MAC address first, then the friendly name.
            final String[] elements = mRawBytesParser.rawBytesToStringArray(binaryMsg,
                ConnectivityMessage.MESSAGE_DATA_OFFSET,
                binaryMsg.length - ConnectivityMessage.END.length);
            if (elements.length != 2) {
                throw new InvalidBinaryMessageFormatException(
                    "Wrong pairing request data [ " + Arrays.toString(elements) + " ]");
            }
            checkMacAddress(elements[0]);
            checkFriendlyName(elements[1]);
            message = new BtPairingRequestMessage(elements[0], elements[1]);
        }

        return message;
    }

    private ConnectivityMessage createBtPairingResultMessage(byte[] binaryMsg) {
        int i = 0;
        // The result is the first data byte alone; any further data bytes are ignored.
        byte pairingResultValue = binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i];
        return new BtPairingResultMessage(pairingResultValue);
    }

    private DeviceHelloMessage createDeviceHelloMessage(byte[] binaryMsg) throws InvalidBinaryMessageFormatException {
        int i = 0;
        final int messageSize = getMessageLengthFromBinaryMessage(binaryMsg);
        DeviceHelloMessage helloMessage = null;
        if (messageSize > 0) {
            DeviceCapability capability;
            try {
                // The first data byte is the capability. An IllegalArgumentException from
                // DeviceCapability.valueOf is logged and rethrown as the checked format exception,
                // so callers see one error type.
                capability = DeviceCapability.valueOf(binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i]);
            } catch (IllegalArgumentException e) {
                Logger2.error(e);
                throw new InvalidBinaryMessageFormatException(e.getMessage());
            }
            i++;
            // The second data byte is the version.
            byte version = binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i];
            i++;
            // The device ID is read as ASCII from the third data byte up to, but not including,
            // the byte just before END. For example, with data of capability, version and six ID
            // bytes, the last of those six is dropped and the ID has five characters.
            helloMessage = new DeviceHelloMessage(
                new String(Arrays.copyOfRange(binaryMsg,
                    ConnectivityMessage.MESSAGE_DATA_OFFSET + i,
                    binaryMsg.length - ConnectivityMessage.END.length - 1), StandardCharsets.US_ASCII),
                capability,
                version);
        }
        return helloMessage;
    }

    private ConnectivityMessage createErrorCEHUMessage(byte[] binaryMsg) {
        int i = 0;
        byte errorValue = binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i];
        return new ErrorMessageCEHU(errorValue);
    }

    private ConnectivityMessage createErrorHUCEMessage(byte[] binaryMsg) {
        int i = 0;
        byte errorValue = binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i];
        return new ErrorMessageHUCE(errorValue);
    }

    private HeadUnitHelloMessage createHeadUnitHelloMessage(byte[] binaryMsg)
        throws InvalidBinaryMessageFormatException {

        final int messageSize = getMessageLengthFromBinaryMessage(binaryMsg);
        HeadUnitHelloMessage message;

        if (messageSize > 0) {
            int i = 0;

            // Data layout: version byte, maximum bandwidth byte, then the VIN as ASCII with the
            // byte before END left out, as in createDeviceHelloMessage.
            byte version = binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i];
            i++;

            byte maxBandwidth = binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i];
            i++;

            final String vinId =
                new String(Arrays.copyOfRange(binaryMsg,
                  ConnectivityMessage.MESSAGE_DATA_OFFSET + i,
                                binaryMsg.length - ConnectivityMessage.END.length - 1), StandardCharsets.US_ASCII);

            // The VIN must still have at least 3 characters after that trailing byte is removed.
            checkVinId(vinId);
            message = new HeadUnitHelloMessage(vinId, version, maxBandwidth);
        } else {
            /*
             * HeadUnitHello Message should always have a not-empty data field
             */
            throw new InvalidBinaryMessageFormatException("Invalid HU Hello message. Message length [ " + messageSize
                + " ] < 1");
        }
        return message;
    }

    private ConnectivityMessage createHeadUnitInfoResultMessage(byte[] binaryMsg)
        throws InvalidBinaryMessageFormatException {

        // This creator has no size guard, unlike the other parsing creators. The data must split
        // into exactly seven strings, which are passed to the response in their wire order.
        final String[] elements = mRawBytesParser.rawBytesToStringArray(binaryMsg,
            ConnectivityMessage.MESSAGE_DATA_OFFSET,
            binaryMsg.length - ConnectivityMessage.END.length);
        if (elements.length != 7) {
            throw new InvalidBinaryMessageFormatException(
                "Wrong HeadUnit info response data [ " + Arrays.toString(elements) + " ]");
        }

        return new HeadUnitInfoResponseMessage(
            elements[0],
            elements[1],
            elements[2],
            elements[3],
            elements[4],
            elements[5],
            elements[6]);
    }

    private ConnectivityMessage createMessageFromBytes(byte[] binaryMsg) throws InvalidBinaryMessageFormatException {
        // The id byte is signed, so building the string and parsing it back yields values from
        // -128 to 127; a wire byte of 0x85 becomes key -123.
        final String id = "" + binaryMsg[ConnectivityMessage.MESSAGE_ID_OFFSET];
        // Ids with no entry in the map (such as 3, 10, 12, 14 or any negative key) make get return
        // null, and are reported as InvalidBinaryMessageFormatException.
        final ThrowingFunction<byte[], ConnectivityMessage, InvalidBinaryMessageFormatException> createFunction =
            mIdToCreateMessageMap.get(Integer.parseInt(id));
        if (createFunction == null) {
            throw new InvalidBinaryMessageFormatException("Unknown message id [ " + id + " ]");
        }
        // Exceptions thrown by the creator reach createMessage's caller unchanged.
        return createFunction.apply(binaryMsg);
    }

    private ConnectivityMessage createUserConsentResultMessage(byte[] binaryMsg) {
        int i = 0;
        byte userConsentResultValue = binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i];
        return new UserConsentResponseMessage(userConsentResultValue);
    }

    private WifiPairingRequestMessage createWifiPairingRequestMessage(byte[] binaryMsg)
        throws InvalidBinaryMessageFormatException {
        WifiPairingRequestMessage message = null;

        // When the reported size is zero or less, no parsing happens and null is logged and
        // returned.
        final int messageSize = getMessageLengthFromBinaryMessage(binaryMsg);
        if (messageSize > 0) {
            String[] elements = mRawBytesParser.rawBytesToStringArray(binaryMsg,
                ConnectivityMessage.MESSAGE_DATA_OFFSET,
                binaryMsg.length - ConnectivityMessage.END.length);
            // Field mapping and checks on the split strings are done by
            // WifiPairingRequestMessageParser.
            message = mWifiPairingRequestMessageParser.parseMessage(elements);
        }

        Logger2.debug("return message %s", message);
        return message;
    }

    private ConnectivityMessage createWifiPairingResultMessage(byte[] binaryMsg) {
        int i = 0;
        byte pairingResultValue = binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i];
        return new WifiPairingResultMessage(pairingResultValue);
    }

    /**
     * Extracts a message from the provided byte array
     *
     * @param binaryMsg the binary message
     * @return a ConnectivityMessage
     */
    public ConnectivityMessage createMessage(byte[] binaryMsg) throws InvalidBinaryMessageFormatException {
        // The checks run in this order because each later step indexes into the array. The
        // minimum-size check keeps checkFrames and the 4-byte length read in bounds.
        if (binaryMsg == null) {
            throw new InvalidBinaryMessageFormatException("Binary message was null");
        }

        // Check if the message has a valid minimum length
        // |Frame|MessageId(1)|Length(4)| +|MessageData| +|Frame|
        if (binaryMsg.length < (ConnectivityMessage.START.length + 1 + 4 + 1
            + ConnectivityMessage.END.length)) {
            throw new InvalidBinaryMessageFormatException(
                "Message length [ " + binaryMsg.length + " ] < minimum expected");
        }

        // Check if Frames Bytes are correct
        if (!checkFrames(binaryMsg)) {
            throw new InvalidBinaryMessageFormatException("Invalid Frame Bytes");
        }

        // Check if the length of the Message Data field is as per
        // the reported length
        int messageDataLength = getMessageLengthFromBinaryMessage(binaryMsg);
        int actualMessageDataLength = binaryMsg.length - ConnectivityMessage.START.length
            - ConnectivityMessage.END.length;

        if (actualMessageDataLength != messageDataLength) {
            throw new InvalidBinaryMessageFormatException("Message data length [ " + actualMessageDataLength
                + " ] differs from the reported length [ " + messageDataLength + " ]");
        }

        // Only a frame that passed every check reaches id dispatch.
        return createMessageFromBytes(binaryMsg);
    }

    private Map<Integer, ThrowingFunction<byte[], ConnectivityMessage, InvalidBinaryMessageFormatException>> initIdToCreateMessageMap() {
        // Each id maps to a creator method reference; createMessageFromBytes reports any id absent
        // from the map.
        Map<Integer, ThrowingFunction<byte[], ConnectivityMessage, InvalidBinaryMessageFormatException>> idMap =
            new HashMap<>();

        idMap.put(ConnectivityMessage.MESSAGEID_DEVICE_HELLO, this::createDeviceHelloMessage);
        idMap.put(ConnectivityMessage.MESSAGEID_HEADUNIT_HELLO, this::createHeadUnitHelloMessage);

        idMap.put(ConnectivityMessage.MESSAGEID_BT_PAIRING_REQUEST, this::createBtPairingRequestMessage);
        idMap.put(ConnectivityMessage.MESSAGEID_BT_PAIRING_RESULT, this::createBtPairingResultMessage);

        idMap.put(ConnectivityMessage.MESSAGEID_WLAN_PAIRING_REQUEST, this::createWifiPairingRequestMessage);
        idMap.put(ConnectivityMessage.MESSAGEID_WLAN_PAIRING_RESULT, this::createWifiPairingResultMessage);

        idMap.put(ConnectivityMessage.MESSAGEID_ERROR_CEHU, this::createErrorCEHUMessage);
        idMap.put(ConnectivityMessage.MESSAGEID_ERROR_HUCE, this::createErrorHUCEMessage);
        idMap.put(ConnectivityMessage.MESSAGEID_TRIGGER_USER_CONSENT_RESULT, this::createUserConsentResultMessage);
        idMap.put(ConnectivityMessage.MESSAGEID_TRIGGER_WIFI_CREDENTIALS_EXCHANGE_RESULT, this::wifiCredentialsExchangeResultMessage);
        idMap.put(ConnectivityMessage.MESSAGEID_SEND_HEADUNIT_INFO_RESULT, this::createHeadUnitInfoResultMessage);

        // Wrapped as unmodifiable, so the dispatch table cannot be changed through this reference
        // after construction.
        return Collections.unmodifiableMap(idMap);
    }

    private ConnectivityMessage wifiCredentialsExchangeResultMessage(byte[] binaryMsg) {
        int i = 0;
        // The result is the first data byte alone.
        byte wifiCredentialExchangeResultValue = binaryMsg[ConnectivityMessage.MESSAGE_DATA_OFFSET + i];
        return new WifiCredentialsExchangeResponseMessage(wifiCredentialExchangeResultValue);
    }

    /**
     * A Function whose apply may throw a checked exception of type E. This lets creators that
     * throw InvalidBinaryMessageFormatException share one map with creators that throw nothing.
     */
    public interface ThrowingFunction<T, R, E extends Throwable> {

        R apply(T t) throws E;
    }
}
