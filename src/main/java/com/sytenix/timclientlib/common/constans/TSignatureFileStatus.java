/*
 * Defines signature-file states as numeric strings: 0 unsigned, 1 signed, -1 abolished, -2 timed
 * out, -3 awaiting signing or voiding. Since they are strings, compare them with equals.
 */
package com.sytenix.timclientlib.common.constans;

public class TSignatureFileStatus {
    /**
     * 未签名
     */
    public static final String NOT_SIGNED = "0";
    /**
     * 已超时
     */
    public static final String TIMED_OUT = "-2";
    /**
     * 已作废
     */
    public static final String ABOLISHED = "-1";

    /**
     * 待签名，待作废
     */
    public static final String VOID_PENDING_SIGNATURE = "-3";
    /**
     * 已签名
     */
    public static final String SIGNED = "1";
}
