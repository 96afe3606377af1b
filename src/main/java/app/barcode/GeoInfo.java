/*
 * Protobuf-lite style message holding a raw value string and a repeated points list typed as
 * GeoPoint. One default instance is built and registered with i2_2.y when the class loads, and E
 * answers the runtime by operation number, using ContactBuilder as the builder.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p2_2;

public final class GeoInfo extends i2_2 implements h3_2 {
    private static final GeoInfo DEFAULT_INSTANCE;

    static {
        GeoInfo instance = new GeoInfo();
        DEFAULT_INSTANCE = instance;
        i2_2.y(GeoInfo.class, instance);
    }

    public static GeoInfo defaultInstance() { return DEFAULT_INSTANCE; }

    // Protobuf-lite dispatch, selected by operation number
    @Override
    public final Object E(int op, Object a, Object b) {
        // Shifting by one maps op 1 to case 0: op 3 gives the field table, 4 a new message, 5 a
        // ContactBuilder, 6 the default instance; op 2 and any op outside 1 to 6 return null.
        switch (op - 1) {
            case 0: return (byte) 1;
            case 2:
                Object[] fields = new Object[]{"", "", "", GeoPoint.class};
                return v(DEFAULT_INSTANCE, "", fields);
            case 3: return new GeoInfo();
            case 4: return new ContactBuilder(null);
            case 5: return DEFAULT_INSTANCE;
            default: return null;
        }
    }

    private int bitField0;
    private String rawValue = "";
    private p2_2 points = i2_2.s();
}
