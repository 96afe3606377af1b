/*
 * Supplies two SLF4J loggers, each created lazily on first use under a fixed name.
 */
package com.torvatec.cn.evreza.utils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Loggers {

    val instance: Logger by lazy { LoggerFactory.getLogger("SmartAccess") }

    val rkeLogger: Logger by lazy { LoggerFactory.getLogger("RemoteKeylessEntry") }
}
