/*
 * Returns a new Date holding the current time on each call.
 */
package com.torvatec.sde_mybmw_extensions.cytato;

import java.util.Date;

public final class TimeProvider {
    public final Date currentTime() {
        return new Date();
    }
}
