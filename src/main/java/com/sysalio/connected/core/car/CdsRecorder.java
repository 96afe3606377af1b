/*
 * Records car data values to a text file on external storage while recording is active.
 * startRecording opens a CdsFileWriter, adds a listener for car data ids 1 to 115, and listens for
 * the ACTION_QUERY_CDS_VALUE_UPDATE broadcasts that CdsMonitor sends. recordValue turns each
 * broadcast into one JSON line with time offsets and writes it through the file writer.
 * stopRecording reverses these steps and closes the file. The inner writer shares the outer
 * mCarContext and FILE_DATE_FORMAT and sets the outer mIsRunning flag once a file is open.
 */
package com.sysalio.connected.core.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.CarException;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.CarDataManager;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CdsRecorder {
    private static final Logger sLogger = Logger.getLogger("connected.library.cds");

    /**
     * Inner, not static, class: it reads the outer mCarContext and FILE_DATE_FORMAT and sets the
     * outer mIsRunning.
     */
    public class CdsFileWriter {

        private BufferedWriter mWriter;

        private File mCdsFile;

        private String mCdsFolder;

        private CdsFileWriter() {
        }

        private boolean isExternalStorageReadable() {
            return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY));
        }

        private boolean isExternalStorageWriteable() {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        /**
         * Clearing folder and file forces the next init to resolve the folder and pick a file name
         * again; close errors are swallowed because the stream is dropped anyway.
         */
        private void resetStreamEnvironment() {

            mCdsFile = null;
            mCdsFolder = null;

            if (mWriter != null) {
                try {
                    mWriter.close();
                } catch (Exception e) {
                    // IGNORE EXCEPTION
                }
            }

            mWriter = null;
        }

        /**
         * mWriter is not nulled here; stopRecording drops the whole writer instead.
         */
        public synchronized void close() throws IOException {
            if (mWriter != null) {
                mWriter.flush();
                mWriter.close();
            }
        }

        /**
         * When the folder cannot be created no exception is thrown: mCdsFolder is reset, no file
         * is opened, mIsRunning stays false and writeLine silently writes nothing. The exception
         * is thrown only when storage is not both mounted and writable.
         */
        public void init() throws CarException {

            if (mCdsFolder == null && isExternalStorageReadable() && isExternalStorageWriteable()) {

                mCdsFolder = mCarContext.getAndroidContext().getApplicationContext()
                        .getExternalFilesDir(null) + "/connected_app/cds/";
                File storageDirectory = new File(mCdsFolder);

                if (!storageDirectory.exists()) {
                    if (!storageDirectory.mkdirs()) {
                        mCdsFolder = null;
                    }
                }
            } else if (!(isExternalStorageWriteable() && isExternalStorageReadable())) {

                CarException e = new CarException("Not able to write to storage!") {
                };
                sLogger.e("Not able to write to storage!");
                throw e;
            }

            if (mCdsFolder != null && mCdsFile == null) {

                String date = FILE_DATE_FORMAT.format(new Date()).toString();
                int pid = android.os.Process.myPid();

                // The name combines a minute-resolution timestamp and the process id, so a re-init
                // in the same minute and process reuses the same file.
                mCdsFile = new File(mCdsFolder + date + "_" + pid + "_ACME_A4A.cds");

                try {
                    if (!mCdsFile.exists()) {
                        mCdsFile.createNewFile();
                    }

                    // Append mode keeps earlier lines when the same file is reopened after a
                    // reset.
                    mWriter = new BufferedWriter(new FileWriter(mCdsFile, true));

                    mIsRunning = true;

                } catch (FileNotFoundException e) {
                    sLogger.e(e, "FNFE during cds record (init)");
                } catch (IOException e) {
                    sLogger.e(e, "IOE during cds record (init)");
                }
            }

        }

        /**
         * On a write failure the stream is rebuilt through resetStreamEnvironment and init; the
         * failed line itself is not written again. CarException is unchecked, so a failed re-init
         * leaves this method toward the caller.
         */
        public synchronized void writeLine(String line) {

            try {
                if (mWriter != null) {
                    mWriter.write(line + "\r\n");
                }

            } catch (Exception e) {
                resetStreamEnvironment();
                init();
                try {
                    mWriter.write("");
                    mWriter.flush();
                } catch (Exception e2) {
                    sLogger.e(e, "Exception during cds record (writeline)");
                }
            }
        }
    }

    /**
     * Fed by CdsMonitor.sendUpdateValueResponse, so only values that CdsMonitor rebroadcasts reach
     * the file.
     */
    private final BroadcastReceiver mCdsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals("ACTION_QUERY_CDS_VALUE_UPDATE")) {
                String propertyName = intent.getStringExtra(
                        "EXTRA_QUERY_CDS_PROPERTY_NAME");
                String value = intent.getStringExtra("EXTRA_QUERY_CDS_VALUE_RESULT");

                recordValue(propertyName, value);
            }
        }
    };

    /**
     * delta, abs and type are written as quoted strings, while the property value is inserted
     * unquoted, so the line is valid JSON only when the value is itself a JSON literal; a null
     * value becomes null.
     */
    private final String CDS_RECORDER_JSON_PATTERN =
            "{\"%s\":{\"%s\":\"%d\", \"%s\":\"%s\",\"%s\":\"%d\",\"%s\":\"%s\",\"%s\":\"%s\""
                    + ",\"%s\":%s}}";

    private static final String CDS_RECORDER_TYPE_NAME = "type";

    private static final String CDS_RECORDER_PROPERTY_NAME = "property";

    private static final String CDS_RECORDER_DATE_NAME = "date";

    private static final String CDS_RECORDER_DELTA_NAME = "delta";

    private static final String CDS_RECORDER_ABSOLUT_NAME = "abs";

    private static final String CDS_RECORDER_ITEM_NAME = "name";

    private final SimpleDateFormat mSdf;

    private final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm");

    private final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss");

    private boolean mIsRunning;

    private long mLastTime;

    private Date mInitDate;

    private final CarContext mCarContext;
    private CdsFileWriter cdsFileWriter;

    /**
     * Events are discarded; bindAll uses this listener only to register with the car data service.
     */
    CarDataEventListener mCarDataEventListener = new CarDataEventListener() {
        @Override
        public void onCarDataChanged(CarDataEvent event) {
            // Ignore the event.
        }
    };

    public CdsRecorder(CarContext carContext) {
        mCarContext = carContext;
        mSdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    private void initTimer() {
        mInitDate = new Date();
        mLastTime = mInitDate.getTime();
    }

    /**
     * delta counts from the previous record, or from startRecording for the first one; abs always
     * counts from startRecording. Starting at T and recording at T+250 and T+400 gives delta 250
     * then 150, and abs 250 then 400. An unknown name gives a null type, which prints as null.
     */
    private String recordValue(String name, String value) {
        Date date = new Date();
        long delta = date.getTime() - mLastTime;
        long absolute = date.getTime() - mInitDate.getTime();
        Integer type = CarData.toType(name);

        String json = String.format(CDS_RECORDER_JSON_PATTERN,
                "item",
                CDS_RECORDER_DELTA_NAME, delta,
                CDS_RECORDER_DATE_NAME, mSdf.format(date),
                CDS_RECORDER_ABSOLUT_NAME, absolute,
                CDS_RECORDER_ITEM_NAME, name,
                CDS_RECORDER_TYPE_NAME, type,
                CDS_RECORDER_PROPERTY_NAME, value);

        if (cdsFileWriter != null) {
            cdsFileWriter.writeLine(json);
        }
        mLastTime = date.getTime();
        return json;
    }

    private void bindAll() {
        CarDataManager carDataManager = (CarDataManager)mCarContext.getService("CAR_DATA_SERVICE");
        // Covers ids 1 through 115; an id that fails is logged and skipped, so one rejected id
        // does not stop the others.
        for (int i = 1; i < 116; i++) {
            try {
                carDataManager.addListener(i, 1000, mCarDataEventListener);
            } catch (Exception e) {
                sLogger.w("Failed to register cds id " + i);
            }
        }
    }

    private void unbindAll() {
        CarDataManager carDataManager = (CarDataManager)mCarContext.getService("CAR_DATA_SERVICE");
        for (int i = 1; i < 116; i++) {
            try {
                carDataManager.removeListener(i, mCarDataEventListener);
            } catch (Exception e) {
                sLogger.w("Failed to unregister cds id " + i);
            }
        }
    }

    /**
     * initTimer runs before the header is written, so the begin time and later offsets share the
     * same origin. The writer, header and listeners are set up only once, while the receiver is
     * registered on every call.
     */
    public void startRecording() throws CarException {
        
        initTimer();
        
        if (cdsFileWriter == null) {
            CdsFileWriter writer = new CdsFileWriter();
            writer.init();
            cdsFileWriter = writer;
            cdsFileWriter.writeLine("# Recording begin time: " + LOG_DATE_FORMAT.format(mInitDate));
            bindAll();
        }

        mCarContext.registerReceiver(mCdsUpdateReceiver,
                new IntentFilter("ACTION_QUERY_CDS_VALUE_UPDATE"));
    }

    /**
     * mIsRunning is cleared first, whatever happens later. If close fails, cdsFileWriter is kept,
     * so a later startRecording does not open a new file.
     */
    public void stopRecording() {
        mIsRunning = false;
        mCarContext.unregisterReceiver(mCdsUpdateReceiver);
        unbindAll();
        if (cdsFileWriter != null) {
            cdsFileWriter.writeLine("# Recording end time: " + LOG_DATE_FORMAT.format(new Date()));
            try {
                cdsFileWriter.close();
                cdsFileWriter = null;
            } catch (IOException e) {
                sLogger.w("Error while closing CdsFileWriter: ", e);
            }
        }

    }
}
