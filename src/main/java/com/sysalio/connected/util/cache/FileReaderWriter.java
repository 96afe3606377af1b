package com.sysalio.connected.util.cache;

import java.io.File;
import java.io.IOException;

/**
 * Reads and writes one cache value as a file.
 */
public interface FileReaderWriter<V> {

    V read(File file) throws IOException;

    void write(File file, V value) throws IOException;
}
