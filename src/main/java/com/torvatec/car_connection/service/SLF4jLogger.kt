/*
 * Routes the imported Logger interface's calls to one SLF4J logger named "CarConnection".
 */
package com.torvatec.car_connection.service

import app.support.Logger2 as Logger
import org.slf4j.LoggerFactory

internal class SLF4jLogger : Logger {
  private val logger: org.slf4j.Logger = LoggerFactory.getLogger("CarConnection")

  override fun debug(msg: String) = logger.debug(msg)
  override fun error(msg: String, throwable: Throwable?) = logger.error(msg, throwable)
  /**
   * Verbose messages go to SLF4J trace, its finest level.
   */
  override fun verbose(msg: String) = logger.trace(msg)
  override fun warn(msg: String) = logger.warn(msg)
}
