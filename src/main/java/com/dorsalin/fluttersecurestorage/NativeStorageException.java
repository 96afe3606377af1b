/*
 * Checked exception carrying a message and, through the second constructor, an underlying cause.
 */
package com.dorsalin.fluttersecurestorage;

public class NativeStorageException extends Exception {
    public NativeStorageException(String message) {
        super(message);
    }

    public NativeStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
