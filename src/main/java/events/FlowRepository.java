package events;

import kotlin.coroutines.Continuation;

/**
 * Takes events and exposes them as a flow.
 */
public interface FlowRepository {
    /**
     * This is a Kotlin suspend function seen from Java, so it may return a suspension marker
     * instead of completing.
     */
    Object emit(ActivityResult activityResult, Continuation<? super kotlin.Unit> continuation);
    
    kotlinx.coroutines.flow.Flow<IntentRequest> asFlow();
}
