package com.sysalio.connected.ui;

import android.os.Bundle;

import com.sysalio.connected.internal.ui.widget.CarLocationInputView;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.model.AddressInfo;

/**
 * This state represents a {@link CarLocationInputView} which enables a user to enter address
 * locations. When the input is confirmed, the entered data is returned as the result of this
 * activity in a {@link Bundle}.
 */
public class LocationInputCarActivity extends CarActivity {

	/**
	 * Constant to define the key for the country value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_COUNTRY = "country";

	/**
	 * Constant to define the key for the province value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_PROVINCE = "province";

	/**
	 * Constant to define the key for the district value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_DISTRICT = "district";

	/**
	 * Constant to define the key for the specialcity value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_SPECIALCITY = "specialcity";

	/**
	 * Constant to define the key for the city value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_CITY = "city";

	/**
	 * Constant to define the key for the street value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_STREET = "street";

	/**
	 * Constant to define the key for the housenumber value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_HOUSE_NUMBER = "housenumber";

	/**
	 * Constant to define the key for the crossway value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_CROSS_WAY = "crossway";

	/**
	 * Constant to define the key for the latitude value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_LATITUDE = "latitude";

	/**
	 * Constant to define the key for the longitude value of the returned data
	 */
	public static final String LOCATION_INPUT_KEY_LONGITUDE = "longitude";

	/**
	 * Constant to define the key for the name of the {@link CarActivity} which is supposed to get the
	 * result of a {@link LocationInputCarActivity} in its
	 * {@link CarActivity#onCarActivityResult(int, int, Bundle)} method.
	 */
	public static final String LOCATION_INPUT_RESULT_CAR_ACTIVITY_NAME
			= "LOCATION_INPUT_RESULT_CAR_ACTIVITY_NAME";

	private final Logger sLogger = Logger.getLogger("connected.library.ui", getClass().getSimpleName());

	/**
	 * This is also used as the id of the location input widget, so the widget must share the
	 * state's id.
	 */
	private int mStateId;
	/**
	 * This holds the fully qualified class name of the activity that gets the result. It is read
	 * from the start data.
	 */
	private String mResultWaitingCarActivity;

	/**
	 * Returns null when the name is unknown or is not a CarActivity. The caller then falls back to
	 * default result routing.
	 */
	private Class<? extends CarActivity> getCarActivityClass() {
		Class<? extends CarActivity> carActivityClass = null;

		try {
			carActivityClass = Class.forName(mResultWaitingCarActivity).asSubclass(CarActivity.class);
		} catch (final ClassNotFoundException e) {
			sLogger.d("Class name %s not known", mResultWaitingCarActivity);
		} catch (final ClassCastException e) {
			sLogger.d("Class name %s not CarActivity class", mResultWaitingCarActivity);
		}

		return carActivityClass;
	}

	@Override
	public int getStateId() {
		return mStateId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Looks up the widget with the state id as widget id. With no such widget, no listener is
		// set and no result is ever sent.
		final CarLocationInputView widget = (CarLocationInputView)findWidgetById(mStateId);
		if (null != widget) {
			widget.setOnInputOkListener(new CarLocationInputView.OnInputOkListener() {
				@Override
				public void onInputOk(AddressInfo addressInfo) {
					final Bundle intent = new Bundle();
					// String fields may be null and are stored as null. Latitude and longitude are
					// always stored as doubles.
					intent.putString(LOCATION_INPUT_KEY_COUNTRY, addressInfo.country);
					intent.putString(LOCATION_INPUT_KEY_PROVINCE, addressInfo.province);
					intent.putString(LOCATION_INPUT_KEY_DISTRICT, addressInfo.district);
					intent.putString(LOCATION_INPUT_KEY_SPECIALCITY, addressInfo.specialcity);
					intent.putString(LOCATION_INPUT_KEY_CITY, addressInfo.city);
					intent.putString(LOCATION_INPUT_KEY_STREET, addressInfo.street);
					intent.putString(LOCATION_INPUT_KEY_HOUSE_NUMBER, addressInfo.houseNumber);
					intent.putString(LOCATION_INPUT_KEY_CROSS_WAY, addressInfo.crossWay);
					intent.putDouble(LOCATION_INPUT_KEY_LATITUDE, addressInfo.latitude);
					intent.putDouble(LOCATION_INPUT_KEY_LONGITUDE, addressInfo.longitude);
					// Class.forName is only reached with a non-null name.
					if (null != mResultWaitingCarActivity) {
						final Class<? extends CarActivity> cAClass = getCarActivityClass();
						if (null != cAClass) {
							// -1 equals RESULT_OK. This sends the result to the named activity and
							// skips the default routing below.
							setCarActivityResult(cAClass, -1, intent);
							return;
						}
					}
					// Used when no target name was given or it could not be resolved.
					setCarActivityResult(-1, intent);
				}
			});
		}
	}

	@Override
	public void onStart(final Bundle data) {
		super.onStart(data);
		// Start data without the key, or no data at all, clears the target. This way a name from
		// an earlier start is never reused.
		if (null != data) {
			mResultWaitingCarActivity = data.getString(LOCATION_INPUT_RESULT_CAR_ACTIVITY_NAME);
		} else {
			mResultWaitingCarActivity = null;
		}
	}

	public void setStateId(int stateId) {
		mStateId = stateId;
	}

}
