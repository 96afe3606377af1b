package com.torvatec.cn.evreza.exception

/**
 * 不支持数字钥匙功能
 */
class EvreZaNotSupportedException() : Exception()
