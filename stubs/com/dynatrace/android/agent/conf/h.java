// Stand-in for the Dynatrace OneAgent's user privacy options (R8 names it h in this build): f()
// starts a builder, g(boolean) sets the crash-reporting opt-in, h(level) the data collection level,
// e() builds; i() and g() read the two values back.
package com.dynatrace.android.agent.conf;

public final class h {
  private final boolean crashReportingOptedIn;
  private final DataCollectionLevel dataCollectionLevel;

  private h(boolean crashReportingOptedIn, DataCollectionLevel dataCollectionLevel) {
    this.crashReportingOptedIn = crashReportingOptedIn;
    this.dataCollectionLevel = dataCollectionLevel;
  }

  public static Builder f() {
    return new Builder();
  }

  public boolean i() {
    return crashReportingOptedIn;
  }

  public DataCollectionLevel g() {
    return dataCollectionLevel;
  }

  public static final class Builder {
    private boolean crashReportingOptedIn;
    private DataCollectionLevel dataCollectionLevel = DataCollectionLevel.OFF;

    public Builder g(boolean crashReportingOptedIn) {
      this.crashReportingOptedIn = crashReportingOptedIn;
      return this;
    }

    public Builder h(DataCollectionLevel dataCollectionLevel) {
      this.dataCollectionLevel = dataCollectionLevel;
      return this;
    }

    public h e() {
      return new h(crashReportingOptedIn, dataCollectionLevel);
    }
  }
}
