/*
 * Defines integer identity codes: customer is 0, technician is 1.
 */
package com.sytenix.timclientlib.common.constans;

public class IdentityType {
    public static final int CUSTOMER = 0;
    public static final int TECHNICIAN = 1;
}
