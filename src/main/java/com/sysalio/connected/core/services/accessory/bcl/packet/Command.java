package com.sysalio.connected.core.services.accessory.bcl.packet;

/**
 * The command of a BCL packet, its first header short.
 * <p>The code values are this project's own assignment: the head unit's numbering is not in the
 * tree. {@link #init(short)} maps an unknown code to {@link #UNKNOWN}.</p>
 */
public enum Command {
    UNKNOWN(0),
    /** Phone to car: the protocol version chosen after the handshake. */
    SELECTPROTOCOL(1),
    /** Payload of a channel, from srcPort to destPort. */
    DATA(2),
    /** Opens a channel: srcPort is the phone's channel id, destPort the car's service port. */
    OPEN(3),
    /** Closes a channel. */
    CLOSE(4),
    /** Session start: the phone sends it empty, the car answers it with an INFO block. */
    HANDSHAKE(5),
    /** Watchdog probe; the other end echoes it. */
    KNOCK(6),
    /** Acknowledges received DATA bytes. */
    DATAACK(7);

    public final int mCode;

    Command(int code) {
        mCode = code;
    }

    /**
     * @return the command with this code, {@link #UNKNOWN} for any other
     */
    public static Command init(short code) {
        for (Command command : values()) {
            if (command.mCode == code) {
                return command;
            }
        }
        return UNKNOWN;
    }
}
