package com.sysalio.connected.car.detail.widget;

/**
 * The header of a detail screen: icon, two lines and a date.
 */
public interface Header {

    void setHeadlineData(byte[] iconBytes, String line, String line2, String dateTime);
}
