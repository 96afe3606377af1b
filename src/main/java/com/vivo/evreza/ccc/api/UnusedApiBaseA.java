/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.vivo.evreza.ccc.api;

public abstract class UnusedApiBaseA {}
