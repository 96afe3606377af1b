package com.sysalio.connected.util.cache;

import android.content.Context;

import com.sysalio.connected.car.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A {@code FileBackedCacheSerializable} implements a {@link FileBackedCache} for objects of the
 * type {@link Serializable}.
 */
@Deprecated
public class FileBackedCacheSerializable extends FileBackedCache<Serializable> {

    private static final Logger sLogger = Logger.getLogger("connected.util.cache");

    /**
     * Initializes a new {@code FileBackedCacheSerializable} with an arbitrary chosen name.
     * 
     * @param context
     *            the application context.
     * @param name
     *            the name of the cache.
     */
    public FileBackedCacheSerializable(Context context, String name) {
        super(context, name);
    }

    /**
     * Initializes a new {@code FileBackedCacheSerializable} with an arbitrary chosen name and an
     * expiration value in minutes.
     * 
     * @param context
     *            the application context.
     * @param name
     *            the name of the cache.
     * @param expirationInMinutes
     *            the expiration value in minutes.
     */
    public FileBackedCacheSerializable(Context context, String name, int expirationInMinutes) {
        super(context, name, expirationInMinutes);
    }

    @Override
    public Serializable read(File file) throws IOException {

        ObjectInput objectInput = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));

        try {

            Serializable cacheObject = (Serializable) objectInput.readObject();

            return cacheObject;

        } catch (ClassNotFoundException e) {

            sLogger.e(e, "Class for read value not found.");

            return null;

        } finally {
            objectInput.close();
        }

    }

    @Override
    public void write(File file, Serializable value) throws IOException {

        ObjectOutput objectOutput = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

        try {
            objectOutput.writeObject(value);
        } finally {
            objectOutput.close();
        }

    }

}
