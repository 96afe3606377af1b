/*
 * Holds a key's access profile, vehicle id and validity window, and moves them through a Parcel
 * with the two times sent as text. The nested EvreZaAccessProfile goes first, then the vehicle id,
 * then the two times, and the Parcel constructor reads them in that order.
 */
package org.solrafen.android.ccc.evreza;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class KeyConfigurationData implements Parcelable {

    public EvreZaAccessProfile accessProfile;
    public String vehicleId;
    public LocalDateTime notBeforeTime;
    public LocalDateTime notAfterTime;

    public KeyConfigurationData(Parcel in) {
        this.accessProfile = in.readParcelable(EvreZaAccessProfile.class.getClassLoader());
        this.vehicleId = in.readString();
        // The pattern has no fraction of a second, so a time such as 10:15:30.5 comes back as
        // 10:15:30. Both methods must use the same pattern.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        this.notBeforeTime = LocalDateTime.parse(in.readString(), formatter);
        this.notAfterTime = LocalDateTime.parse(in.readString(), formatter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(accessProfile, flags);
        dest.writeString(vehicleId);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // format throws on a null time, so notBeforeTime and notAfterTime must both be set before
        // writing.
        dest.writeString(formatter.format(notBeforeTime));
        dest.writeString(formatter.format(notAfterTime));
    }

    public static final Creator<KeyConfigurationData> CREATOR = new Creator<KeyConfigurationData>() {
        @Override
        public KeyConfigurationData createFromParcel(Parcel in) {
            return new KeyConfigurationData(in);
        }

        @Override
        public KeyConfigurationData[] newArray(int size) {
            return new KeyConfigurationData[size];
        }
    };
}
