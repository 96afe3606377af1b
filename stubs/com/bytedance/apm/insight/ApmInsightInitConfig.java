// Stand-in for the APMPlus SDK's start configuration: with no APM backend, the builder's settings
// have nothing to configure.
package com.bytedance.apm.insight;

public final class ApmInsightInitConfig {
  private ApmInsightInitConfig() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public Builder aid(String aid) {
      return this;
    }

    public Builder token(String token) {
      return this;
    }

    public Builder channel(String channel) {
      return this;
    }

    public Builder setDynamicParams(IDynamicParams dynamicParams) {
      return this;
    }

    public Builder defaultReportDomain(String domain) {
      return this;
    }

    public Builder debugMode(boolean enabled) {
      return this;
    }

    public Builder blockDetect(boolean enabled) {
      return this;
    }

    public Builder seriousBlockDetect(boolean enabled) {
      return this;
    }

    public Builder fpsMonitor(boolean enabled) {
      return this;
    }

    public Builder memoryMonitor(boolean enabled) {
      return this;
    }

    public Builder batteryMonitor(boolean enabled) {
      return this;
    }

    public Builder cpuMonitor(boolean enabled) {
      return this;
    }

    public Builder diskMonitor(boolean enabled) {
      return this;
    }

    public Builder trafficMonitor(boolean enabled) {
      return this;
    }

    public Builder operateMonitor(boolean enabled) {
      return this;
    }

    public Builder enableLogRecovery(boolean enabled) {
      return this;
    }

    public Builder enableAPMPlusLocalLog(boolean enabled) {
      return this;
    }

    /**
     * Unlike the SDK's builder, which passes these settings to start, this build returns a config
     * holding none of the aid, token, domain or monitor switches.
     */
    public ApmInsightInitConfig build() {
      return new ApmInsightInitConfig();
    }
  }
}
