/*
 * Keeps the keystore as one file, named in the constructor, in the app's internal files directory.
 * Each method rebuilds the path from Context.getFilesDir() and that name, then deletes the file or
 * opens a fresh stream to it. Opening failures are swallowed and give null, which callers must
 * handle.
 */
package com.sysalio.connected.sdk.connectivity.internal.security.model.certificates;

import android.content.Context;

import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.StorePersistence;

import logging.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores the certificate store in the {@link Context#getFilesDir()}
 */
public class InternalStorageStorePersistence implements StorePersistence {

    /**
     * The file name where the keystore is saved.
     */
    private final String mFileName;
    /**
     * Used only to locate the app's files directory.
     */
    private final Context mContext;

    public InternalStorageStorePersistence(String fileName, Context context) {
        mFileName = fileName;
        mContext = context;
    }

    @Override
    public boolean deleteStore() {
        File dir = mContext.getFilesDir();
        File file = new File(dir + File.separator + mFileName);
        boolean delete = false;
        if (file.exists()) {
            Logger2.q("%s exists. Trying to delete it", file.getAbsolutePath());
            delete = file.delete();
        } else {
            Logger2.q("%s does not exist. Do nothing", file.getAbsolutePath());
            // A missing file counts as a successful delete, so clearing an absent store does not
            // fail callers such as deleteAllCertificates.
            delete = true;
        }
        Logger2.q("deleteStore() -> %b", delete);
        return delete;
    }

    @Override
    public InputStream getInputStream() {
        InputStream in = null;
        File dir = mContext.getFilesDir();
        File file = new File(dir + File.separator + mFileName);
        try {
            // isFile is false for a missing path or a directory, and both return null.
            if (file.isFile()) {
                in = new FileInputStream(file);
            }
        } catch (IOException e) {
        }
        return in;
    }

    @Override
    public OutputStream getOutputStream() {
        OutputStream out = null;
        File dir = mContext.getFilesDir();
        File file = new File(dir + File.separator + mFileName);
        try {
            if (file.isFile()) {
                // FileOutputStream without append truncates the file, so each write replaces the
                // whole store.
                out = new FileOutputStream(file);
            } else {
                // The result of createNewFile is ignored; if the file cannot be made, the next
                // open throws and null is returned.
                file.createNewFile();
                out = new FileOutputStream(file);
            }
        } catch (IOException e) {
        }
        return out;
    }
}
