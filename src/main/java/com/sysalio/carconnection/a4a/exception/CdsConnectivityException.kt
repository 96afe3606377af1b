/*
 * Thrown when the CDS connection cannot be reached.
 */
package com.sysalio.carconnection.a4a.exception

class CdsConnectivityException : RuntimeException()
