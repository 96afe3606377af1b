/*
 * Three registration states, with ANOTHER_SOURCE_ACTIVE kept apart from both REGISTERED and
 * UNREGISTERED.
 */
package com.sysalio.carconnection.mgu.rsu

enum class RsuRegistrationState {

    REGISTERED,

    UNREGISTERED,

    ANOTHER_SOURCE_ACTIVE
}
