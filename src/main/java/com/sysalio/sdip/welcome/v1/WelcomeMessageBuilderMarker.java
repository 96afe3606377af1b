/*
 * Abstract class with no members; it adds no fields or methods.
 */
package com.sysalio.sdip.welcome.v1;

public abstract class WelcomeMessageBuilderMarker {}
