package com.sysalio.connected.internal.ui.custom;

/**
 * A column of a custom list model: its key, its value type and the value its cells start with.
 */
public class ListModelColumn {

    private final String mKey;
    private final TargetType mTargetType;
    private final Object mDefaultValue;

    public ListModelColumn(String key, TargetType targetType, Object defaultValue) {
        mKey = key;
        mTargetType = targetType;
        mDefaultValue = defaultValue;
    }

    public String getKey() {
        return mKey;
    }

    public TargetType getTargetType() {
        return mTargetType;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
