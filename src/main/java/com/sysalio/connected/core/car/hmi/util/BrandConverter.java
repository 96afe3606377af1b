package com.sysalio.connected.core.car.hmi.util;

import com.sysalio.connected.CarBrand;
import com.sysalio.connected.car.app.BrandType;

/**
 * Converter for {@link BrandType} and {@link CarBrand}.
 *
 */
public class BrandConverter {

    /**
     * Returns the corresponding car brand for the given brand type.
     *
     * @param brandType
     *            the brand type to get the brand to
     * @return the car brand
     */
    public static CarBrand getCarBrandFromBrandType(BrandType brandType) {
        // Preset to BMW, which is also the result for any brand type without a case below. A null
        // brandType throws NullPointerException at the switch.
        CarBrand carBrand = CarBrand.BMW;

        switch (brandType) {
            case BMW:
                carBrand = CarBrand.BMW;
                break;
            case ALL:
                carBrand = CarBrand.ALL;
                break;
            case MINI:
                carBrand = CarBrand.MINI;
                break;
        }
        return carBrand;
    }

    /**
     * Returns the corresponding brand type for the given car brand.
     *
     * @param carBrand
     *            the car brand to get the brand type to
     * @return the brand type
     */
    public static BrandType getBrandTypeFromCarBrand(CarBrand carBrand) {
        // Preset to BMW, which is also the result for any car brand without a case below. A null
        // argument throws NullPointerException at the switch.
        BrandType brandType = BrandType.BMW;

        switch (carBrand) {
            case BMW:
                brandType = BrandType.BMW;
                break;
            case ALL:
                brandType = BrandType.ALL;
                break;
            case MINI:
                brandType = BrandType.MINI;
                break;
        }
        return brandType;
    }

}
