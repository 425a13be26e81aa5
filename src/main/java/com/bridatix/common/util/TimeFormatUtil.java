/*
 * Static helpers that turn durations and epoch milliseconds into clock strings, and one that
 * parses a string back. The duration formatters split a count into hours, minutes and seconds, and
 * most of them drop the hour field when it is zero. The epoch helpers build a new SimpleDateFormat
 * on each call, using the default time zone and locale.
 */
package com.bridatix.common.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间格式工具类
 */
public class TimeFormatUtil {


    public static String formatCompactTimestamp(long value) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(value);
    }


    /**
     * 格式化时间 00:00
     */
    public static String formatSeconds(int duration) {
        // For 3725 seconds: second is 5, totalMinutes is 62 and hour is 1, so the result is
        // "01:02:05"; 125 gives "02:05". Without hours, duration / 60 equals totalMinutes and
        // stays below 60.
        int second = duration % 60;
        int totalMinutes = duration / 60;
        int hour = totalMinutes / 60;
        if (hour == 0) {
            int min = duration / 60;
            return String.format("%02d:%02d", min, second);
        } else {
            int min = totalMinutes % 60;
            return String.format("%02d:%02d:%02d", hour, min, second);
        }
    }


    public static String formatDotDateTime(long millisecond) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm-ss").format(millisecond);
    }

    /**
     * 格式化时间 00:00.00
     */
    @SuppressLint("DefaultLocale")
    public static String formatMicrosecondsWithHundredths(long microseconds) {
        // Microseconds are truncated to whole milliseconds, the remainder after whole seconds is
        // rounded to hundredths, and a round-up carries into the larger units. For 61,995,000 µs:
        // millis is 61995, sec is 1, min is 1 and the rest is 995; round(99.5) gives 100, so sec
        // becomes 2 and the result is "01:02.00".
        long millis = microseconds / 1000;
        int second = (int) (millis / 1000);
        int sec = second % 60;
        int totalMinutes = second / 60;
        int min = totalMinutes % 60;
        int hour = totalMinutes / 60;
        float restMillis = (millis - sec * 1000 - min * 60 * 1000 - hour * 60 * 60 * 1000) * 1.0f;
        int hundredths = Math.round(restMillis / 10);
        if (hundredths >= 100) {
            sec = sec + 1;
            hundredths = 0;
        }

        if (sec >= 60) {
            min = min + 1;
            sec = 0;
        }

        if (min >= 60) {
            hour = hour + 1;
            min = 0;
        }

        if (hour == 0) {
            return String.format("%02d:%02d.%02d", min, sec, hundredths);
        }
        return String.format("%02d:%02d:%02d.%02d", hour, min, sec, hundredths);
    }

    /**
     * 格式化时间 00:00
     */
    public static String formatMillis(long duration) {
        long second = 1000;
        long minite = 60 * second;
        long hour = 60 * minite;
        // Seconds are taken from the full duration before it is reduced modulo an hour. For
        // 3,725,000 ms: rSecond is 5, hours is 1, the remainder is 125000 and rMin is 2, giving
        // "01:02:05".
        long rSecond = duration / second % 60;

        long hours = duration / hour;
        duration %= hour;
        if (hours == 0) {
            long rMin = duration / minite;
            return String.format("%02d:%02d", rMin, rSecond);
        } else {
            long rMin = duration / minite % 60;
            return String.format("%02d:%02d:%02d", hours, rMin, rSecond);
        }
    }

    public static long parseDotDateTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm-ss");
        // Stays 0 when parsing fails, so an unparseable string returns 0.
        long time = 0;

        try {
            time = simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 格式化时间 00:00
     */
    public static String formatMicrosecondsClock(long microseconds) {
        // Fractional seconds are dropped, not rounded: 59,999,999 µs gives "00:59".
        int second = (int) (microseconds / 1000 / 1000);
        int sec = second % 60;
        int totalMinutes = second / 60;
        int min = totalMinutes % 60;
        int hour = totalMinutes / 60;

        if (hour == 0) {
            return String.format("%02d:%02d", min, sec);
        }

        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    /**
     * 格式化时间 00:00:00
     */
    public static String formatMicrosecondsHms(long microseconds) {
        // Always produces three fields, even under an hour: 125,000,000 µs gives "00:02:05".
        int second = (int) (microseconds / 1000 / 1000);
        int sec = second % 60;
        int totalMinutes = second / 60;
        int min = totalMinutes % 60;
        int hour = totalMinutes / 60;

        if (sec >= 60) {
            min = 1;
        }

        if (min >= 60) {
            hour = hour + 1;
            min = 0;
        }

        return String.format("%02d:%02d:%02d", hour, min, sec);
    }
}
