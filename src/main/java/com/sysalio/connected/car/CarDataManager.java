package com.sysalio.connected.car;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.car.CarDataConverter;
import com.sysalio.connected.internal.car.CdsBroadcaster;
import com.sysalio.connected.internal.car.CdsObserver;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;

/**
 * <p>
 * Retrieve values or register listeners for a given Car Data property.
 * </p>
 * <p>
 * To write an application only using the CarDataManager, the programmer has
 * following options:
 * <ul>
 * <li>Read a single value for a given Car Data property.</li>
 * <li>Update a Car Data property</li>
 * <li>Listen for changes of a given Car Data property.</li>
 * </ul>
 * </p>
 *
 * @see CarData for a list of available data entries.
 */
public class CarDataManager {
    /**
     * This is the default timeout used by the getRawValue and getValue overloads that take no
     * timeout argument.
     */
    private static final int MAX_WAIT_IN_MILLIS = 5000;
    /**
     * This uses the same logger tag as CarData, so both classes log under one category.
     */
    private static final Logger sLogger = Logger.getLogger("connected.library.cds");

    /**
     * One observer per manager. All listeners added through this manager are registered on it, and
     * destroy() shuts it down.
     */
    private final CdsObserver mCdsObserver;

    private final CarContext mCarContext;

    /**
     * Create a new CarDataManager.<br>
     * <br>
     * This class is an Car Data Service access point for registering and
     * unregistering for listening to a specific CDS property.<br>
     * The class handles only the communication with the CDS, the callback for
     * value changes is delegated to a CdsObserver object.
     *
     * @param carContext
     *            The car context.
     */
    public CarDataManager(final CarContext carContext) {
        // The context is kept so that each value request and update can build its own
        // CdsBroadcaster from the Android context.
        sLogger.d("Constructor.");
        mCarContext = carContext;
        mCdsObserver = new CdsObserver(mCarContext);
    }

    /**
     * Add a listener for CDS data.<br>
     * <br>
     *
     * @param key
     *            A Car Data property type as specified in {@link CarData}.
     * @param interval
     *            The wanted refresh interval (100 to 10000) in milliseconds.
     * @param listener
     *            The {@link CarDataEventListener} for events according to the
     *            CDS entry.
     * @throws CarDataException
     *             This exception is thrown if the Car cannot be reached via
     *             CDS.
     * @see #addRawListener(String, int, CarDataEventListener) for a more generic
     *      method.
     */
    public void addListener(final int key, final int interval,
            final CarDataEventListener listener) throws CarDataException {
        sLogger.d("addListener(%d, %d)", key, interval);

        // Translates the int type to its CDS key. This is null for any type without a TYPE2NAME
        // entry.
        String theKey = CarData.toName(key);

        // An unknown type is rejected here, before anything reaches the observer.
        Preconditions.checkArgument(theKey != null, "%s is an unknown CDS property", key);
        // Both bounds are inclusive: 100 and 10000 pass, while 99 and 10001 are rejected.
        Preconditions
                .checkArgument(
                        interval >= 100 && interval <= 10000,
                        "You have to specify an interval within range [100 .. 10000]");

        mCdsObserver.startObservingProperty(theKey, interval, listener);
    }

    /**
     * <p>
     * Add a listener for any CDS data.<br>
     * </p>
     * <br>
     *
     * @param key
     *            The key of the CDS data.
     * @param interval
     *            The wanted refresh interval (100 to 10000) in milliseconds.
     * @param listener
     *            The {@link CarDataEventListener} for events according to the
     *            CDS entry.
     * @throws CarDataException
     *             This exception is thrown if the Car cannot be reached via
     *             CDS.
     */
    public void addRawListener(final String key, final int interval,
            final CarDataEventListener listener) throws CarDataException {
        sLogger.d("addListener(%s, %d)", key, interval);

        // Only null is rejected. Any other string is passed on as the CDS key, including keys that
        // have no type in CarData.
        Preconditions.checkArgument(key != null, "%s is an unknown CDS property", key);
        Preconditions
                .checkArgument(
                        interval >= 100 && interval <= 10000,
                        "You have to specify an interval within range [100 .. 10000]");

        mCdsObserver.startObservingProperty(key, interval, listener);
    }

    /**
     * Shuts down the calling CarDataManager and destroys its {@link CdsObserver}.
     */
    public void destroy() {
        // After this call, listeners registered through this manager belong to an observer that
        // has been destroyed.
        mCdsObserver.destroy();
    }

    /**
     * @param string containing a valid type
     * @throws IllegalArgumentException
     *             if string is null or if type is unknown
     */
    private void checkArgument(final String string) {
        // Callers pass the result of CarData.toName, so a null here means an unknown type as well
        // as a missing name. No other check is made.
        Preconditions.checkArgument(string != null, "%s is an unknown CDS property", string);
    }

    /**
     * Retrieves the current value of a CDS property with the default timeout.
     *
     * @param string
     *            The unique name of the CDS property.
     * @return The result represented as JSON String
     * @throws CarDataException
     * @see CarData#toName(int)
     * @see CarData for the constant names of cds values
     */
    public String getRawValue(String string) throws CarDataException, IllegalArgumentException {
        // This waits up to MAX_WAIT_IN_MILLIS (5000 ms).
        return getRawValue(string, MAX_WAIT_IN_MILLIS);
    }

    /**
     * Retrieves the current value of a CDS property for a given timeout.<br>
     * Use this if you want to retrieve a value from CDS synchronously.
     *
     * @param string
     *            The unique name of the CDS property.
     * @return The result represented as JSON String
     * @throws CarDataException
     * @see CarData#toName(int)
     * @see CarData for the constant names of cds values
     */
    public String getRawValue(String string, final int timeout) throws CarDataException,
            IllegalArgumentException {
        // A null name is rejected before a broadcaster is created or any request is sent.
        checkArgument(string);

        // A new CdsBroadcaster is created for every request, and the call returns only once the
        // value or the timeout arrives.
        String ret = new CdsBroadcaster(mCarContext.getAndroidContext()).requestValue(string,
                timeout);
        sLogger.d("result(%s) = %s", string, ret);
        return ret;
    }

    /**
     * Retrieves the current value of a CDS property.
     *
     * The return value is one of the following:
     * <ul>
     * <li><tt>String</tt> (when type is between {@link CarData.Vehicle#COUNTRY} and {@link
     * CarData.Vehicle#VIN})</li>
     * <li><tt>int</tt> (any other value)</li>
     * </ul>
     *
     * Use this if you want to retrieve a value from CDS synchronously.
     *
     * @param type as specified in {@link CarData}; hint: you can get the
     *            constants name with {@link CarData#toConstantName(int)}
     *            This is the type of the int field so there is ==, no equals.
     * @return the object represented by type
     * @throws CarDataException
     * @throws IllegalArgumentException
     *             if type is not specified
     * @see CarData for the mapping of cds values
     */
    public Object getValue(int type) throws CarDataException, IllegalArgumentException {
        return getValue(type, MAX_WAIT_IN_MILLIS);
    }

    /**
     * Retrieves the current value of a CDS property for a given timeout.
     *
     * The return value is one of the following:
     * <ul>
     * <li><tt>String</tt> (when type is between {@link CarData.Vehicle#COUNTRY} and {@link
     * CarData.Vehicle#VIN})</li>
     * <li><tt>int</tt> (any other value)</li>
     * </ul>
     *
     * Use this if you want to retrieve a value from CDS synchronously.
     *
     * @param type as specified in {@link CarData}; hint: you can get the
     *            constants name with {@link CarData#toConstantName(int)}
     *            This is the type of the int field so there is ==, no equals.
     * @return the object represented by type
     * @throws CarDataException
     * @throws IllegalArgumentException
     *             if type is not specified
     * @see CarData for the mapping of cds values
     */
    public Object getValue(int type, int timeout) throws CarDataException, IllegalArgumentException {
        sLogger.d("getValue(%d, %d)...", type, timeout);
        // For an unknown type, toName gives null and the checkArgument inside getRawValue rejects
        // it, so no request is sent.
        String raw = getRawValue(CarData.toName(type), timeout);
        // The conversion is chosen by the int type, not by the key string, so types that share a
        // key can still convert differently.
        return CarDataConverter.convert(type, raw);
    }

    /**
     * Removes the listener for a given type.
     *
     * @param type
     *            The type of the CDS property.
     * @param listener
     *            The listener to be removed.
     * @see CarData
     * @throws CarDataException
     *             This exception is thrown if no attempt was made to register a
     *             listener for the corresponding CDS entry.
     * @throws NullPointerException
     *             This exception is thrown if the listener parameter is
     *             <tt>null</tt>.
     */
    public void removeListener(final int type, final CarDataEventListener listener)
            throws CarDataException {
        sLogger.d("removeRawListener(%d)", type);

        // This is null for an unknown type. No check is made, so the null key is passed to the
        // observer as is.
        String theKey = CarData.toName(type);

        mCdsObserver.stopObservingProperty(theKey, listener);
    }

    /**
     * Removes the listener for a given key.
     *
     * @param key
     *            The key of the CDS property.
     * @param listener
     *            The listener to be removed.
     * @throws CarDataException
     *             This exception is thrown if no attempt was made to register a
     *             listener for the corresponding CDS entry.
     * @throws NullPointerException
     *             This exception is thrown if the listener parameter is
     *             <tt>null</tt>.
     */
    public void removeRawListener(final String key, final CarDataEventListener listener)
            throws CarDataException {
        sLogger.d("removeRawListener(%s)", key);

        // The key is passed on unchecked, null included.
        mCdsObserver.stopObservingProperty(key, listener);
    }

    /**
     * Sets a CDS property to a new value.<br>
     * <br>
     * This information will be transferred without any interpretation to CDS
     * and will forwarded to the Car.
     *
     * @param string
     *            The unique name of the value to be updated.
     * @param value
     *            The new value represented as raw JSON String.
     */
    public void setRawValue(String string, String value) {
        sLogger.d("setRawValue(%s, %s)", string, value);
        // The key and value are forwarded without checks or interpretation, each through its own
        // new CdsBroadcaster.
        new CdsBroadcaster(mCarContext.getAndroidContext()).updateValue(string, value);
    }
    public void setRawValue(int type, String value) {
        sLogger.d("setRawValue(%d, %s)", type, value);

        // An unknown type is rejected here, so the String overload never receives a null key from
        // this path.
        checkArgument(CarData.toName(type));

        setRawValue(CarData.toName(type), value);
    }

    /**
     * Sets a CDS property to a new value.
     *
     * Set the new value with one of the following:
     * <ul>
     * <li><tt>String</tt> (when type is between {@link CarData.Vehicle#COUNTRY} and {@link
     * CarData.Vehicle#VIN})</li>
     * <li><tt>int</tt> (any other value)</li>
     * </ul>
     *
     * @param key
     *            The type of the value to be updated.
     * @param value
     *            The new value as CarData<Type>
     * @see CarData
     */
    public void setValue(int key, CarDataValue value) {
        // A null value fails right here at toString(), before anything is sent.
        sLogger.d("setValue(%d, %s)", key, value.toString());

        // The same check as in setRawValue(int, String): only types with a TYPE2NAME entry can be
        // written.
        checkArgument(CarData.toName(key));

        // The value is serialised with toJSON() and then sent through the raw path unchanged.
        setRawValue(CarData.toName(key), value.toJSON());
    }
}
