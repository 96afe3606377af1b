// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk): there is no Getui service or
// cloud here, so a notification's click feedback is not sent.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
  private static final PushManager INSTANCE = new PushManager();

  public static PushManager getInstance() {
    return INSTANCE;
  }

  /** Answers whether the feedback went to Getui: never, without its service. */
  public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    return false;
  }
}
