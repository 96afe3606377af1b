package com.sysalio.connected.car;

import com.sysalio.connected.car.util.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * <p>
 * Class representing the set of data values available from the Car Data
 * Service.
 * </p>
 * <p>
 * Each CDS entry is defined by a unique key (e.g. <tt>sensors.outsideTemperature</tt>).
 * This class provides an <em>unique name</em> to refer to a CDS entry and a
 * <em>constant name</em> for later retrieval. 
 * With the <em>unique name</em>, the value (optionally unpacked from the JSON format)
 * is available in the local CDS. To update the value,
 * both names are used to resolve the key.
 * Through a final Integer value (type), applications can register listeners with
 * the local CDS to receive automatic change notifications for the corresponding CDS
 * entries.
 * </p>
 * <p>
 * The String constant values of this class represent the different
 * values available from the CDS. The CDS values are organized in a
 * two dimensional structure. Each entry has a key and is grouped below a category.
 * This class encapsulates the categories as static inner classes while the static
 * member fields represent the entries in the CDS to ease the retrieval.
 * </p>
 *
 * @see CarDataManager
 * @see CarDataEventListener
 */
public class CarData {
    /**
     * This logger is used by the static initializer below. Static initializers run in textual
     * order, so this declaration has to stay above the static block.
     */
    private static final Logger sLogger = Logger.getLogger("connected.library.cds");

    /**
     * This is what toType returns for a name it cannot resolve. It is never a key in TYPE2NAME, so
     * toName(UNKNOWN_TYPE) returns null.
     */
    public static final int UNKNOWN_TYPE = -1;

    /**
     * This is only the initial capacity handed to the three lookup maps. It is not an upper bound
     * on the type values: the CarCloud types go up to 119, and the maps grow past this size.
     */
    public static final int MAX_CAR_DATA_COUNT = 116;

    /**
     * Maps a type value to the simple name of the public field that declares it, for example 1 ->
     * "AC_COMPRESSOR". It is filled by reflection in the static block, so it must be declared
     * above that block. The LinkedHashMap keeps the order in which fields were found.
     */
    protected static final Map<Integer, String> VALUE2CONSTANT = new LinkedHashMap<Integer, String>(MAX_CAR_DATA_COUNT);
    /**
     * Maps a type value to its CDS key string, for example 1 -> "climate.ACCompressor". It is
     * filled by hand in the static block, so a new constant is only usable by CarDataManager once
     * it has an entry here.
     */
    protected static final Map<Integer, String> TYPE2NAME;
    /**
     * This is the reverse of TYPE2NAME, built from it at the end of the static block. When two
     * types share one key, only one of them can be found here.
     */
    protected static final Map<String, Integer> NAME2TYPE;

    /** The status when playback begins and ends, not actual head unit information. */
    public static final int REPLAYING_STATUS = 0;

    /** Climate information, e.g. temperature settings etc. */
    public static class Climate {
        /**
         * Compressor state. Always use this field to get the state.
         * @see CarDataEventListener#onPropertyChangeEvent(CarDataPropertyEvent)
         * @category climate
         */
        public static final int AC_COMPRESSOR = 1;

        /**
         * ACMode contains the actual states of all the AC status information.<br>
         * Power, cooling/ventilation maximum, air conditioning max, windshield defroster,
         * pollen filter, air quality system on/off, fresh air on/off, air stream.
         * Always use this field to get the state.<br>
         * <h2>Object structure of {@link ACMode}</h2>
         * <ul>
         * <li>ACPower (boolean) 0 = power off, 1 = power on</li>
         * <li>coolingMaximum (boolean) 0 = Cooling/Ventilation max OFF, 1 = Cooling/Ventilation max ON</li>
         * <li>airConditioningMax (boolean) 0 = Air conditioning max OFF, 1 = Air conditioning max ON</li>
         * <li>windshieldDefroster (boolean) 0 = Windshield defroster OFF, 1 = Windshield defroster ON</li>
         * <li>pollen (boolean) 0 = Pollen filter OFF, 1 = Pollen filter ON</li>
         * <li>AQS (boolean) 0 = Air quality system OFF, 1 = Air quality system ON</li>
         * <li>freshAir (boolean) 0 = Fresh air OFF, 1 = Fresh air ON</li>
         * <li>airStream (boolean) Air stream direction:
         *          0 = Air stream: feet/upper body
         *          1 = Air stream: upper body
         * </li>
         * </ul>
         * @category climate
         */
        public static final int AC_FUNCTIONS = 3;

        /**
         * Air temperature settings include the setpoints and the
         * actual evaporator temperatures of the AC system. It contains following data:
         * <h2>Object structure of {@link ACSystemTemperatures}</h2>
         * <ul>
         * <li>tempActualLH (double) Air temperature Driver, position 0, [&#0186;C]</li>
         * <li>tempSetpointLH (double) Heating setpoint Driver, position 0, [&#0186;C]</li>
         * <li>tempActualRH (double) Air temperature Co-driver, position 1, [&#0186;C]</li>
         * <li>tempSetpointRH (double) Heating setpoint Co-driver, position 1, [&#0186;C]</li>
         * <li>tempActual3 (double) Air temperature Passenger, position 2, [&#0186;C]</li>
         * <li>tempSetpoint3 (double) Heating setpoint Passenger, position 2, [&#0186;C]</li>
         * <li>tempActual4 (double) Air temperature Rear, position 3, [&#0186;C]</li>
         * <li>tempSetpoint4 (double) Heating setpoint Rear, position 3, [&#0186;C]</li>
         * </ul>
         * @category climate
         */
        public static final int AC_SYSTEM_TEMPERATURES = 4;

        /**
         * Driver settings /seat conditioning driver includes the current value
         * for driver and co-driver. With a value range from -2 to 2,
         * -2 represents Ventilation driver in position 0,
         * -1 represents Ventilation driver in position 1,
         * 0 represent Level blowing heat comfort,
         * 1 represents Heat Seat Belt position 2 and
         * 2 represents Heat Seat Belt position 3.
         * @category climate
         */
        public static final int DRIVER_SETTINGS = 5;

        /**
         * Passenger settings /seat conditioning passenger includes the current value
         * for front passenger and rear passenger. With a value range from -2 to 2,
         * -2 represents Ventilation passenger in position 0,
         * -1 represents Ventilation passenger in position 1,
         * 0 represent Level blowing heat comfort,
         * 1 represents Heat Seat Belt position 2 and
         * 2 represents Heat Seat Belt position 3.
         * @category climate
         */
        public static final int PASSENGER_SETTINGS = 6;

        /**
         * Re-circulation mode. Always use this field to get the boolean value.<br>
         * 0 = re-circulation OFF,
         * 1 = re-circulation ON
         * @category climate
         */
        public static final int RESIDUAL_HEAT = 7;

        /**
         * Driver seat heater and seat ventilation:<br>
         * -2 = Ventilation (position 0),
         * -1 = Ventilation (position 1),
         * 0 = Seat heater OFF,
         * 1 = Seat heater (level 1),
         * 2 = Seat heater (level 2)
         * @category climate
         */
        public static final int SEAT_HEATER_DRIVER = 8;

        /**
         * Front passenger seat heater and seat ventilation:<br>
         * 0 = Seat heater OFF,
         * 1 = Seat heater (level 1),
         * 2 = Seat heater (level 2),
         * 3 = Seat heater (level 3)
         * @category climate
         */
        public static final int SEAT_HEATER_PASSENGER = 9;

        /**
         * This constant has an entry in TYPE2NAME ("climate.airConditionerCompressor"), so it can
         * be used with CarDataManager like the documented constants.
         */
        public static final int AIR_CONDITIONER_COMPRESSOR = 97;
    }

    /** Communication like phone, sms etc. */
    public static class Communication {
        /**
         * Contains the information about the current phone call.<br>
         * <h2>Object sturcture of {@link CurrentCallInfo}</h2>
         * <ul>
         * <li>CallerID	(String) Contains the number or name of the person or caller ID you dialed in the
         * communication.currentCall.number variable or
         * contains the Caller-ID from an incoming call in
         * communication.currentCall.number variable.</li>
         * <li>callStatus (int)
         * <ul>
         * <li>0 = No call</li>
         * <li>1 = Setup</li>
         * <li>2 = Active</li>
         * <li>3 = Incoming</li>
         * </ul>
         * </li>
         * <li>Duration (long) Contains the UTC-timestamp to indicate the start of the call.
         * If the call is accepted, this value shows the timestamp from the non
         * accepted -> accepted transition. If the call is not accepted, this value
         * shows the timestamp from the "start of the call".</li>
         * </ul>
         * @category communication
         */
        public static final int CURRENT_CALL_INFO = 10;

        /**
         * Contains the information about the last known phone call.<br>
         * <h2>Object sturcture of {@link LastCallInfo}</h2>
         * <ul>
         * <li>CallerID (String) Contains the number or name of the person in pure text.</li>
         * <li>callerIDURI (String) Contains the number or name of the person
         * in URI format (vCard).</li>
         * <li>Duration (long) Call duration in seconds.</li>
         * </ul>
         * @category communication
         */
        public static final int LAST_CALL_INFO = 11;
    }

    /** Supported vehicle controls. */
    public static class Controls {
        /**
         * Convertible top. Always use this field to get this value.<br>
         * -2 = Convertible top close (don't use),
         * -1 = Convertible top close,
         * 0 = Convertible top idle,
         * 1 = Convertible top open,
         * 2 = Convertible top open (don't use)
         * @category controls
         */
        public static final int CONVERTIBLE_TOP = 12;

        /**
         * Cruise control status. Always use this field to get this value.<br>
         * 0 = Cruise control OFF,
         * 1 = Cruise control Standby,
         * 2 = Cruise control Regulation active (tempomat),
         * 3 = Cruise control with brake function (ACC)
         * @category controls
         */
        public static final int CRUISE_CONTROL = 13;

        /**
         * Rear window defrost. Always use this field to get this value.<br>
         * 0 = Window defroster OFF, 1 = Window defroster ON
         * @category controls
         */
        public static final int WINDOW_DEFROSTER_REAR = 15;

        /**
         * Headlights. Always use this field to get this value.<br>
         * 0 = Dipped headlights OFF, 1 = Dipped headlights ON
         * @category controls
         */
        public static final int DIPPED_HEADLIGHTS = 16;

        /**
         * Exterior lights. Always use this field to get this value.<br>
         * 0 = Exterior lights OFF, 1 = Exterior lights ON
         * @category controls
         */
        public static final int EXTERIOR_LIGHTS = 18;

        /**
         * Start-stop-status.<br>
         * -1 = Engine start-off phase,
         * 0 = Engine stop not active, CAN: 6-5-4 = 0,
         * 1 = Diesel engine stop expected: After uphill start or after transition, if
         * diesel adaption was not successful, then value remains 1 until engine stop,
         * 2 = Engine stop cancelled: 1. Stop attempt (in this trip), if battery charge,
         * or acceleration by driver, or cancellation by driver, or DWA/PBV, or vacuum 2. Stop attempt per trip: Charge/revivification before, after
         * transition, or diesel adaption unsuccessful.
         * 3 = Engine stop triggered (2-7 s optimum operating voltage):
         * Diesel adaption successfully and charge sufficient.
         * 2. revivification attempt and vacuum too low afterwards.
         * 4 = Engine stopped: Start only or brake rev or as start and stop.
         * 5 = 1. Error: Press brake and/or joystick and/or cruise control(RES+).
         * 6 = 1. Error: On diesel: Press clutch pedal first.
         * 7 = Error: No engine stop, remove connector, error 0-8 s.
         * 8 = Stop/start support in operation but still around stationary A/C function.
         * 9 = Revivification for stop/start, if necessary.
         * 10 = Engine yawn function: Dieselbrumm.
         * 11 = Engine yawn function: Diesel braking engine.
         * 12 = RSC1 Reserve.
         * 13 = Engine stop n. poss.: See 7, 14 in Err_Stop.
         * 14 = Influenced vacuum: Remove Connector, error 0-8 s.
         * 15 = Influenced charging voltage: Remove Connector, error 0-8 s.
         * @category controls
         */
        public static final int START_STOP_STATUS = 20;

        /**
         * StartStopLEDs.
         * @category controls
         */
        public static final int START_STOP_LEDS = 98;

        /**
         * Sunroof. Always use this field to get this value.<br>
         * -1 = Sunroof closed,
         * 0 = Sunroof aerated
         * 1 = Sunroof open
         * @category controls
         */
        public static final int SUNROOF = 21;

        /**
         * Turn signal. Always use this field to get this value.<br>
         * 0 = Turn signal OFF,
         * 1 = Turn signal Left flashing,
         * 2 = Turn signal Right flashing,
         * 3 = Turn signal Left on,
         * 4 = Turn signal Right on,
         * 5 = Turn signal Hazard on,
         * 6 = Turn signal Position left (MTT2),
         * 7 = Turn signal Position right (MTT2)
         * @category controls
         */
        public static final int TURN_SIGNAL = 22;

        /**
         * Window driver front. Always use this field to get this value.<br>
         * 0 = Window driver front closed,
         * 1 = Window driver front open
         * @category controls
         */
        public static final int WINDOW_DRIVER_FRONT = 23;

        /**
         * Window driver rear. Always use this field to get this value.<br>
         * 0 = Window driver rear closed,
         * 1 = Window driver rear open
         * @category controls
         */
        public static final int WINDOW_DRIVER_REAR = 24;

        /**
         * Window passenger front. Always use this field to get this value.<br>
         * 0 = Window passenger front closed,
         * 1 = Window passenger front open
         * @category controls
         */
        public static final int WINDOW_PASSENGER_FRONT = 25;

        /**
         * Window passenger rear. Always use this field to get this value.<br>
         * 0 = Window passenger rear closed,
         * 1 = Window passenger rear open
         * @category controls
         */
        public static final int WINDOW_PASSENGER_REAR = 26;

        /**
         * Windshield wiper. Always use this field to get this value.<br>
         * 0 = Windshield wiper Off,
         * 1 = Windshield wiper Level 1,
         * 2 = Windshield wiper Level 2,
         * 3 = Windshield wiper Interval Level 0,
         * 4 = Windshield wiper Interval Level 1,
         * 5 = Windshield wiper Interval Level 2,
         * 6 = Windshield wiper Interval Level 3,
         * 7 = Windshield wiper Interval Level 4,
         * 8 = Windshield wiper Interval Level 5,
         * 9 = Windshield wiper Interval Level 6
         * @category controls
         */
        public static final int WINDSHIELD_WIPER = 27;
    }

    /** Vehicle driving status. */
    public static class Driving {
        /**
         * Acceleration. Always use this field to get this value.
         * @category driving
         */
        public static final int ACCELERATION = 28;

        /**
         * Accelerator Pedal State. Always use this field to get this value.<br>
         * 0 = Released,
         * 1 = Half-pressed (kickdown switch),
         * 2 = Fully-pressed (accelerator switch)
         * @category driving
         */
        public static final int ACCELERATOR_PEDAL = 29;

        /**
         * Average consumption for aftermarket device.<br>
         * A = Current daily trip statistic (full liters -> bar graph update),
         * B = Current long trip statistic,
         * C = Statistics from the last data reset (full liters -> bar graph update),
         * long: D = Current dynamic trip display (full liters -> bar graph update)
         * @category driving
         */
        public static final int AVERAGE_CONSUMPTION = 30;

        /**
         * Average speed for aftermarket device.<br>
         * A = Current daily trip statistic,
         * B = Current long trip statistic,
         * C = Statistics from the last data reset
         * @category driving
         */
        public static final int AVERAGE_SPEED = 31;

        /**
         * Brake Contact. Always use this field to get this value.<br>
         * 0 = Brake released,
         * 1 = Brake pressed
         * @category driving
         */
        public static final int BRAKE_CONTACT = 32;

        /**
         * Clutch pressure. Always use this field to get this value.
         * @category driving
         */
        public static final int CLUTCH_PEDAL = 34;

        /**
         * DSC active. Always use this field to get this value.<br>
         * 0 = DSC not active,
         * 1 = DSC active
         * @category driving
         */
        public static final int DSC_ACTIVE = 35;

        /**
         * <h2>EcoPro</h2>
         * <hr>
         * This data contains all the button and revers light states of the EcoPro
         * gear box button. It is possible that a button is pressed and a reverse
         * lock occurs at the same time. Either of them is false in this case.
         * The mode is the active Mode.<br>
         * <div class="variable-group column-setup"><span class="clr_geboxButton clr_geboxButtonLeft">0 = left button</span><span class="clr_geboxButtonMiddle">1 = middle button</span><span class="clr_geboxButtonRight">2 = right button</span></div><br>
         * <div class="variable-group column-setup"><span class="clr_geboxLightPush">0 = Ignore it</span><span class="clr_geboxLightShow">1 = Show indicator</span><span class="clr_geboxLightNone">2 = No indicator</span></span></div><br>
         * <div class="variable-group column-setup"> <span class="clr_geboxModeNormal">0 = No Mode</span><span class="clr_geboxModeEco">1 = ECO Intelligent</span>
         * <span class="clr_geboxModeComfort">2 = Comfort</span></span>
         * <span class="clr_geboxModeSport">3 = Sport</span></span>
         * <span class="clr_geboxModeSportPlus">4 = Sport+</span>
         * </div>
         * @category driving
         */
        public static final int ECO_TIP = 36;

        /**
         * Gear Indication. See the documentation for the detailed tables.
         * @category driving
         */
        public static final int GEAR = 37;

        /**
         * Key Position. See the documentation for the detailed tables.
         * @category driving
         */
        public static final int KEY_POSITION = 38;

        /**
         * Odometer. State of odometer reading.<br>
         * Stored in kilometers [km] regardless of the unit
         * set under communication.units (see Units).
         * @category driving
         */
        public static final int ODOMETER = 39;

        /**
         * Parking brake. Always use this field to get this value.<br>
         * 0 = Parking brake off,
         * 1 = Parking brake on
         * @category driving
         */
        public static final int PARKING_BRAKE = 40;

        /**
         * Shift indicator (R, N, D, P, S). See the documentation for the detailed tables.
         * @category driving
         */
        public static final int SHIFT_INDICATOR = 41;

        /**
         * Actual vehicle speed. Always use this field to get this value.
         * @category driving
         */
        public static final int SPEED_ACTUAL = 42;

        /**
         * Vehicle speed for displays. Always use this field to get this value.
         * @category driving
         */
        public static final int SPEED_DISPLAYED = 43;

        /**
         * Steering wheel angle. Always use this field to get this value.
         * @category driving
         */
        public static final int STEERING_WHEEL = 44;

        /**
         * @category driving
         */
        public static final int VEHICLE_MODE = 45;

        /**
         * @category driving
         */
        public static final int ELECTRICAL_POWER_DISTRIBUTION = 91;

        /**
         * @category driving
         */
        public static final int DISPLAY_RANGE_ELECTRIC_VEHICLE = 92;

        /**
         * @category driving
         */
        public static final int SOC_HOLD_STATE = 90;

        /**
         * @category driving
         */
        public static final int ECO_RANGE_WON = 96;

        /**
         * @category driving
         */
        public static final int ECO_RANGE = 99;

        /**
         * @category driving
         */
        public static final int FDRCONTROL = 100;

        /**
         * @category driving
         */
        public static final int KEY_NUMBER = 101;

        /**
         * @category driving
         */
        public static final int RANGE_ELECTRIC_VEHICLE = 111;

        /**
         * @category driving
         */
        public static final int DRIVING_STYLE = 110;
    }

    /** Engine related information. */
    public static class Engine {
        /**
         * Fuel consumption available as ratio or child variables from event-type variable (*).
         * Please note: The units automatically adapt to the units under communication
         * (see Units).
         * Example: The drosselklappe is closed, the consumption shows up as zero.
         *  * a.shortterm is the current, short-term usage for the last second.
         *  * b.longterm is the long-term usage since the values are read out -> event-variable
         * @category engine
         */
        public static final int CONSUMPTION = 46;

        /**
         * @category engine
         */
        public static final int INFO = 47;

        /**
         * Event variable (30 degc intervals):
         * Both for displays and MOST information (in percent of power)
         * Values: -1 = Stop, 0 = 0 % Power, 100 =100 % Power
         * For protection of electronics, power reduction is controlled in the following way:
         * 1 - 99 = Reduction in power from 0 % to 100 % power (start power reduction to zero power -> stop).
         * If after the reduction in power, the temperature rises above 145 degc, an engine
         * stop is triggered.
         * If the value drops below 135 degc, the engine can be restarted.
         * @category engine
         */
        public static final int TEMPERATURE = 52;

        /**
         * Actual engine revs. Always use this field to get this value.
         * @category engine
         */
        public static final int RPM_SPEED = 50;

        /**
         * Engine Status. See the documentation for the detailed tables.
         * @category engine
         */
        public static final int STATUS = 51;

        /**
         * Torque of the engine. Always use this field to get this value.
         * @category engine
         */
        public static final int TORQUE = 53;

        /**
         * @category engine
         */
        public static final int RANGE_CALC = 88;

        /**
         * @category engine
         */
        public static final int ELECTRIC_VEHICLE_MODE = 89;
    }

    /** Information about multi media functionality. */
    public static class Entertainment {
        /**
         * Vehicle Entertainment Multimedia (DVD) mode. Always use this field to get this value.<br>
         * 0 = Vehicle Entertainment Multimedia inactive,
         * 1 = Vehicle Entertainment Multimedia active (play)
         * @category entertainment
         */
        public static final int MULTIMEDIA = 54;

        /**
         * Radio Frequency. Whenever the unit changes, the frequency is expressed with the
         * appropriate number of decimal points.
         * Currently valid frequency range: 87.5 Mhz to 108 Mhz
         * @category entertainment
         */
        public static final int RADIO_FREQUENCY = 55;

        /**
         * The current played radio station. Always use this variable to get the value.<br>
         * An array consists of:
         * <ul>
         * <li>STN: Individual station name (8 characters), retrieved from
         * communication.radio.frequency or RDS service/station name.</li>
         * <li>GBI: Genre Broadcast Information, retrieved from RDS information.</li>
         * <li>NetworkSource: Signal source, available sources 0 or RBDS.</li>
         * <li>FrequencyType: Different frequency types, available 0 = FM Channel or 1 = HD.</li>
         * <li>HDChannel: Channel number (different channels).</li>
         * </ul>
         * @category entertainment
         */
        public static final int RADIO_STATION = 56;
    }

    /** Navigation topics. */
    public static class Navigation {
        /**
         * Current position description (TMC). Text description of vehicle location.<br>
         * Example: Munchen
         * @category navigation
         */
        public static final int CURRENT_POSITION_DESCRIPTION = 57;

        /**
         * Current position detailed information (x-y coordinates, altitude).
         * Units in [rad]. Speed in [m/s].
         * Note: Course in the table simulation unit is represented in [deg].
         * Note: Altitude will be added with Open Devices (not marked Sensors.
         * GPS longitude/latitude position in DD.DDDDDD° floating point number) format.<br>
         * <h2>Object structure of {@link CurrentPositionDetailedInfo}</h2>
         * <ul>
         * <li> {@link CurrentPositionDetailedInfo#LATITUDE} (double)</li>
         * <li> {@link CurrentPositionDetailedInfo#LONGITUDE} (double)</li>
         * <li> {@link CurrentPositionDetailedInfo#ALTITUDE} (double)</li>
         * <li> {@link CurrentPositionDetailedInfo#COURSE} (double)</li>
         * <li> {@link CurrentPositionDetailedInfo#SPEED} (double)</li>
         * </ul>
         * @category navigation
         */
        public static final int CURRENT_POSITION_ADDITIONAL_INFO = 61;

        /**
         * Final destination name, description, address information, telephone number, additional details.<br>
         * <h2>Object structure of {@link FinalDestination}</h2>
         * <ul>
         * <li> {@link FinalDestination#TIME_OFFSET} (int)</li>
         * <li> {@link FinalDestination#CITY_TOWN} (String)</li>
         * <li> {@link FinalDestination#COUNTRY} (String)</li>
         * <li> {@link FinalDestination#CARD_NUM} (int)</li>
         * <li> {@link FinalDestination#SOURCE_ID} (int)</li>
         * <li> {@link FinalDestination#LANDMARK} (String)</li>
         * <li> {@link FinalDestination#NET_DEST_NAME} (String)</li>
         * <li> {@link FinalDestination#POST_CODE} (String)</li>
         * <li> {@link FinalDestination#ZIA_CAT_ID} (int)</li>
         * </ul>
         * @category navigation
         */
        public static final int FINAL_DESTINATION_DESCRIPTION = 60;

        /**
         * Next Destination Address Info along route for central NaviVis.
         * Format tbd.
         * @category navigation
         */
        public static final int NEXT_DESTINATION_DESCRIPTION = 67;

        /**
         * Navigation route guidance data:
         * Distance to next waypoint, etc.
         * Compatible with maneuvers from BNV8 (AM ND).
         * Notification structure to CDS: Always as an -object, most values always contained.
         * Exceptions are NextDistance, SoundFile and Description (depending on character
         * or language conversion - hence, last in the object).
         * Description is TMC-coded maneuver description.
         * Units: [m]
         * @category navigation
         */
        public static final int ROUTE_GUIDANCE = 63;

        /**
         * Current position GPS coordinates.
         * Units in [rad]. Speed in [m/s].
         * Note: Course in the table simulation unit is represented in [deg].
         * Note: Altitude will be added with Open Devices (not marked Sensors.
         * GPS longitude/latitude position in DD.DDDDDD° floating point number) format.<br>
         * <h2>Object structure of {@link CurrentPosition}</h2>
         * <ul>
         * <li> {@link CurrentPosition#LATITUDE} (double)</li>
         * <li> {@link CurrentPosition#LONGITUDE} (double)</li>
         * <li> {@link CurrentPosition#ALTITUDE} (double)</li>
         * <li> {@link CurrentPosition#COURSE} (double)</li>
         * <li> {@link CurrentPosition#SPEED} (double)</li>
         * </ul>
         * @category navigation
         */
        public static final int CURRENT_POSITION = 62;

        /**
         * The last set new destination.
         * Information from IconId/IconExtendedId(override), sguidance oder PostalCode,
         * House Number, City Name, Country Name, Street Name, Coordinates (x, y):
         * Compatible with NGI, SetDest.
         * Format: String or object.
         * Units: N/A
         * @category navigation
         */
        public static final int FINAL_DESTINATION = 59;

        /**
         * Next Destination Address Item GPS coordinates.
         * Information from PostalCode, House Number, City Name, Country Name,
         * Street Name, Coordinates.
         * Units in [rad]. Speed in [m/s].
         * Note: Course in the table simulation unit is represented in [deg].
         * Note: Altitude will be added with Open Devices (not marked Sensors.
         * GPS longitude/latitude position in DD.DDDDDD° floating point number) format.<br>
         * <h2>Object structure of {@link NextDestination}</h2>
         * <ul>
         * <li> {@link NextDestination#LATITUDE} (double)</li>
         * <li> {@link NextDestination#LONGITUDE} (double)</li>
         * <li> {@link NextDestination#ALTITUDE} (double)</li>
         * <li> {@link NextDestination#COURSE} (double)</li>
         * <li> {@link NextDestination#SPEED} (double)</li>
         * </ul>
         * @category navigation
         */
        public static final int NEXT_DESTINATION = 66;

        /**
         * Approximate, fragmentary display of date/time for destination.
         * Complete information in Status object.
         * Format: Timestamp
         * Units: [Julian days since 4713 B.C.]
         * @category navigation
         */
        public static final int INFO_TO_FINAL_DESTINATION = 102;

        /**
         * Distances and system of measurement (metric/imperial).
         * Format: Enumerator of different objects.
         * Units: Per object-key.
         * Exit list URLs, etc. transmitted as string (incl. assignments to different states).
         * Units according to PQ?
         * @category navigation
         */
        public static final int UNITS = 103;

        /**
         * Information to the next destination.
         * @category navigation
         */
        public static final int COUNT_DOWN_TO_NEXT_DESTINATION = 65;

        /**
         * @category navigation
         */
        public static final int ROUTE_ELAPSED_INFO = 112;
    }

    /**
     * This is a non-static inner class. Its static final int fields are compile-time constants, so
     * they can still be read with Field.get(null). Because it is public, getClasses() returns it
     * and its fields go into VALUE2CONSTANT. Its keys use the "api." and "cds." prefixes, not a
     * "carcloud." prefix.
     */
    public class CarCloud {
        /**
         * Available CarCloud APIs.
         * @category carcloud
         */
        public static final int CDS_API_REGISTRY = 117;
        /**
         * Available CarCloud APIs.
         * @category carcloud
         */
        public static final int API_CARCLOUD = 118;
        /**
         * Start a JS App in carcloud.
         * @category carcloud
         */
        public static final int API_STARTJSAPP = 119;
    }

    /** Supported vehicle sensors. */
    public static class Sensors {
        /**
         * Battery voltage and battery state.
         * @category sensors
         */
        public static final int BATTERY = 68;

        /**
         * This constant maps to "sensors.batteryTemp" in TYPE2NAME.
         */
        public static final int BATTERY_TEMP = 94;

        /**
         * Door Status. See the documentationfor the detailed tables.
         * @category sensors
         */
        public static final int DOORS = 70;

        /**
         * Current fuel level in percent.
         * @category sensors
         */
        public static final int FUEL = 71;

        /**
         * PDC information.
         * @category sensors
         */
        public static final int PDC_RANGE_FRONT = 72;

        /**
         * PDC information.
         * @category sensors
         */
        public static final int PDC_RANGE_REAR = 73;

        /**
         * PDC (Park Distance Control) Status. Always use this field to get this value.<br>
         * 0 = All sensors Quiet or robust active,
         * 1 = Front sensors Warn or Balance detected,
         * 2 = Rear sensors Warn or Balance detected
         * @category sensors
         */
        public static final int PDC_STATUS = 74;

        /**
         * Actual Seatbelt status. For a complete list see the documentation.
         * @category sensors
         */
        public static final int SEATBELT = 77;

        /**
         * Passenger seat occupied status. Always use this field to get this boolean value.<br>
         * 0 = Seat is free,
         * 1 = Seat is occupied
         * @category sensors
         */
        public static final int SEAT_OCCUPIED_PASSENGER = 76;

        /**
         * Exterior Temperature. Always use this field to get this value.
         * @category sensors
         */
        public static final int OUTSIDE_TEMPERATURE = 78;

        /**
         * Interior Temperature. Always use this field to get this value.
         * @category sensors
         */
        public static final int INSIDE_TEMPERATURE = 79;

        /**
         * Trunk. Open/close signaled.<br>
         * 0 = Trunk closed,
         * 1 = Trunk open
         * @category sensors
         */
        public static final int TRUNK = 81;

        /** Battery Hybrid. @category sensors */
        public static final int SOC_BATTERY_HYBRID = 93;

        /**
         * Lid status
         * @category sensors
         */
        public static final int LID = 104;

        /**
         * Driver seat occupied status. Always use this field to get this boolean value.<br>
         * 0 = Sear is free,
         * 1 = Seat is occupied
         * @category sensors
         */
        public static final int SEAT_OCCUPIED_DRIVER = 105;

        /**
         * Seat occupied status for rear left seat. Always use this field to get this boolean value.<br>
         * 0 = Sear is free,
         * 1 = Seat is occupied
         * @category sensors
         */
        public static final int SEAT_OCCUPIED_REAR_LEFT = 106;

        /**
         * Seat occupied status for rear right seat. Always use this field to get this boolean value.<br>
         * 0 = Sear is free,
         * 1 = Seat is occupied
         * @category sensors
         */
        public static final int SEAT_OCCUPIED_REAR_RIGHT = 107;

        /**
         * @category sensors
         */
        public static final int PDC_RANGE_FRONT2 = 115;

        /**
         * @category sensors
         */
        public static final int PDC_RANGE_REAR2 = 116;
    }

    /** Vehicle type (Model). */
    public static class Vehicle {

        /**
         * Contains the country dependant identifier.<br>
         * 0 = GE,
         * 1 = ANZ,
         * 2 = IA,
         * 3 = IR,
         * 4 = NA,
         * 5 = NTV,
         * 6 = ROE,
         * 7 = CF,
         * 8 = CN,
         * 9 = KR,
         * 10 = RU,
         * 11 = JP
         * @category Vehicle
         */
        public static final int COUNTRY = 82;

        /**
         * Shows all the possible supported languages.
         * @category Vehicle
         */
        public static final int LANGUAGE = 83;

        /**
         * Contains the type of vehicle.<br>
         * <h2>Object structure of {@link Type}</h2>
         * <ul>
         * <li>brand (String)</li>
         * <li>hmi (String)</li>
         * <li>system (String)</li>
         * <li>launchYear (int)</li>
         * <li>mostAddress (String)</li>
         * <li>package (String)</li>
         * <li>sales_segment (String)</li>
         * <li>series (String)</li>
         * <li>software (String)</li>
         * <li>type (String)</li>
         * <li>tbbox (boolean)</li>
         * </ul>
         * @category Vehicle
         */
        public static final int TYPE = 84;

        /**
         * Current used measurement system.<br>
         * Imperial or metric values.<br>
         * 0 = Imperial,
         * 1 = Metric
         * @category Vehicle
         */
        public static final int UNITS = 86;

        /**
         * Current used unit for speed.
         * @category Vehicle
         */
        public static final int UNIT_SPEED = 85;

        /** VIN (Vehicle identification number). @category vehicle */
        public static final int VIN = 87;

        /** Current time format (UTC: Coordinated Universal Time). @category vehicle */
        public static final int SYSTEMTIME = 108;

        /** @category vehicle */
        public static final int TIME = 109;
    }

    /**
     * These keys use the "hmi." prefix in TYPE2NAME.
     */
    public static class Hmi {
        /**
         * IDrive.
         * @category hmi
         */
        public static final int IDRIVE = 95;

        /**
         * TTS.
         * @category hmi
         */
        public static final int TTS = 113;

        /**
         * Response values (ACID) for DrawGraphicalContext operations.
         * @category hmi
         */
        public static final int GRAPHICALCONTEXT = 114;
    }

    static {
        // Everything below runs once, when CarData is first initialised. The outcome is fixed for
        // the life of the class loader.
        sLogger.d("<CarData static init>");
        try {
            // getClasses() returns only public member classes. A nested category made non-public
            // would silently drop out of VALUE2CONSTANT, while its TYPE2NAME entries would still
            // be added below.
            Class<?>[] inner = CarData.class.getClasses();
            sLogger.d("<CarData static init>: getClasses().size=%d", inner.length);
            // The loop only scans nested classes, so constants declared directly on CarData are
            // never picked up. REPLAYING_STATUS is added here by hand for that reason.
            // UNKNOWN_TYPE and MAX_CAR_DATA_COUNT are left out.
            VALUE2CONSTANT.put(REPLAYING_STATUS, "REPLAYING_STATUS");
            for (Class<?> c : inner) {
                sLogger.d("<CarData static init>: processing class %s", c.getName());
                // getFields() returns public fields only, including inherited ones. Their order is
                // not specified, so if two fields carried the same value, which name ends up in
                // the map is not fixed.
                for (Field f : c.getFields()) {
                    sLogger.d("<CarData static init>: processing field %s", f.getName());
                    try {
                        // Field.get boxes an int field into an Integer. A non-static field throws
                        // NullPointerException on a null receiver, and a field of another type
                        // throws ClassCastException. Both are caught just below and the field is
                        // skipped.
                        Integer value = (Integer) f.get(null);
                        // The %d placeholder works here because value is an Integer.
                        sLogger.d("<CarData static init>: going to put %d -> %s", value, f.getName());
                        // The key stored is the simple field name, without the class name.
                        // Navigation.UNITS (103) and Vehicle.UNITS (86) therefore both come back
                        // as "UNITS" from toConstantName.
                        VALUE2CONSTANT.put(value, f.getName());
                    } catch (NullPointerException e) {
                        // ignore
                    } catch (ClassCastException e) {
                        // ignore
                    }
                }
            }
        } catch (ClassCastException e) {
            // This failure is only logged. VALUE2CONSTANT may then be partly filled, but TYPE2NAME
            // and NAME2TYPE are still built below.
            sLogger.e(e, "<CarData static init>: error");
        } catch (Exception e) {
            sLogger.e(e, "<CarData static init>: error");
            // Any other failure aborts class initialisation. After that, every later use of
            // CarData in the same class loader fails with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }

        /*
         * Create Type-Constant map.
         */
        TYPE2NAME = new LinkedHashMap<Integer, String>(MAX_CAR_DATA_COUNT);
        // Type 0 is the playback status and not head unit data. It still gets a key, so toName(0)
        // returns "replaying".
        TYPE2NAME.put(REPLAYING_STATUS, "replaying");

        // Every key below must match the CDS key exactly. addListener, getValue and setValue send
        // the mapped string as is, and NAME2TYPE resolves only exact matches.
        TYPE2NAME.put(Climate.AC_COMPRESSOR, "climate.ACCompressor");
        TYPE2NAME.put(Climate.AC_FUNCTIONS, "climate.ACMode");
        TYPE2NAME.put(Climate.AC_SYSTEM_TEMPERATURES, "climate.ACSystemTemperatures");
        TYPE2NAME.put(Climate.DRIVER_SETTINGS, "climate.driverSettings");
        TYPE2NAME.put(Climate.PASSENGER_SETTINGS, "climate.passengerSettings");
        TYPE2NAME.put(Climate.RESIDUAL_HEAT, "climate.residualHeat");
        TYPE2NAME.put(Climate.SEAT_HEATER_DRIVER, "climate.seatHeatDriver");
        TYPE2NAME.put(Climate.SEAT_HEATER_PASSENGER, "climate.seatHeatPassenger");

        // This entry sits after the main climate block, but its insertion position only affects
        // iteration order, never the lookups.
        TYPE2NAME.put(Climate.AIR_CONDITIONER_COMPRESSOR,"climate.airConditionerCompressor");

        TYPE2NAME.put(Communication.CURRENT_CALL_INFO, "communication.currentCallInfo");
        TYPE2NAME.put(Communication.LAST_CALL_INFO, "communication.lastCallInfo");

        TYPE2NAME.put(Controls.CONVERTIBLE_TOP, "controls.convertibleTop");
        TYPE2NAME.put(Controls.CRUISE_CONTROL, "controls.cruiseControl");
        // The key string here differs from the constant name: WINDOW_DEFROSTER_REAR is sent as
        // "controls.defrostRear".
        TYPE2NAME.put(Controls.WINDOW_DEFROSTER_REAR, "controls.defrostRear");
        // DIPPED_HEADLIGHTS is sent as "controls.headlights".
        TYPE2NAME.put(Controls.DIPPED_HEADLIGHTS, "controls.headlights");
        // EXTERIOR_LIGHTS is sent as "controls.lights".
        TYPE2NAME.put(Controls.EXTERIOR_LIGHTS, "controls.lights");
        TYPE2NAME.put(Controls.START_STOP_STATUS, "controls.startStopStatus");
        TYPE2NAME.put(Controls.SUNROOF, "controls.sunroof");
        TYPE2NAME.put(Controls.TURN_SIGNAL, "controls.turnSignal");
        TYPE2NAME.put(Controls.WINDOW_DRIVER_FRONT, "controls.windowDriverFront");
        TYPE2NAME.put(Controls.WINDOW_DRIVER_REAR, "controls.windowDriverRear");
        TYPE2NAME.put(Controls.WINDOW_PASSENGER_FRONT, "controls.windowPassengerFront");
        TYPE2NAME.put(Controls.WINDOW_PASSENGER_REAR, "controls.windowPassengerRear");
        TYPE2NAME.put(Controls.WINDSHIELD_WIPER, "controls.windshieldWiper");

        TYPE2NAME.put(Controls.START_STOP_LEDS, "controls.startStopLEDs");

        TYPE2NAME.put(Driving.ACCELERATION, "driving.acceleration");
        TYPE2NAME.put(Driving.ACCELERATOR_PEDAL, "driving.acceleratorPedal");
        TYPE2NAME.put(Driving.AVERAGE_CONSUMPTION, "driving.averageConsumption");
        TYPE2NAME.put(Driving.AVERAGE_SPEED, "driving.averageSpeed");
        TYPE2NAME.put(Driving.BRAKE_CONTACT, "driving.brakeContact");
        TYPE2NAME.put(Driving.CLUTCH_PEDAL, "driving.clutchPedal");
        TYPE2NAME.put(Driving.DSC_ACTIVE, "driving.DSCActive");
        TYPE2NAME.put(Driving.ECO_TIP, "driving.ecoTip");
        TYPE2NAME.put(Driving.GEAR, "driving.gear");
        TYPE2NAME.put(Driving.KEY_POSITION, "driving.keyPosition");
        TYPE2NAME.put(Driving.ODOMETER, "driving.odometer");
        TYPE2NAME.put(Driving.PARKING_BRAKE, "driving.parkingBrake");
        TYPE2NAME.put(Driving.SHIFT_INDICATOR, "driving.shiftIndicator");
        TYPE2NAME.put(Driving.SPEED_ACTUAL, "driving.speedActual");
        TYPE2NAME.put(Driving.SPEED_DISPLAYED, "driving.speedDisplayed");
        TYPE2NAME.put(Driving.STEERING_WHEEL, "driving.steeringWheel");
        // VEHICLE_MODE is sent as "driving.mode".
        TYPE2NAME.put(Driving.VEHICLE_MODE, "driving.mode");

        TYPE2NAME.put(Driving.ELECTRICAL_POWER_DISTRIBUTION, "driving.electricalPowerDistribution");
        TYPE2NAME.put(Driving.DISPLAY_RANGE_ELECTRIC_VEHICLE, "driving.displayRangeElectricVehicle");
        TYPE2NAME.put(Driving.SOC_HOLD_STATE, "driving.SOCHoldState");
        TYPE2NAME.put(Driving.ECO_RANGE_WON, "driving.ecoRangeWon");
        TYPE2NAME.put(Driving.ECO_RANGE, "driving.ecoRange");
        TYPE2NAME.put(Driving.FDRCONTROL, "driving.FDRControl");
        TYPE2NAME.put(Driving.KEY_NUMBER, "driving.keyNumber");
        TYPE2NAME.put(Driving.DRIVING_STYLE, "driving.drivingStyle");
        TYPE2NAME.put(Driving.RANGE_ELECTRIC_VEHICLE, "driving.rangeElectricVehicle");

        TYPE2NAME.put(Engine.CONSUMPTION, "engine.consumption");
        TYPE2NAME.put(Engine.INFO, "engine.info");
        TYPE2NAME.put(Engine.RPM_SPEED, "engine.RPMSpeed");
        TYPE2NAME.put(Engine.STATUS, "engine.status");
        TYPE2NAME.put(Engine.TEMPERATURE, "engine.temperature");
        TYPE2NAME.put(Engine.TORQUE, "engine.torque");

        TYPE2NAME.put(Engine.RANGE_CALC, "engine.rangeCalc");
        TYPE2NAME.put(Engine.ELECTRIC_VEHICLE_MODE, "engine.electricVehicleMode");

        TYPE2NAME.put(Entertainment.MULTIMEDIA, "entertainment.multimedia");
        TYPE2NAME.put(Entertainment.RADIO_FREQUENCY, "entertainment.radioFrequency");
        TYPE2NAME.put(Entertainment.RADIO_STATION, "entertainment.radioStation");

        // The key name differs from the constant name: CURRENT_POSITION_DESCRIPTION is sent as
        // "navigation.currentPositionDetailedInfo".
        TYPE2NAME.put(Navigation.CURRENT_POSITION_DESCRIPTION, "navigation.currentPositionDetailedInfo");
        TYPE2NAME.put(Navigation.FINAL_DESTINATION, "navigation.finalDestination");
        TYPE2NAME.put(Navigation.FINAL_DESTINATION_DESCRIPTION, "navigation.finalDestinationDetailedInfo");
        // CURRENT_POSITION_ADDITIONAL_INFO is sent as "navigation.GPSExtendedInfo".
        TYPE2NAME.put(Navigation.CURRENT_POSITION_ADDITIONAL_INFO, "navigation.GPSExtendedInfo");
        TYPE2NAME.put(Navigation.CURRENT_POSITION, "navigation.GPSPosition");
        // ROUTE_GUIDANCE is sent as "navigation.guidanceStatus".
        TYPE2NAME.put(Navigation.ROUTE_GUIDANCE, "navigation.guidanceStatus");
        // COUNT_DOWN_TO_NEXT_DESTINATION is sent as "navigation.infoToNextDestination".
        TYPE2NAME.put(Navigation.COUNT_DOWN_TO_NEXT_DESTINATION, "navigation.infoToNextDestination");
        TYPE2NAME.put(Navigation.NEXT_DESTINATION, "navigation.nextDestination");
        TYPE2NAME.put(Navigation.NEXT_DESTINATION_DESCRIPTION, "navigation.nextDestinationDetailedInfo");
        TYPE2NAME.put(Navigation.INFO_TO_FINAL_DESTINATION, "navigation.infoToFinalDestination");
        // This is "navigation.units" (103), which is distinct from "vehicle.units" (86) even
        // though both constants are named UNITS.
        TYPE2NAME.put(Navigation.UNITS, "navigation.units");
        TYPE2NAME.put(Navigation.ROUTE_ELAPSED_INFO, "navigation.routeElapsedInfo");

        TYPE2NAME.put(Sensors.BATTERY, "sensors.battery");
        TYPE2NAME.put(Sensors.DOORS, "sensors.doors");
        TYPE2NAME.put(Sensors.FUEL, "sensors.fuel");
        TYPE2NAME.put(Sensors.PDC_RANGE_FRONT, "sensors.PDCRangeFront");
        TYPE2NAME.put(Sensors.PDC_RANGE_REAR, "sensors.PDCRangeRear");
        TYPE2NAME.put(Sensors.PDC_RANGE_FRONT2, "sensors.PDCRangeFront2");
        TYPE2NAME.put(Sensors.PDC_RANGE_REAR2, "sensors.PDCRangeRear2");
        TYPE2NAME.put(Sensors.PDC_STATUS, "sensors.PDCStatus");
        TYPE2NAME.put(Sensors.SEAT_OCCUPIED_PASSENGER, "sensors.seatOccupiedPassenger");
        TYPE2NAME.put(Sensors.SEATBELT, "sensors.seatbelt");
        // OUTSIDE_TEMPERATURE is sent as "sensors.temperatureExterior".
        TYPE2NAME.put(Sensors.OUTSIDE_TEMPERATURE, "sensors.temperatureExterior");
        // INSIDE_TEMPERATURE is sent as "sensors.temperatureInterior".
        TYPE2NAME.put(Sensors.INSIDE_TEMPERATURE, "sensors.temperatureInterior");
        TYPE2NAME.put(Sensors.TRUNK, "sensors.trunk");

        TYPE2NAME.put(Sensors.SOC_BATTERY_HYBRID, "sensors.SOCBatteryHybrid");
        TYPE2NAME.put(Sensors.BATTERY_TEMP, "sensors.batteryTemp");
        TYPE2NAME.put(Sensors.LID, "sensors.lid");
        TYPE2NAME.put(Sensors.SEAT_OCCUPIED_DRIVER, "sensors.seatOccupiedDriver");
        TYPE2NAME.put(Sensors.SEAT_OCCUPIED_REAR_LEFT, "sensors.seatOccupiedRearLeft");
        TYPE2NAME.put(Sensors.SEAT_OCCUPIED_REAR_RIGHT, "sensors.seatOccupiedRearRight");

        TYPE2NAME.put(Vehicle.COUNTRY, "vehicle.country");
        TYPE2NAME.put(Vehicle.LANGUAGE, "vehicle.language");
        TYPE2NAME.put(Vehicle.UNITS, "vehicle.units");
        TYPE2NAME.put(Vehicle.UNIT_SPEED, "vehicle.unitSpeed");
        TYPE2NAME.put(Vehicle.TYPE, "vehicle.type");
        TYPE2NAME.put(Vehicle.VIN, "vehicle.VIN");
        TYPE2NAME.put(Vehicle.SYSTEMTIME, "vehicle.systemTime");
        TYPE2NAME.put(Vehicle.TIME, "vehicle.time");

        TYPE2NAME.put(Hmi.IDRIVE, "hmi.iDrive");
        TYPE2NAME.put(Hmi.TTS, "hmi.tts");
        TYPE2NAME.put(Hmi.GRAPHICALCONTEXT, "hmi.graphicalContext");

        // The CarCloud entries are inserted last and in a different order from their declarations.
        // This only affects iteration order.
        TYPE2NAME.put(CarCloud.API_CARCLOUD, "api.carcloud");
        TYPE2NAME.put(CarCloud.CDS_API_REGISTRY, "cds.apiRegistry");
        TYPE2NAME.put(CarCloud.API_STARTJSAPP, "api.startJSApp");

        /*
         * and the name2type map.
         */
        NAME2TYPE = new HashMap<String, Integer>(MAX_CAR_DATA_COUNT);
        // NAME2TYPE is built only after TYPE2NAME is complete, so every key inserted above is
        // included.
        Entry<Integer, String> x;
        // A LinkedHashMap iterates in insertion order, so for a key shared by several types the
        // last inserted type wins. This is deterministic, not left to hash order.
        Iterator<Entry<Integer, String>> i = TYPE2NAME.entrySet().iterator();
        while (i.hasNext()) {
            x = i.next();
            // When a key repeats, this put overwrites the earlier type.
            NAME2TYPE.put(x.getValue(), x.getKey());
        }
    }

    /**
     * Returns the simple field name for a type, for example 4 -> "AC_SYSTEM_TEMPERATURES", or null
     * when the value was never registered. The int is autoboxed for the lookup.
     */
    public static String toConstantName(int constant) {
        return VALUE2CONSTANT.get(constant);
    }
    /**
     * Returns the CDS key for a type, or null when the type has no entry. CarDataManager relies on
     * that null to reject unknown types.
     */
    public static String toName(int type) {
        return TYPE2NAME.get(type);
    }
    /**
     * Returns an Integer, but never null: an unknown name, or a null name (which HashMap simply
     * does not find), gives UNKNOWN_TYPE (-1).
     */
    public static Integer toType(String name) {
        Integer type = NAME2TYPE.get(name);
        if (type != null) {
            return type;
        } else {
            return UNKNOWN_TYPE;
        }
    }
}
