// Stand-in for the Dynatrace OneAgent's crash platform types.
package com.dynatrace.android.agent.crash;

public enum PlatformType {
  JAVA,
  DART
}
