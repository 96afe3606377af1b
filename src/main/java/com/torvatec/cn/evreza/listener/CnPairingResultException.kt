package com.torvatec.cn.evreza.listener

/**
 * 配对失败异常，携带配对错误码
 */
class CnPairingResultException(
    val errorCode: CnEvreZaPairingError,
    errorMessage: String? = null
) : Exception(errorMessage)
