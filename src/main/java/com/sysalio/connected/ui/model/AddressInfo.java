package com.sysalio.connected.ui.model;

/**
 * An address as the head unit's location input gives it, or as the app hands it to the
 * navigation: name, street, house number, crossing, zip code, city, district, province, country,
 * position.
 */
public class AddressInfo {

    /** The speller the address was entered with. */
    public enum SpellerType {
        NORMAL,
        ASIA_MATRIX,
        ASIA_ROUND
    }

    public String lastName;
    public String firstName;
    public String street;
    public String houseNumber;
    public String crossWay;
    public String zipCode;
    public String city;
    public String specialcity;
    public String district;
    public String province;
    public String country;
    public Double latitude;
    public Double longitude;
}
