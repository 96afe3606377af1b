package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.i0_2;
import kotlinx.coroutines.w0_2;

public abstract class WidgetDataUpdateApi {
    /**
     * Created once per instance at construction; getScope always returns this same object.
     */
    public final i0_2 scope = w0_2.b();

    public final i0_2 getScope() {
        return this.scope;
    }

    public abstract Object fetchUpdate(Continuation continuation);
}
