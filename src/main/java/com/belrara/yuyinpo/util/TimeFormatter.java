/*
 * Formats durations as two-digit minutes and seconds.
 */
package com.belrara.yuyinpo.util;

import java.util.Locale;

public final class TimeFormatter {

    /**
     * 秒数格式化为 分:秒，如 5 -> 00:05
     */
    public static String formatSeconds(int seconds) {
        // Integer division drops fractions, and minutes are not wrapped into hours; for example,
        // 125 gives 02:05 and 3600 gives 60:00.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 毫秒数格式化为 分:秒，如 5300 -> 00:05
     */
    public static String formatTime(int millis) {
        return formatSeconds(millis / 1000);
    }
}
