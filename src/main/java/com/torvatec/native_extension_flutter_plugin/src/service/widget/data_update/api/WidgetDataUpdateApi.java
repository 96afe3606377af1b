/*
 * Abstract base whose subclasses supply fetchUpdate as a coroutine call, while each instance also
 * exposes the IO dispatcher through both scope and getScope.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class WidgetDataUpdateApi {
    public final CoroutineDispatcher scope = Dispatchers.getIO();

    public final CoroutineDispatcher getScope() {
        return this.scope;
    }

    public abstract Object fetchUpdate(Continuation continuation);
}
