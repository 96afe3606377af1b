// Stand-in for the APMPlus crash SDK: there is no crash backend to initialise.
package com.apm.insight;

import android.content.Context;

/**
 * Both init arguments are ignored, and Builder stores no setting: each setter returns itself and
 * build gives an empty Config.
 */
public final class MonitorCrash {
  private MonitorCrash() {}

  public static void init(Context context, Config config) {}

  public static final class Config {
    private Config() {}

    public interface IDynamicParams {
      String getUserId();

      String getDid();
    }

    public static Builder app(String appId) {
      return new Builder();
    }

    public static final class Builder {
      public Builder token(String token) {
        return this;
      }

      public Builder channel(String channel) {
        return this;
      }

      public Builder url(String url) {
        return this;
      }

      public Builder debugMode(boolean enabled) {
        return this;
      }

      public Builder dynamicParams(IDynamicParams params) {
        return this;
      }

      public Builder enableApmPlusLog(boolean enabled) {
        return this;
      }

      public Builder enableOptimizer(boolean enabled) {
        return this;
      }

      public Builder crashProtect(boolean enabled) {
        return this;
      }

      public Builder exitType(ExitType exitType) {
        return this;
      }

      public Builder autoStart(boolean enabled) {
        return this;
      }

      public Config build() {
        return new Config();
      }
    }
  }
}
