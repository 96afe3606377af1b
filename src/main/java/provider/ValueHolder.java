/*
 * Read and write access to a single StoredValue.
 */
package provider;

import stored.StoredValue;

public interface ValueHolder {
    StoredValue getValue();

    void setValue(StoredValue value);
}
