/*
 * Exception hierarchy whose FileAlreadyExists case puts the conflicting path into its message.
 */
package com.torvatec.sde_mybmw_extensions.cytato

sealed class CytaToStorageError(message: String) : Exception(message) {
    class FileAlreadyExists(atPath: String):
        CytaToStorageError("File already exists at: $atPath")

}
