/*
 * Builds file names from the current time, to the millisecond.
 */
package com.belrara.yuyinpo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileNameGenerator {

    /**
     * 以当前时间生成文件名（不含扩展名），如 20240102_130405_678
     */
    public static String generate() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; two calls
        // in the same millisecond give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
