/*
 * Creates one new file per call in the app's files directory, named from the current time and the
 * given name, and prints the throwable's stack trace into it.
 */
package com.sysalio.connected.internal.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Writes a throwable's stack trace to a dated file in the app's files directory. */
public final class DateLogFileWriter {

    private DateLogFileWriter() {
    }

    public static void writeLogFile(final Context context, final String name, final Throwable throwable) {
        // Second resolution with US digits. Two calls in the same second with the same name give
        // the same file name, and FileWriter truncates, so the later trace replaces the earlier.
        final String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        final File file = new File(context.getFilesDir(), date + "_" + name + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            throwable.printStackTrace(writer);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}
