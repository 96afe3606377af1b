// Stand-in for the APMPlus crash SDK's report entry: there is no crash backend to report to.
package com.apm.insight;

public final class Npth {
  private Npth() {}

  public static void reportDartError(String log) {}
}
