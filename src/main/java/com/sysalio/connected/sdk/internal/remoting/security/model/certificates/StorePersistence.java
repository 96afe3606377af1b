package com.sysalio.connected.sdk.internal.remoting.security.model.certificates;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Where a certificate store keeps its bytes. */
public interface StorePersistence {
    InputStream getInputStream();

    OutputStream getOutputStream();

    boolean deleteStore();
}
