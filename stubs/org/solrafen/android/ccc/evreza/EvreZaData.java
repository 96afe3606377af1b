// Stand-in for the OPPO car digital key service's EvreZaData parcelable: one digital key as the
// service and its pairing screen report it (ids, status, WCC and key type as strings).
package org.solrafen.android.ccc.evreza;

import android.os.Parcel;
import android.os.Parcelable;

public class EvreZaData implements Parcelable {
    private final String keyId;
    private final String vehicleId;
    private final String status;
    private final String wcc;
    private final String keyType;

    public EvreZaData(String keyId, String vehicleId, String status, String wcc, String keyType) {
        this.keyId = keyId;
        this.vehicleId = vehicleId;
        this.status = status;
        this.wcc = wcc;
        this.keyType = keyType;
    }

    protected EvreZaData(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getKeyId() {
        return keyId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getStatus() {
        return status;
    }

    public String getWcc() {
        return wcc;
    }

    public String getKeyType() {
        return keyType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyId);
        dest.writeString(vehicleId);
        dest.writeString(status);
        dest.writeString(wcc);
        dest.writeString(keyType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EvreZaData> CREATOR = new Creator<EvreZaData>() {
        @Override
        public EvreZaData createFromParcel(Parcel in) {
            return new EvreZaData(in);
        }

        @Override
        public EvreZaData[] newArray(int size) {
            return new EvreZaData[size];
        }
    };
}
