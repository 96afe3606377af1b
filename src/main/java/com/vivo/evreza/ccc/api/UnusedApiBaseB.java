/*
 * Declares a second empty abstract class, likewise without any members.
 */
package com.vivo.evreza.ccc.api;

public abstract class UnusedApiBaseB {}
