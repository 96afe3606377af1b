package com.torvatec.cn.evreza.utils

import s40.c_2
import s40.e_2

/**
 * Both loggers are built on first access, not when this object loads.
 */
object Loggers {

    val instance: c_2 by lazy { e_2.m("SmartAccess") }

    val rkeLogger: c_2 by lazy { e_2.m("RemoteKeylessEntry") }
}
