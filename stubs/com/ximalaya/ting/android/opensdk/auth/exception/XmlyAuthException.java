// Stand-in for the Ximalaya open SDK's exception for a refused authorisation: the error code and
// description that the Ximalaya app answers with.
package com.ximalaya.ting.android.opensdk.auth.exception;

public class XmlyAuthException extends XmlyException {
  private final String errorCode;
  private final String errorDesc;

  public XmlyAuthException(String errorCode, String errorDesc) {
    super(errorDesc);
    this.errorCode = errorCode;
    this.errorDesc = errorDesc;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getErrorDesc() {
    return errorDesc;
  }
}
