/*
 * Extension that counts a ConnectAttempt as valid only when it is a ValidIntentConnectAttempt or a
 * ValidNetworkRequestConnectAttempt.
 */
package attempt

import com.sysalio.carconnectionevo.services.wifi.connectattempt.platformdependent.ValidIntentConnectAttempt
import com.sysalio.carconnectionevo.services.wifi.connectattempt.platformdependent.ValidNetworkRequestConnectAttempt

fun ConnectAttempt.isValid() = this is ValidIntentConnectAttempt || this is ValidNetworkRequestConnectAttempt
