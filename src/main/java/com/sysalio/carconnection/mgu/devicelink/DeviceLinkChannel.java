package com.sysalio.carconnection.mgu.devicelink;

/**
 * setEnabled(false) closes the connection, while close also triggers cleanup. Use close when
 * finished with the channel.
 */
public interface DeviceLinkChannel {

     /**
      * Open or close the DeviceLink connection on the channel level.
      *
      * @param enable {@code true} to open the connection,
      *               {@code false} to close it.
      */
     void setEnabled(boolean enable);

     /**
      * Transmit binary data.
      *
      * @param bytes         binary data to be transferred.
      * @param propertyUuid  UUID of the binary property.
      */
     void send(byte[] bytes, String propertyUuid);

     /**
      * Close the DeviceLinkChannel (trigger for cleanup).
      */
     void close();
}
