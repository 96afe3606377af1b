// Stand-in for the APMPlus SDK's per-report identifiers callback.
package com.bytedance.apm.insight;

public interface IDynamicParams {
  String getUserId();

  String getDid();

  String getSsid();

  String getUserUniqueID();

  String getAbSdkVersion();
}
