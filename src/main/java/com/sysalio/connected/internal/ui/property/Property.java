/*
 * Turns a numeric property id and a string value into a typed property. The constructor looks up
 * the RhmiPropertyType first, because setValue reads that type to decide how to parse the string.
 * If the string does not fit the type, the value stays null and a warning is logged.
 */
package com.sysalio.connected.internal.ui.property;

import com.sysalio.connected.internal.ui.RhmiObject;
import com.sysalio.connected.internal.ui.RhmiPropertyType;
import com.sysalio.connected.car.util.Logger;

/**
 * Class representing the value of a {@link RhmiPropertyType}.
 *
 */
public class Property implements RhmiObject {
	private static final Logger mLogger = Logger.getLogger("connected.library.ui");
	private final RhmiPropertyType mPropertyType;
	private Object mValue;

	public Property(int aPropertyId, String aValue) {
		mPropertyType = RhmiPropertyType.readFromInt(aPropertyId);
		setValue(aValue);
	}

	private void setValue(String aValue) {
		// Integer types go through parseInt, and for those types a null string also ends up in the
		// catch below. Boolean types accept only "true" or "false", in any letter case, so "yes"
		// or "1" is rejected. Any other type keeps the raw string. A rejected value leaves mValue
		// null, since setValue is only called from the constructor.
		boolean isValid = false;
		try {
			if (mPropertyType.getType().equals(Integer.class)) {
				mValue = Integer.parseInt(aValue);
				isValid = true;
			} else if (mPropertyType.getType().equals(Boolean.class)) {
				if (aValue.equalsIgnoreCase("true")
						|| aValue.equalsIgnoreCase("false")) {
					mValue = Boolean.parseBoolean(aValue);
					isValid = true;
				}
			} else {
				mValue = aValue;
				isValid = true;
			}
		} catch (NumberFormatException e) {
			// do nothing, but assume isValid is false
		}
		if (!isValid) {
			mLogger.w("Property type mismatch. [%s, %s]", mPropertyType.name(),
					aValue);
		}
	}

	@Override
	public int getId() {
		return mPropertyType.toInteger();
	}

	public Object getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		return "Property [mPropertyType=" + mPropertyType + ", mValue="
				+ mValue + "]";
	}
}
