package com.sysalio.connected.car.dsl;

import com.sysalio.connected.car.internal.dsl.ValidationResult;

/**
 * A car SDK app's screen flow, as a DOT graph, and whether it keeps the core's flow rules.
 */
public interface ScreenFlowDescription {

    String getDotGraph();

    ValidationResult getValidationResult();
}
