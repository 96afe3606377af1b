package evreza.holder;

import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuildersKt;

public abstract class DefaultKeyHolder {
    /**
     * Built once at class load and shared by every caller: the library's empty module.
     */
    public static final SerializersModule EMPTY = SerializersModuleBuildersKt.EmptySerializersModule();

    public static final SerializersModule getEmpty() {
        return EMPTY;
    }
}
