package com.sytenix.timclientlib.common.enums;

/**
 * Result codes handed to the callbacks. Each description is a format with one %s for the detail.
 */
public enum TResultCode {
    FAILED(-1, "操作失败：%s"),
    INVALID_PARAMETER(-2, "参数无效：%s");

    private final int code;
    private final String description;

    TResultCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
