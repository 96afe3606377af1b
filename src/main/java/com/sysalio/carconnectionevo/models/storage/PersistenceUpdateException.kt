/*
 * Plain Exception subclass carrying only a message, with no cause or extra fields.
 */
package com.sysalio.carconnectionevo.models.storage

class PersistenceUpdateException(message: String) : Exception(message)
