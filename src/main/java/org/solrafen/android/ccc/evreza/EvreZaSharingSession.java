/*
 * Bundles a key sharing session, including a nested KeyConfigurationData, so it can pass through a
 * Parcel. Fields are written and read in one fixed order, so a field added to writeToParcel must
 * go into the Parcel constructor at the same position.
 */
package org.solrafen.android.ccc.evreza;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;

public class EvreZaSharingSession implements Parcelable {

    public String sessionId = null;
    public String deviceId = null;
    public KeyConfigurationData keyConfiguration = null;
    public URI serverUri = null;
    public String ownerId = null;
    public String shareeId = null;
    public String authToken = null;
    public String nonce = null;
    public String[] capabilities = null;

    public EvreZaSharingSession(Parcel in) {
        this.sessionId = in.readString();
        this.deviceId = in.readString();
        // Passing KeyConfigurationData's class loader lets readParcelable find its CREATOR.
        this.keyConfiguration = in.readParcelable(KeyConfigurationData.class.getClassLoader());
        // serverUri must be non-null on both sides, because writeToParcel calls toString on it and
        // URI.create throws on a null or malformed string.
        this.serverUri = URI.create(in.readString());
        this.ownerId = in.readString();
        this.shareeId = in.readString();
        this.authToken = in.readString();
        this.nonce = in.readString();
        // createStringArray returns null when writeStringArray was given null, so a null
        // capabilities array survives the round trip.
        this.capabilities = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(sessionId);
        dest.writeString(deviceId);
        dest.writeParcelable(keyConfiguration, flags);
        dest.writeString(serverUri.toString());
        dest.writeString(ownerId);
        dest.writeString(shareeId);
        dest.writeString(authToken);
        dest.writeString(nonce);
        dest.writeStringArray(capabilities);
    }

    public static final Creator<EvreZaSharingSession> CREATOR = new Creator<EvreZaSharingSession>() {
        @Override
        public EvreZaSharingSession createFromParcel(Parcel in) {
            return new EvreZaSharingSession(in);
        }

        @Override
        public EvreZaSharingSession[] newArray(int size) {
            return new EvreZaSharingSession[size];
        }
    };
}
