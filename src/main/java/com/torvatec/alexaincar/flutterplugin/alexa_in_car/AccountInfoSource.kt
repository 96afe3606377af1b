/*
 * Supplies current account info, holds one handler for account updates, and requests token
 * refreshes.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car

import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.AccountInfo

interface AccountInfoSource {
    var accountInfoUpdateHandler: ((AccountInfo) -> Unit)?
    val accountInfo: AccountInfo
    /** Request an Alexa token refresh */
    fun requestTokenRefresh()
}
