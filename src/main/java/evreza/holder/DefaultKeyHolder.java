package evreza.holder;

import kotlin.collections.MapsKt;

public abstract class DefaultKeyHolder {
    /**
     * Built once at class load and shared by every caller; each of the five arguments comes from
     * MapsKt.emptyMap().
     */
    public static final SerializersModule EMPTY = new MapSerializersModule(MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap());

    public static final SerializersModule getEmpty() {
        return EMPTY;
    }
}
