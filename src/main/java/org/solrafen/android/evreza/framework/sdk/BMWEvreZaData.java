package org.solrafen.android.evreza.framework.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

/**
 * Extension to {@link EvreZaData} with the remaining BMW specific fields inside.
 *
 * @see EvreZaData
 */
@Keep
public class BMWEvreZaData extends EvreZaData {
  /**
   * Value of evreZaWcc corresponding to NFC-only support.
   */
  public static final int WCC_SUPPORT_NFC = 1;

  /**
   * Value of evreZaWcc corresponding to NFC and BLE support.
   */
  public static final int WCC_SUPPORT_NFC_BLE = 2;

  /**
   * Value of evreZaWcc corresponding to NFC, BLE and UWB support.
   */
  public static final int WCC_SUPPORT_NFC_BLE_UWB = 3;

  /**
   * Holds one of the WCC_SUPPORT_* values. It is not checked, so any int is accepted.
   */
  private int evreZaSupportedWcc;

  /**
   * Constructor which copies the fields of the given {@link EvreZaData} and adds the BMW specific field.
   *
   * @param evreZaData        the data to be copied from
   * @param evreZaSupportedWcc BMW specific
   */
  public BMWEvreZaData(@NonNull EvreZaData evreZaData,
                           int evreZaSupportedWcc) {
    // Copies by reference: the lists and arrays returned by the getters are shared with
    // evreZaData, not duplicated.
    super(evreZaData.getEvreZaId(),
        evreZaData.getStatus(),
        evreZaData.getKeyType(),
        evreZaData.getSharedEvreZaDataList(),
        evreZaData.getAccessProfile(),
        evreZaData.getSupportedEntitlements(),
        evreZaData.getFriendlyName(),
        evreZaData.getNotBeforeTime(),
        evreZaData.getNotAfterTime(),
        evreZaData.getVehicleId(),
        evreZaData.getUserAuthenticationPolicy(),
        evreZaData.getSessionId(),
        evreZaData.getBrandId(),
        evreZaData.getBrandHexId(),
        evreZaData.getBrandName(),
        evreZaData.getModelName(),
        evreZaData.getSupportedFunctions()
    );
    this.evreZaSupportedWcc = evreZaSupportedWcc;
  }

  /**
   * Constructor including BMW specific fields.
   *
   * @param evreZaId              key identification
   * @param status                    lifecycle status of key
   * @param keyType                   type of key from enum {@link #TYPE_OWNER} or {@link #TYPE_SHARED}
   * @param sharedEvreZaDataList  additional information about shared keys
   * @param accessProfile             the access profile of the key
   * @param supportedEntitlements     the supported entitlements of the key
   * @param friendlyName              a friendly name of the key
   * @param notBeforeTime             start of the key lifetime
   * @param notAfterTime              expiration time
   * @param vehicleId                 vehicle identifier
   * @param userAuthenticationPolicy  user authentication policy
   * @param sessionId                 the session id
   * @param brandId                   the brand id
   * @param brandHexId                the hex brand id
   * @param brandName                 the brand name
   * @param modelName                 the model name
   * @param supportedFunctions        supported function numbers
   * @param evreZaSupportedWcc    BMW specific
   */
  public BMWEvreZaData(@NonNull String evreZaId, String status, String keyType,
                           List<SharedEvreZaData> sharedEvreZaDataList,
                           EvreZaAccessProfile accessProfile,
                           List<SupportedEntitlement> supportedEntitlements, String friendlyName, String notBeforeTime,
                           String notAfterTime, String vehicleId, String userAuthenticationPolicy, String sessionId,
                           String brandId, byte[] brandHexId, String brandName, String modelName,
                           List<byte[]> supportedFunctions,
                           int evreZaSupportedWcc) {
    super(evreZaId, status, keyType, sharedEvreZaDataList, accessProfile,
        supportedEntitlements, friendlyName, notBeforeTime, notAfterTime, vehicleId,
        userAuthenticationPolicy, sessionId, brandId, brandHexId, brandName, modelName,
        supportedFunctions);
    this.evreZaSupportedWcc = evreZaSupportedWcc;
  }

  @Override
  public boolean equals(Object obj) {
    // super.equals returns false for null or a different runtime class, so the cast below only
    // runs when obj is a BMWEvreZaData.
    if (!super.equals(obj)) {
      return false;
    }
    BMWEvreZaData other = (BMWEvreZaData) obj;
    // Boxing compares the two int values, which is the same as ==.
    return Integer.valueOf(evreZaSupportedWcc).equals(other.evreZaSupportedWcc);
  }

  /**
   * Gets evreZaSupportedWcc (BMW specific), see the WCC_SUPPORT_* constants.
   */
  @NonNull
  public int getEvreZaSupportedWcc() {
    return evreZaSupportedWcc;
  }

  @Override
  public int hashCode() {
    // Folds the parent hash together with the extra field, so objects that are equal by equals get
    // equal hashes.
    return Objects.hash(super.hashCode(), evreZaSupportedWcc);
  }

  @NonNull
  @Override
  public String toString() {
    // Appended after the parent's closing brace rather than inside it.
    return super.toString() + ", evreZaSupportedWcc='" + evreZaSupportedWcc + "\'";
  }
}
