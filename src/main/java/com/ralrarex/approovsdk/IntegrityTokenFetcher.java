/*
 * Requests a Play Integrity token and waits for it on the calling thread. requestToken builds a
 * request from the nonce, adding the cloud project number when it is nonzero. It registers success
 * and failure listeners on the returned Task, then blocks on a latch for up to timeout seconds.
 * The listeners write the shared status and errorMessage fields, and callers read those fields
 * afterwards through getStatus and getErrorMessage. On success, errorMessage carries the token.
 */
package com.ralrarex.approovsdk;

import android.content.Context;
import android.util.Log;

import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityServiceException;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.tasks.Task;

class IntegrityTokenFetcher {

    /**
     * Used only to create the IntegrityManager inside requestToken.
     */
    private Context context;
    /**
     * Holds 0 after construction or a successful fetch; each failure path in requestToken leaves a
     * distinct negative value here.
     */
    private int status;
    private String errorMessage;

    public int getStatus() {
        return this.status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The timeout is in seconds. Listeners added without an executor run on the main thread under
     * the Tasks API, so the latch can be released in time only when this method runs on another
     * thread.
     */
    public void requestToken(final String nonce, int timeout, long cloudProjectNumber) {

        // One count, released by whichever listener runs first.
        final CountDownLatch latch = new CountDownLatch(1);

        // getting the integrity token according to the cloud project number
        this.status = -66;
        // Cleared so a token or message from an earlier call does not carry over into this one.
        this.errorMessage = null;
        try {
            IntegrityManager integrityManager = IntegrityManagerFactory.create(context);

            // Create an integrity token request
            IntegrityTokenRequest.Builder requestBuilder = IntegrityTokenRequest.builder().setNonce(nonce);
            // Zero counts as no project number and leaves the builder's setting untouched; the
            // same zero changes how error -12 is mapped below.
            if (cloudProjectNumber != 0) {
                requestBuilder = requestBuilder.setCloudProjectNumber(cloudProjectNumber);
            }
            IntegrityTokenRequest request = requestBuilder.build();

            // Request the token
            Task tokenTask =
                    integrityManager.requestIntegrityToken(request);
            tokenTask.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<IntegrityTokenResponse>() {
                @Override
                public void onSuccess(IntegrityTokenResponse integrityTokenResponse) {
                    // on success the token is kept in place of the error message
                    errorMessage = integrityTokenResponse.token();
                    status = 0;
                    latch.countDown();
                }
            });
            tokenTask.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // -69 is the fallback for any failure; it survives when the exception is not
                    // an IntegrityServiceException or when its code is not listed. Codes -10, -11
                    // and -13 all collapse to -59.
                    status = -69;
                    errorMessage = e.getMessage();
                    if (e instanceof IntegrityServiceException) {
                        // map the Play Integrity error code to an internal status
                        switch (((IntegrityServiceException) e).getErrorCode()) {
                            case -1: status = -51; break;
                            case -2: status = -63; break;
                            case -3: status = -58; break;
                            case -4: status = -62; break;
                            case -5: status = -52; break;
                            case -6: status = -60; break;
                            case -7: status = -53; break;
                            case -8: status = -65; break;
                            case -9: status = -54; break;
                            case -10: status = -59; break;
                            case -11: status = -59; break;
                            // Example: with cloudProjectNumber 0 this code yields -71; with any
                            // nonzero number it stays -56.
                            case -12: status = -56; if (cloudProjectNumber == 0) status = -71; break;
                            case -13: status = -59; break;
                            case -14: status = -64; break;
                            case -15: status = -61; break;
                            case -16: status = -55; break;
                            case -100: status = -57; break;
                        }
                    }
                    latch.countDown();
                }
            });
            try {
                // The boolean result of await is ignored, so an expired wait leaves the -66 set
                // above in status.
                latch.await(timeout, TimeUnit.SECONDS);

            } catch (InterruptedException e) {
                this.errorMessage = e.getMessage();
                // An interrupted wait reports -67.
                this.status = -67;
            }

        } catch (NoClassDefFoundError e) {
            // the integrity library may not be available in the app
            this.errorMessage = e.getMessage();
            // Reached when the integrity classes are absent at run time; the event is also written
            // to the Android log under the tag "Approov".
            this.status = -70;
            Log.i("Approov", "Play Integrity not available: " + e.getMessage());

        } catch (Exception e) {
            this.errorMessage = e.getMessage();
            // Any other exception thrown while building or submitting the request reports -68.
            this.status = -68;
        }
    }

    /**
     * Creates the Play Integrity token fetcher
     *
     * @param context the reference to the resources via the application context
     */
    public IntegrityTokenFetcher(Context context) {
        // Status starts at 0 so getStatus reads as success until requestToken runs.
        this.context = context;
        this.status = 0;
        this.errorMessage = null;
    }
}
