/*
 * Static accessors for the current time in milliseconds and for the JVM's file.encoding and
 * file.separator properties. main prints the separator as a quick check.
 */
package com.solrevik.util;

/**
 * 获取当前系统参数类
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    public static String getSysEncoder() {
        return System.getProperty("file.encoding");
    }

    public static String getSysSeparator() {
        return System.getProperty("file.separator");
    }

    public static void main(String args[]) {
        SystemUtil sysUtil = new SystemUtil();
        System.out.println(sysUtil.getSysSeparator());
    }
}
