/*
 * Connection contract: state, messages, progress and errors are mutable state flows, and incoming
 * data is a d_2. connect takes an address, a token, a secure flag and separate error, message and
 * progress callbacks; disconnect takes no arguments.
 */
package com.sysalio.carconnectionevo.services;

import callback.ResultCallback;
import coroutines.Continuation;
import kotlinx.coroutines.flow.d_2;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface ConnectionService {
    MutableStateFlow getConnectionState();

    d_2 getIncoming();

    MutableStateFlow getMessages();

    MutableStateFlow getProgress();

    MutableStateFlow getErrors();

    String getDeviceName();

    Object connect(String address, String token, boolean secure, ResultCallback onError, ResultCallback onMessage, ResultCallback onProgress, Continuation continuation);

    void disconnect();
}
