/*
 * Accepts an int only when ErrorCorrectionConverter maps it to a nonzero value; ScanResult2 puts
 * the shared INSTANCE in its field table.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.m2_2;

public final class ErrorCorrectionChecker implements m2_2 {
    public static final m2_2 INSTANCE = new ErrorCorrectionChecker();

    @Override
    public final boolean a(int value) {
        return ErrorCorrectionConverter.toErrorCorrection(value) != 0;
    }
}
