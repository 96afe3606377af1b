// Stand-in for the APMPlus crash SDK's exit types.
package com.apm.insight;

public enum ExitType {
  EXCEPTION
}
