package org.solrafen.android.evreza.framework.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

/**
 * A functional interface for constructing callback executing ExecutorService
 */
@FunctionalInterface
@Keep
public interface DkExecutorServiceFactory {
    /**
     * Creates a new ExecutorService for EvreZa
     *
     * @return The newly created ExecutorService
     */
    @NonNull
    ExecutorService supply();
}
