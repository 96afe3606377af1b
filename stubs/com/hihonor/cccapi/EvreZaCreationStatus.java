// Stand-in for the Honor CCC digital key SDK's EvreZaCreationStatus: why a key cannot be created,
// as the code isCreateEvreZaPossible reports.
package com.hihonor.cccapi;

public enum EvreZaCreationStatus {
    DIGITAL_KEY_CREATION_IMPOSSIBLE_WALLET_NOT_INSTALL(7);

    private final int code;

    EvreZaCreationStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
