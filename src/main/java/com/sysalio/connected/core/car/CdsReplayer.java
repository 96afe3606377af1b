/*
 * Replays a file of recorded CDS values through a CdsAdapterCallback as if they came from the car.
 * startReplaying opens recording.cds through a fresh CdsFileReader, announces the replaying status
 * and posts mReplayRunnable on a new Handler. Each run sends the recording read on the previous
 * run, reads ahead to the next parseable line and reschedules itself after that line's delta. At
 * end of file it stops and starts again, so the replay loops until stopReplaying is called.
 * mRecording, mFileReader and mHandler are the shared state between these steps.
 */
package com.sysalio.connected.core.car;

import android.os.Environment;
import android.os.Handler;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.CarException;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.internal.remoting.CdsAdapterCallback;
import com.sysalio.connected.car.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * The class that replays recorded CDS values from a file.
 */
public class CdsReplayer {

    private static final String CDS_RECORDINGS_FILENAME = "recording.cds";

    /**
     * Value announced under the replaying-status property when a replay starts; ObservationList
     * seeds the same property with a replaying value of 0.
     */
    private static final String CDS_REPLAYER_STATUS_ON = "{\"replaying\":1}";

    private static final Logger sLogger = Logger
            .getLogger("connected.library.cds");
    private final CdsAdapterCallback mCdsAdapterCallback;

    private CdsRecording mRecording;
    private Handler mHandler;
    private CarContext mCarContext;

    private boolean mIsRunning;
    private CdsFileReader mFileReader;

    private final Runnable mReplayRunnable = new Runnable() {
        @Override
        public void run() {
            sLogger.d("mReplayRunnable: run()");
            // On the first run of a fresh instance mRecording is still null, so nothing is sent
            // and only the read-ahead happens.
            if (mRecording != null) {
                sLogger.d("Posting property name %d value %s with info: %s",
                        mRecording.type, mRecording.value, mRecording.info);
                sendValue(mRecording.name, mRecording.value);
            }

            // fetch the next line, skipping lines that are no recordings
            String line = mFileReader.readNextLine();
            // Comment lines and unparseable lines make fromJson return null, so the loop keeps
            // reading; at end of file mRecording keeps its last assigned value.
            while (line != null && (mRecording = CdsRecording.fromJson(line)) == null) {
                line = mFileReader.readNextLine();
            }

            if (line != null) {
                sLogger.d("mHandler.postAtTime(%d)", mRecording.delta);
                // Delta is the delay in milliseconds from the previous send, not from the start of
                // the file. With deltas 0, 500 and 250, the values go out at 0, 500 and 750 ms.
                mHandler.postDelayed(mReplayRunnable, mRecording.delta);
            } else {
                // Stopping first removes any pending runnable and closes the exhausted reader
                // before startReplaying opens a new one from the top.
                stopReplaying();

                // end of file reached: replay the recording again from the start
                startReplaying();
            }

        }
    };

    public class CdsFileReader {

        private File mCdsFile;
        private String mCdsFolder;
        private BufferedReader mReader;

        private CdsFileReader() {
        }

        private boolean isExternalStorageReadable() {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                    Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        }

        private boolean isExternalStorageWriteable() {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        /**
         * Close input stream.
         */
        public void close() {
            if (mReader != null) {
                try {
                    mReader.close();
                } catch (IOException e) {
                    sLogger.e(e, "IOE during cds replay (close)");
                }
            }
        }

        public boolean init() throws CarException {
            sLogger.d("init()");
            // Only a read-write mount takes this branch. A read-only mount fails both this check
            // and the writeable part of the next one, so init returns false.
            if (mCdsFolder == null && isExternalStorageReadable() && isExternalStorageWriteable()) {
                File mediaDir = mCarContext.getAndroidContext().getApplicationContext().getExternalFilesDir(null);
                mCdsFolder = mediaDir + "/connected_app/cds/";
                File f = new File(mCdsFolder);

                if (!f.exists()) {
                    // A missing folder leaves mCdsFolder null, so the check below returns false.
                    mCdsFolder = null;
                }
            } else if (!isExternalStorageWriteable() || !isExternalStorageReadable()) {
                sLogger.e("Storage could not be read!");
                return false;
            }

            if (mCdsFolder == null) {
                return false;
            }

            mCdsFile = new File(mCdsFolder + CDS_RECORDINGS_FILENAME);

            if (mCdsFile.exists()) {
                try {
                    // The reader stays open across runs and is released only by close(), which
                    // stopReplaying calls.
                    mReader = new BufferedReader(new FileReader(mCdsFile));
                } catch (FileNotFoundException e) {
                    sLogger.e(e, "FNFE during cds replay");
                    return false;
                }
            } else {
                return false;
            }

            return true;
        }


        /**
         * Requires a successful init, since mReader is used directly. An IOException returns null
         * just like end of file, so a read error also ends the pass and triggers a restart.
         */
        public String readNextLine() {
            String result = null;

            try {
                result = mReader.readLine();
            } catch (IOException e) {
                sLogger.e(e, "IOE during cds replay (readline)");
            }

            return result;
        }

    }


    /**
     * Create a new Cds Replayer instance.
     *
     * @param parent the car context used to locate the recording file
     * @param cdsAdapterCallback the callback receiving the replayed values
     */
    public CdsReplayer(CarContext parent, CdsAdapterCallback cdsAdapterCallback) {
        mCdsAdapterCallback = cdsAdapterCallback;
        mCarContext = parent;
    }

    private void sendValue(String name, String value) {
        mCdsAdapterCallback.onPropertyChanged(0, name, name, value);
    }

    /**
     * Check whether this replayer is running.
     *
     * @return true if a replay is in progress, false otherwise.
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Start the replayer.
     *
     * @return {@code true} if replayer is started successfully
     */
    public boolean startReplaying() throws CarException {
        sLogger.d("startReplaying()");

        mFileReader = new CdsFileReader();
        // A new reader is created on every start; the replayer only counts as running if the file
        // was actually opened.
        mIsRunning = mFileReader.init();

        if (mIsRunning) {
            sLogger.d("startReplaying() ### CDS REPLAYER IS BEING STARTED");
        } else {
            sLogger.d("startReplaying() ### cds replayer is NOT being started");
        }

        if (mIsRunning) {
            sendValue(CarData.toName(CarData.REPLAYING_STATUS),
                    CDS_REPLAYER_STATUS_ON);

            // The no-argument Handler binds to the calling thread's Looper, so startReplaying must
            // run on a Looper thread, and every replay step then runs on that thread.
            mHandler = new Handler();

            mHandler.post(mReplayRunnable);
        }

        return mIsRunning;
    }

    /**
     * Stop the replayer.
     */
    public void stopReplaying() {


        sLogger.d("stopReplaying() ### CDS REPLAYER IS BEING STOPPED; mIsRunning=%b", mIsRunning);
        if (mHandler != null) {
            // Removing the pending runnable is what stops further values from being sent;
            // mRecording is not cleared here.
            mHandler.removeCallbacks(mReplayRunnable);
        }
        if (mFileReader != null) {
            mFileReader.close();
        }

        mIsRunning = false;
    }
}
