/*
 * Delegates to android.util.Base64 with NO_WRAP, so no line break is inserted anywhere, not even
 * at the end.
 */
package com.dalrerio.sanguo777;

/**
 * Encodes the custom info that recharge hands to UC pay: the standard Base64 text of the bytes, on one line.
 */
public class Base64 {
    public String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
