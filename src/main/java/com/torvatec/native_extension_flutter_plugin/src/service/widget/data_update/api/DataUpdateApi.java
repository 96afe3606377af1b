package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api;

import kotlinx.coroutines.i0_2;
import kotlinx.coroutines.x0_2;

public abstract class DataUpdateApi {
    /**
     * Built once per instance; the field is final, so getScope always returns this same scope.
     */
    public final i0_2 scope = x0_2.b();

    public abstract Object performUpdate(tx.c_2 continuation);

    public final i0_2 getScope() {
        return scope;
    }
}
