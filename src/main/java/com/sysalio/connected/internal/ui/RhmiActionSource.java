package com.sysalio.connected.internal.ui;

/**
 * What invoked an action on the head unit, as its ACTION_PARAM_INVOKEDBY parameter gives it (the
 * ordinal): the component itself, speech, or a bookmark.
 */
public enum RhmiActionSource {
    COMPONENT_EVENT,
    SPEECH_EVENT,
    BOOKMARK_EVENT
}
