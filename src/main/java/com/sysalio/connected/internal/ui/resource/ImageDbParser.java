package com.sysalio.connected.internal.ui.resource;

import com.sysalio.connected.car.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Parses images out of a zipped image database. */
class ImageDbParser {

    private static final Logger sLogger = Logger.getLogger("connected.library.ui");

    private final InputStream mInputStream;

    /**
     * Constructor of ImageDbParser.java
     * 
     * @param inputStream the zip file as inputStream
     */
    public ImageDbParser(final InputStream inputStream) {
        mInputStream = inputStream;
    }

    /**
     * Read the ID from a filename.
     * 
     * @param file the filename
     * @return the image ID of the filename or null if an error occurred.
     */
    private Integer getImageId(final String file) {
        // Only names with exactly one dot pass, e.g. "12.png" gives 12, while "12.tar.gz" or "12"
        // give null, and "abc.png" fails parsing and also gives null.
        final String[] parts = file.split("\\.");
        if (parts.length == 2) {
            try {
                return Integer.valueOf(parts[0]);
            } catch (NumberFormatException e) {
                sLogger.w("File %s has an unexpected file name. " + "File name should match \"[0-9]*.*\"", file);
            }
        } else {
            sLogger.w("File %s has an unexpected file name. " + "File name should match \"[0-9]*.*\"", file);
        }
        return null;
    }

    /**
     * Parses the image with the given resources reference id.
     * 
     * @param id the id of the resource to parse
     * @return the file content or {@code null}
     * @throws IOException if an I/O error occurs while reading from zip file
     */
    public byte[] parse(final int id) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        ZipInputStream zipInputStream = null;
        // Closing this stream in the finally also closes mInputStream, so a parser instance serves
        // a single parse call.
        zipInputStream = new ZipInputStream(new BufferedInputStream(mInputStream));

        try {
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                final Integer imageId = getImageId(entry.getName());
                // The first entry whose number matches wins, and later entries with the same
                // number are never read.
                if (imageId != null && imageId.equals(id)) {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    final byte[] data = new byte[8192];
                    int count;
                    // At the end of the current entry, read returns -1, so only the matching
                    // entry's bytes are copied.
                    while ((count = zipInputStream.read(data)) != -1) {
                        byteArrayOutputStream.write(data, 0, count);
                    }
                    return byteArrayOutputStream.toByteArray();
                }

            }

        } finally {
            // Close errors are dropped, so a found image is still returned.
            try {
                zipInputStream.close();
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
        // Reached when no entry matches, including for an empty archive.
        return null;
    }
}
