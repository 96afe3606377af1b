/*
 * Carries a code, message and optional payload between modules, and reports success by comparing
 * code with ResultCodes.successCode().
 */
package com.hihonor.baseapi

import androidx.annotation.Keep
import util.ResultCodes

/**
 * @Description 模块间接口公用类
 */
@Keep
class DkResult<T> {
    var code = 0
    var msg  = ""
    var data: T? = null

    val isSuccess: Boolean
        get() = code == ResultCodes.successCode()

    companion object
}
