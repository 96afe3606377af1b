package com.sysalio.connected;

/**
 * The car brand an A4A app serves; ALL serves every brand.
 */
public enum CarBrand {
    ALL("ALL"),
    BMW("BMW"),
    BMWi("BMWi"),
    MINI("MINI"),
    TOYOTA("TOYOTA");

    private final String mBrand;

    CarBrand(final String brand) {
        mBrand = brand;
    }

    public String getBrand() {
        return mBrand;
    }
}
