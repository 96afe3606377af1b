/*
 * Protobuf-lite style message for a scan result: symbology bytes, raw and display values, mode and
 * error-correction numbers, point lists, raw bytes, and optional sub-messages such as wifi,
 * contact, URL, calendar and options. The default instance is registered at class load; E hands
 * the runtime a field table that includes ModeChecker and ErrorCorrectionChecker, and uses
 * ScanOptionsBuilder as the builder. Message getters fall back to a default when a field is unset,
 * enum getters report a converter result of 0 as 1, and has methods test single bits of bitField0.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.x0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;

import java.util.List;

public final class ScanResult2 extends i2_2 implements h3_2 {
    private static final ScanResult2 DEFAULT_INSTANCE;

    static {
        ScanResult2 instance = new ScanResult2();
        DEFAULT_INSTANCE = instance;
        i2_2.y(ScanResult2.class, instance);
    }

    public static ScanResult2 defaultInstance() { return DEFAULT_INSTANCE; }

    public static void setPointAt(ScanResult2 receiver, int index, VehicleIdentificationSource value) {
        // Calling getClass makes a null value fail with NullPointerException before the list is
        // touched.
        value.getClass();
        p2_2 list = receiver.points;
        // Copy the list first when it is not mutable
        if (!list.h()) {
            receiver.points = i2_2.t(list);
        }
        // List.set replaces an existing element, so index must be below getPointsCount(); it
        // cannot append.
        receiver.points.set(index, value);
    }

    // Protobuf-lite dispatch, selected by operation number
    @Override
    public final Object E(int op, Object a, Object b) {
        // Op 1 returns the stored initialization byte, 3 the field table, 4 a new message, 5 a
        // ScanOptionsBuilder, 6 the default instance.
        switch (op - 1) {
            case 0: return memoizedIsInitialized;
            case 2:
                Object[] fields = new Object[]{
                        "", "", ModeChecker.INSTANCE, "", "", "", ErrorCorrectionChecker.INSTANCE,
                        "", "", "", "", "", "", "", VehicleIdentificationSource.class, "", "",
                        VehicleIdentificationSource.class, "", "", "", "", "", "", "", "", ""
                };
                return v(DEFAULT_INSTANCE,
                        "",
                        fields);
            case 3: return new ScanResult2();
            case 4: return new ScanOptionsBuilder(null);
            case 5: return DEFAULT_INSTANCE;
            default:
                // Other ops, including 2, store 1 when a is non-null and 0 otherwise, then return
                // null.
                memoizedIsInitialized = a == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    private int bitField0;
    private zzdf symbology = zzdf.zzb;
    private String rawValue = "";
    private int mode;
    private int errorCorrection;
    private p2_2 points = i2_2.s();
    private o2_2 rawBytes = i2_2.r();
    private String displayValue = "";
    private WifiInfo wifi;
    private PbClimateControlState contact;
    private PbMessageCodec geoInfo;
    private WifiCredentialsSource email;
    private MessageHandler phone;
    private PbDistance sms;
    private UrlInfo url;
    private GeoInfo driverLicense;
    private BrandManager header;
    private p2_2 extraPoints = i2_2.s();
    /**
     * Field initializers run in declaration order, so this starts as the same zzdf.zzb value
     * already held by symbology.
     */
    private zzdf defaultSymbology = symbology;
    private x0_2 calendar;
    private ScanOptions options;
    private boolean valid = true;
    private double confidence;
    /**
     * Starts at 2 until the default dispatch branch overwrites it with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;

    public final int getErrorCorrection() {
        int ec = ErrorCorrectionConverter.toErrorCorrection(this.errorCorrection);
        // A converter result of 0 is reported as 1; for example an unset errorCorrection of 0 that
        // the converter maps to 0 comes back as 1.
        return ec == 0 ? 1 : ec;
    }

    public final int getPointsCount() { return points.size(); }

    public final x0_2 getCalendar() {
        x0_2 c = this.calendar;
        return c == null ? x0_2.G() : c;
    }

    /**
     * This and the getters below return the type's default instance instead of null when the field
     * is unset.
     */
    public final UrlInfo getUrl() {
        UrlInfo u = this.url;
        return u == null ? UrlInfo.defaultInstance() : u;
    }

    public final PbMessageCodec getGeoInfo() {
        PbMessageCodec g = this.geoInfo;
        return g == null ? PbMessageCodec.getDefaultInstance() : g;
    }

    /**
     * Reads the wifi field, with WifiInfo's default instance as fallback.
     */
    public final WifiInfo getSms() {
        WifiInfo w = this.wifi;
        return w == null ? WifiInfo.getDefaultInstance() : w;
    }

    public final PbClimateControlState getContact() {
        PbClimateControlState c = this.contact;
        return c == null ? PbClimateControlState.getDefaultInstance() : c;
    }

    /**
     * Reads the sms field, typed PbDistance.
     */
    public final PbDistance getPhone() {
        PbDistance d = this.sms;
        return d == null ? PbDistance.defaultInstance() : d;
    }

    /**
     * Reads the email field, typed WifiCredentialsSource.
     */
    public final WifiCredentialsSource getDriverLicense() {
        WifiCredentialsSource e = this.email;
        return e == null ? WifiCredentialsSource.getDefaultInstance() : e;
    }

    /**
     * Reads the phone field, typed MessageHandler.
     */
    public final MessageHandler getEmail() {
        MessageHandler p = this.phone;
        return p == null ? MessageHandler.getDefaultInstance() : p;
    }

    public final ScanOptions getOptions() {
        ScanOptions s = this.options;
        return s == null ? ScanOptions.getDefaultInstance() : s;
    }

    public final zzdf getSymbology() { return symbology; }

    public final String getRawValue() { return rawValue; }

    /**
     * Returns the points field itself, not a copy.
     */
    public final List getPoints() { return points; }

    /**
     * Each has method tests one bit of bitField0 on its own; for example hasHeader is true
     * whenever 0x20 is set, whatever the other bits hold.
     */
    public final boolean hasDisplayValue() { return (bitField0 & 0x1000) != 0; }

    public final boolean hasHeader() { return (bitField0 & 0x20) != 0; }

    public final boolean hasUrl() { return (bitField0 & 0x2000) != 0; }

    public final boolean hasMode() { return (bitField0 & 0x40) != 0; }

    public final boolean hasWifi() { return (bitField0 & 0x800) != 0; }

    public final boolean hasPhone() { return (bitField0 & 0x80) != 0; }

    public final boolean hasSms() { return (bitField0 & 0x100) != 0; }

    public final boolean hasContact() { return (bitField0 & 0x400) != 0; }

    public final boolean hasGeoInfo() { return (bitField0 & 0x200) != 0; }

    /**
     * Same mapping as getErrorCorrection: a converter result of 0 becomes 1.
     */
    public final int getModeNumber() {
        int m = ModeConverter.toMode(mode);
        return m == 0 ? 1 : m;
    }
}
