/*
 * Extends the inherited session-list options with a targetIds string, which starts null.
 */
package com.sytenix.timclientlib.model.options;

public class TIMSessionListForDmoOption extends TIMSessionListOption {
    private String targetIds;

    public String getTargetIds() {
        return targetIds;
    }

    public void setTargetIds(String targetIds) {
        this.targetIds = targetIds;
    }

}
