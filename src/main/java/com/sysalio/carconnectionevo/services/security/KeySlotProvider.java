/*
 * Maps an int slot to an SdipChallenge.
 */
package com.sysalio.carconnectionevo.services.security;

public interface KeySlotProvider {
    SdipChallenge getKeySlot(int slot);
}
