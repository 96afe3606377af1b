// Stand-in for the Honor digital key SDK's IDkLog: a log sink the host app may plug into DkLog.
package com.hihonor.baseapi;

public interface IDkLog {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);
}
