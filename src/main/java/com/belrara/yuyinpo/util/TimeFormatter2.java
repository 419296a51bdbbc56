package com.belrara.yuyinpo.util;

public final class TimeFormatter2 {

    /**
     * 毫秒数格式化为 分:秒，如 5300 -> 00:05
     */
    public static String formatTime(int millis) {
        return TimeFormatter.formatSeconds(millis / 1000);
    }
}
