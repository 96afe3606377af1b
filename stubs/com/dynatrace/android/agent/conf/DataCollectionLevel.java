// Stand-in for the Dynatrace OneAgent's data collection levels, in the SDK's order.
package com.dynatrace.android.agent.conf;

public enum DataCollectionLevel {
  OFF,
  PERFORMANCE,
  USER_BEHAVIOR
}
