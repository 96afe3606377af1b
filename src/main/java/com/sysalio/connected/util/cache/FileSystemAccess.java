package com.sysalio.connected.util.cache;

import java.io.File;

/**
 * The file operations of a {@link FileBackedCache} (replaceable in tests).
 */
public interface FileSystemAccess<V> extends FileReaderWriter<V> {

    boolean delete(File file);

    boolean isExpired(File file);
}
