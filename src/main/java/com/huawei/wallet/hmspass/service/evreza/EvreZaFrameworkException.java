/*
 * Carries an error code, an exception type and a description across a Parcel. It is a plain
 * Parcelable data holder, not a Throwable. An instance either comes from the Parcel constructor or
 * from the no-argument constructor followed by the setters, and writeToParcel sends the three
 * strings back in the order the constructor reads them.
 */
package com.huawei.wallet.hmspass.service.evreza;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Digital Key Framework Exception.
 */
public class EvreZaFrameworkException implements Parcelable {
    public String errorCode;

    public String exceptionType;

    public String errorDescription;

    /**
     * Constructor for parcelable deserialization.
     *
     * @param in The parcel in which the object is being passed.
     */
    public EvreZaFrameworkException(Parcel in) {
        // Unlike EvreZaData, this constructor has no null check, so a null parcel throws
        // NullPointerException on the first read.
        errorCode = in.readString();
        exceptionType = in.readString();
        errorDescription = in.readString();
    }

    /**
     * All three fields stay null until the setters run; writeToParcel then writes nulls, and
     * readString returns them as null on the other side.
     */
    public EvreZaFrameworkException() {
    }

    /**
     * Android finds this static field by name when it rebuilds an instance from a Parcel, so the
     * name and its static final modifiers must stay.
     */
    public static final Creator<EvreZaFrameworkException> CREATOR = new Creator<EvreZaFrameworkException>() {
        @Override
        public EvreZaFrameworkException createFromParcel(Parcel in) {
            return new EvreZaFrameworkException(in);
        }

        @Override
        public EvreZaFrameworkException[] newArray(int size) {
            return new EvreZaFrameworkException[size];
        }
    };

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * get error code
     *
     * @return error code
     */
    @Keep
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * get error description
     *
     * @return error description
     */
    @Keep
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * get exception type
     *
     * @return exception type
     */
    @Keep
    public String getExceptionType() {
        return exceptionType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These lines define the wire order: code, type, description. Swapping two of them without
        // also swapping the reads in the constructor would silently exchange the values on the
        // receiving side.
        dest.writeString(errorCode);
        dest.writeString(exceptionType);
        dest.writeString(errorDescription);
    }
}
