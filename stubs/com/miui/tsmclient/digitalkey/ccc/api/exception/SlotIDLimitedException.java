// Stand-in for the Xiaomi digital key framework's SlotIDLimitedException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class SlotIDLimitedException extends Exception {
    public SlotIDLimitedException() {
        super();
    }
}
