/*
 * Builds 32-character message ids from a millisecond time in hex and a random hash prefix, and
 * checks ids against a pattern of 32 lowercase hex characters. The two generateId forms differ
 * only in that one adds a caller-given offset to the time. stackTraceToString renders a
 * throwable's trace into a buffer.
 */
package com.zaltaro.core.util;

import android.text.TextUtils;

import app.util.CommonUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdGenerator {

    public static IdGenerator instance;

    public static IdGenerator getInstance() {         //单例模式
        if (instance == null) {
            instance = new IdGenerator();
        }
        return instance;
    }

    public static String generateId(long timeOffset) {
        // Math.random is below 1, so r ranges from 1 to 99999999.
        int r = (int) (Math.random() * 99999999 + 1);
        String secret = CommonUtils.md5Hex(String.valueOf(r)).substring(0, 16);
        long timestamp;

        timestamp = new Long(System.currentTimeMillis()).longValue();

        String messageId = "0" + Long.toHexString(timestamp + timeOffset) + secret;
        // Left-pads the id with f up to 32 characters. For example, an 11-digit hex time gives 28
        // characters and four leading f. Longer strings are not cut.
        messageId = String.format("%32s", messageId).replace(' ', 'f');

        return messageId;
    }

    public static String generateId() {
        int r = (int) (Math.random() * 99999999 + 1);
        String secret = CommonUtils.md5Hex(String.valueOf(r)).substring(0, 16);
        long timestamp;

        timestamp = new Long(System.currentTimeMillis()).longValue();

        String messageId = "0" + Long.toHexString(timestamp) + secret;
        messageId = String.format("%32s", messageId).replace(' ', 'f');

        return messageId;
    }

    public StringBuffer stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.getBuffer();
    }

    /**
     * 判断messageId格式是否有效
     *
     * @param id 要判断的messageId
     */
    public boolean isValidId(String id) {

        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            //正则表达式，匹配messageId格式： 32位的16进制
            String messageIdReg = "^[0-9a-f]{32}$";
            // The pattern is compiled anew on every call.
            Pattern pattern = Pattern.compile(messageIdReg);
            Matcher m = pattern.matcher(id);
            return m.matches();
        }
    }

}
