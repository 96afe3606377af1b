/*
 * Returns the current time as a new Date on each getNow call.
 */
package com.torvatec.sde_mybmw_extensions.cytato;

import java.util.Date;

public final class DateProvider {
    public final Date getNow() {
        return new Date();
    }
}
