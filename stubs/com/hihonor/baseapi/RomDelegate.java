// Stand-in for the Honor SDK's RomDelegate, which asks the Honor ROM whether its wallet is enabled.
// Off an Honor ROM there is no such wallet.
package com.hihonor.baseapi;

public final class RomDelegate {
    private RomDelegate() {
    }

    public static boolean isHonorWalletEnable() {
        return false;
    }
}
