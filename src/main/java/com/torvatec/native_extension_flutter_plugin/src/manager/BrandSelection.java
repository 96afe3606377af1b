package com.torvatec.native_extension_flutter_plugin.src.manager;

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType;

/**
 * Holds the active brand.
 */
public interface BrandSelection {

    /**
     * Sets the active brand.
     *
     * @param selectedBrand The brand type to be activated.
     */
    void setBrand(BrandType selectedBrand);

    /**
     * @return The currently active {@link BrandType}.
     */
    BrandType getBrand();

    /**
     * @return The brand name string for the active brand.
     */
    String getBrandName();
}
