package com.sysalio.connected.car.data;

import com.sysalio.connected.car.BaseCarDataValue;

/**
 * A single Radio Station
 */
public class EntertainmentRadioStation extends BaseCarDataValue {

    public static enum NameInfo {
        /**
         * Normal RDS radio.
         */
        RDS,

        /**
         * A channel without RDS.
         */
        NO_RDS,

        /**
         * A channel with self set name.
         */
        CUSTOM,

        /**
         * An HD station.
         */
        HD;
    }

    /**
     * Order matters: NO_HD_STATION has ordinal 0 and HD_MPS_AUDIO ordinal 1, so each HD_SPS_AUDIOn
     * has ordinal n, e.g. HD_SPS_AUDIO5 is 5.
     */
    public static enum HDChannel {

        NO_HD_STATION,

        HD_MPS_AUDIO,

        HD_SPS_AUDIO2,

        HD_SPS_AUDIO3,

        HD_SPS_AUDIO4,

        HD_SPS_AUDIO5,

        HD_SPS_AUDIO6,

        HD_SPS_AUDIO7,

        HD_SPS_AUDIO8;
    }

    public final String name;

    public final NameInfo nameInfo;

    public final int frequency;

    public final boolean isHighDefinition;

    /**
     * Private, unlike the other fields; within this class it is read only by toString.
     */
    private final HDChannel hdChannel;

    /**
     * Constructor
     * 
     * @param name
     *            the name of the station
     * @param nameInfo
     *            the source of the {@code name}
     * @param frequency
     *            the frequency of the station
     * @param isHighDefinition
     *            true if the radio station is receiving high definition radio
     *            broadcasts, false otherwise
     * @param hdChannel
     *            the high definition channel
     */
    public EntertainmentRadioStation(String name, NameInfo nameInfo, int frequency,
            boolean isHighDefinition, HDChannel hdChannel) {
        // No checks are made; isHighDefinition and hdChannel are stored independently, so nothing
        // rejects false paired with an HD channel or true with NO_HD_STATION.
        this.name = name;
        this.nameInfo = nameInfo;
        this.frequency = frequency;
        this.isHighDefinition = isHighDefinition;
        this.hdChannel = hdChannel;
    }

    @Override
    public String toString() {
        return "name=" + name + "\n" + "nameInfo=" + nameInfo + "\n" + "frequency=" + frequency
                + "\n" + "isHighDefinition=" + isHighDefinition + "\n" + "hdChannel =" + hdChannel
                + "\n";
    }

}
