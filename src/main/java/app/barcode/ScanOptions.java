/*
 * Protobuf-lite style message with text, alt text, a format number and an enabled flag, whose
 * field table includes EnvironmentManager.INSTANCE. Its default instance is registered at class
 * load and E answers the runtime by operation number. ScanResult2.getOptions falls back to
 * getDefaultInstance when its options field is unset.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i2_2;

public final class ScanOptions extends i2_2 implements h3_2 {
    private static final ScanOptions DEFAULT_INSTANCE;

    static {
        ScanOptions instance = new ScanOptions();
        DEFAULT_INSTANCE = instance;
        i2_2.y(ScanOptions.class, instance);
    }

    public static ScanOptions defaultInstance() { return DEFAULT_INSTANCE; }
    public static ScanOptions getDefaultInstance() { return DEFAULT_INSTANCE; }

    // Protobuf-lite dispatch, selected by operation number
    @Override
    public final Object E(int op, Object a, Object b) {
        switch (op - 1) {
            case 0: return memoizedIsInitialized;
            case 2:
                Object[] fields = new Object[]{"", "", "", EnvironmentManager.INSTANCE, "", ""};
                return v(DEFAULT_INSTANCE,
                        "",
                        fields);
            case 3: return new ScanOptions();
            case 4: return new ScanOptionsMessageBuilder(null);
            case 5: return DEFAULT_INSTANCE;
            default:
                // Any op not listed, such as op 2, stores 1 when a is non-null and 0 when it is
                // null, then returns null.
                memoizedIsInitialized = a == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    private int bitField0;
    private String text = "";
    private String altText = "";
    private int formatNumber;
    private boolean enabled;
    /**
     * Starts at 2, distinct from the 0 or 1 the default dispatch branch writes; op 1 returns
     * whichever value is stored.
     */
    private byte memoizedIsInitialized = 2;

    public final String getAltText() { return altText; }
    public final String getText() { return text; }
    public final int getFormat() {
        // A converter result of 0 is reported as 1, so a formatNumber the converter maps to 0
        // yields 1 and this getter never returns 0.
        int f = FormatConverter.toFormat(formatNumber);
        return f == 0 ? 1 : f;
    }

}
