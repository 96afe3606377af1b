/*
 * Builder for GeoInfo messages: the constructor seeds the d2_2 superclass with GeoInfo's default
 * instance, and GeoInfo's dispatch creates it.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h3_2;

public final class ContactBuilder extends d2_2 implements h3_2 {
    public ContactBuilder(App listener) {
        super(GeoInfo.defaultInstance());
    }
}
