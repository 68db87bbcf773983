/*
 * Hex-style string codes for empty or badly formatted pay info, empty parameters, amount format,
 * and other errors.
 */
package com.evvovex.comm;

public class ErrorCode {
    public static final String PAY_INFO_EMPTTY = "0x001";
    public static final String PAY_INFO_FORMAT = "0x002";
    public static final String PAY_PARAM_EMPTTY = "0x003";
    public static final String PAY_AMOUNT_FORMAT = "0x004";
    public static final String PAY_OTHER_ERROR = "0x999";
}
