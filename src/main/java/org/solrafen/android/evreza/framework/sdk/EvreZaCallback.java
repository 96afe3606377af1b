package org.solrafen.android.evreza.framework.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Callback receiving the result or the error of an operation.
 */
@Keep
public abstract class EvreZaCallback<R> {

  /**
   * Called on successful result of respective operation execution.
   * Overridden by user.
   *
   * @param result result of given operation.
   */
  public abstract void onResult(R result);

  /**
   * Called on unsuccessful result of respective operation execution.
   * Overridden by user.
   *
   * @param throwable the error
   */
  public abstract void onError(@NonNull Throwable throwable);
}
