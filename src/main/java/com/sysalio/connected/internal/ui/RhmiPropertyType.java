package com.sysalio.connected.internal.ui;

/**
 * The properties of the head unit's widgets an app can set, and the value type each takes; the
 * property id is the constant's number (this build's numbering, from 1 in declaration order), the
 * id a UI description's property node names.
 */
public enum RhmiPropertyType {
    WIDTH(Integer.class),
    HEIGHT(Integer.class),
    POSITION_X(Integer.class),
    POSITION_Y(Integer.class),
    OFFSET_X(Integer.class),
    TABSTOPOFFSET(Integer.class),
    CURSOR_WIDTH(Integer.class),
    ALIGNMENT(Integer.class),
    CUTTYPE(Integer.class),
    VISIBLE(Boolean.class),
    ENABLED(Boolean.class),
    SELECTABLE(Boolean.class),
    BOOKMARKABLE(Boolean.class),
    SPEEDLOCK(Boolean.class),
    SPEAKABLE(Integer.class),
    VALID(Boolean.class),
    CHECKED(Boolean.class),
    BACKGROUND(Boolean.class),
    MODAL(Integer.class),
    UUID(String.class),
    LABEL_WAITINGANIMATION(Boolean.class),
    LIST_COLUMNWIDTH(String.class),
    LIST_HASIDCOLUMN(Boolean.class),
    LIST_RICHTEXT_MAX_ROWCOUNT(Integer.class),
    LIST_RICHTEXT_LAST_LINE_WITH_THREE_DOTS(Integer.class);

    private final Class<?> mType;

    RhmiPropertyType(Class<?> type) {
        mType = type;
    }

    /** The class of the property's values. */
    public Class<?> getType() {
        return mType;
    }

    public int toInteger() {
        return ordinal() + 1;
    }

    /** The property of the id, or null. */
    public static RhmiPropertyType readFromInt(int value) {
        RhmiPropertyType[] types = values();
        return value >= 1 && value <= types.length ? types[value - 1] : null;
    }
}
