package evreza.holder;

import kotlin.collections.g0_2;

public abstract class DefaultKeyHolder {
    /**
     * Built once at class load and shared by every caller; each of the five arguments comes from
     * g0_2.i().
     */
    public static final SerializersModule EMPTY = new MapSerializersModule(g0_2.i(), g0_2.i(), g0_2.i(), g0_2.i(), g0_2.i());

    public static final SerializersModule getEmpty() {
        return EMPTY;
    }
}
