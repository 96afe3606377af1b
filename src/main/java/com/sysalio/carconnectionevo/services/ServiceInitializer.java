package com.sysalio.carconnectionevo.services;

public interface ServiceInitializer {
    /**
     * The result is untyped, so callers must cast whatever initialization yields.
     */
    Object initialize(kotlin.coroutines.Continuation continuation);
}
