/*
 * Builder for ScanResult2, created by ScanResult2's dispatch and seeded with its default instance;
 * setFormatAt replaces the points entry at an index and returns the builder for chaining.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h3_2;

public final class ScanOptionsBuilder extends d2_2 implements h3_2 {
    public ScanOptionsBuilder(App listener) {
        super(ScanResult2.defaultInstance());
    }

    public final ScanOptionsBuilder setFormatAt(int index, VehicleIdentificationSource value) {
        m();
        // Writes through ScanResult2.setPointAt, so a null value throws and the index must already
        // exist in the points list.
        ScanResult2.setPointAt((ScanResult2) this.e, index, value);
        return this;
    }
}
