/*
 * Base for a widget data update run as a Kotlin suspending call: subclasses supply performUpdate,
 * and the coroutine dispatcher is fixed once for each instance.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.x0_2;

public abstract class DataUpdateApi {
    public final CoroutineDispatcher scope = x0_2.b();

    public abstract Object performUpdate(kotlin.coroutines.Continuation continuation);

    public final CoroutineDispatcher getScope() {
        return scope;
    }
}
