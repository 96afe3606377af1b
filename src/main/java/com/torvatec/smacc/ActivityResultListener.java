package com.torvatec.smacc;

import android.content.Intent;

/**
 * Listener for activity results.
 */
public interface ActivityResultListener {

    /**
     * Under Android rules, data may be null, so check it and resultCode before use.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
