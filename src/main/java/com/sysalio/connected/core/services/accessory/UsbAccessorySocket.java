/*
 * Exposes a USB accessory's ParcelFileDescriptor as an AccessorySocket. connectAccessory() wraps
 * the one file descriptor in both an output and an input stream. The read, write and flush methods
 * delegate to those streams and throw IOException while they are unset. closeAccessory() closes
 * both streams and clears them, returning the socket to that unconnected state.
 */
package com.sysalio.connected.core.services.accessory;

import android.os.ParcelFileDescriptor;

import com.sysalio.connected.car.util.Logger;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UsbAccessorySocket implements AccessorySocket {
    /**
     * Set by connectAccessory() from the parcel descriptor and shared by both streams.
     */
    public FileDescriptor mFd;
    private ParcelFileDescriptor mPfd;
    private static final Logger sLogger = Logger.getLoggerWithContext(
            "connected.core.accessory.usb", "usb");
    /**
     * Volatile, so a close on one thread is seen by threads reading or writing on the other.
     */
    private volatile OutputStream mAccessoryOut;
    private volatile InputStream mAccessoryIn;

    /**
     * Returns one byte as 0 to 255, or -1 at end of stream, per the InputStream contract.
     */
    public int read() throws IOException {
        if (mAccessoryIn != null) {
            return mAccessoryIn.read();
        }
        throw new IOException(
                "InputStream not initialized in BtAccessorySocket");
    }

    public void write(byte[] buffer) throws IOException {
        if (mAccessoryOut != null) {
            mAccessoryOut.write(buffer);
        }else{
            throw new IOException(
                    "OutPutStream not initialized in BtAccessorySocket");
        }
    }
    
    /**
     * Returns the count read, which may be less than buffer.length, or -1 at end of stream.
     */
    public int read(byte[] buffer) throws IOException {
        if (mAccessoryIn != null) {
            return mAccessoryIn.read(buffer);
        }
        throw new IOException(
                "InputStream not initialized in BtAccessorySocket");
    }
    
    public void write(byte[] buffer, int offset, int length)
            throws IOException {
        if (mAccessoryOut != null) {
            mAccessoryOut.write(buffer, offset, length);
        }else{
            throw new IOException(
            "OutPutStream not initialized in BtAccessorySocket");
        }
    }
    
    public int read(byte[] buffer, int start, int length) throws IOException {
        if (mAccessoryIn != null) {
            return mAccessoryIn.read(buffer,start,length);
        }
        throw new IOException(
                "InputStream not initialized in BtAccessorySocket");
    }  

    /**
     * Only stores the descriptor; no stream exists until connectAccessory() succeeds.
     */
    public UsbAccessorySocket(ParcelFileDescriptor pFd) {
        mPfd = pFd;
    }
    /**
     * Output is closed before input. Each reference is cleared in finally even when close throws,
     * so a second call does nothing and later reads or writes throw.
     */
    @Override
    public void closeAccessory() {
        if (mAccessoryOut != null) {
            try {
                sLogger.d("closeAccessory() -- closing accessory output stream");
                mAccessoryOut.close();
            } catch (IOException e) {
                sLogger.e(e, "cannot close accessory output stream");
            } finally {
                mAccessoryOut = null;
            }
        }
        if (mAccessoryIn != null) {
            try {
                sLogger.d("closeAccessory() -- closing unbuffered accessory input stream");
                mAccessoryIn.close();
            } catch (IOException e) {
                sLogger.e(e, "cannot close accessory unbuffered input stream");
            } finally {
                mAccessoryIn = null;
            }
        }
    }
    

    /**
     * Returns false without creating streams when either the parcel or its descriptor is null;
     * nothing is opened in that case.
     */
    @Override
    public boolean connectAccessory() {
        
        if (mPfd == null) {
            sLogger.d("cannot retrieve parcel fd");
            return false;
        }
        mFd = mPfd.getFileDescriptor();
        if (mFd == null) {
            sLogger.d("cannot retrieve fd");
            return false;
        }

        // Both streams share the same descriptor, one per direction.
        mAccessoryOut = new FileOutputStream(mFd);
        mAccessoryIn = new FileInputStream(mFd);
        return true;
    }

    /**
     * Like the writes, throws instead of silently doing nothing when the output stream is unset.
     */
    @Override
    public void flush() throws IOException {
        if (mAccessoryOut != null) {
            mAccessoryOut.flush();
        }else{
            throw new IOException(
            "OutPutStream not initialized in BtAccessorySocket");
        }
    }
}
