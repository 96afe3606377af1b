package com.sysalio.connected.sdk.util.extension

/** Makes a `when` used as a statement exhaustive, as if its value were used. */
val <T> T.exhaustive: T
    get() = this
