/*
 * Local-time date helpers: cutting timestamps to midnight, same-day and same-year tests, day
 * counts, the next 20:00 scan time and locale-aware formatting of photo times. getDate underlies
 * the midnight-based methods, while isSameDay and isSameYear use Calendar in the default time
 * zone.
 */
package com.xiaomi.facephoto.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.xiaomi.facephoto.data.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KetaDateUtils {
    /**
     * Rebuilds the Date from its local year, month and day, dropping the time of day, so the
     * result is local midnight.
     */
    public static Date getDate(long timeMills) {
        Date date = new Date(timeMills);
        return new Date(date.getYear(), date.getMonth(), date.getDate());
    }

    /**
     * format date in "yyyy-MM-dd HH:mm" format.
     *
     * @param milliseconds in millisecond
     * @return formated date string
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(long milliseconds) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        String DATE_FORMAT = "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(milliseconds));
    }

    /**
     * Compare two date, if just date compared, return true if they are the same
     * day.
     *
     * @param timeMills1 first time.
     * @param timeMills2 second time.
     * @return true if they are of the same date. false, otherwise.
     */
    public static boolean isDateEqual(long timeMills1, long timeMills2) {
        return isDateEqual(new Date(timeMills1), new Date(timeMills2));
    }

    public static boolean isDateEqual(Date date1, Date date2) {
        // A missing date counts as equal to any other date.
        if (date1 == null || date2 == null) {
            return true;
        }
        return date1.getYear() == date2.getYear() &&
                date1.getMonth() == date2.getMonth() &&
                date1.getDate() == date2.getDate();
    }

    /**
     * Days between the local midnights of both times, rounded to whole days, negative when
     * the second time is earlier.
     */
    public static long getDaysIntervals(long timeMillis1, long timeMillis2) {
        Date date1 = getDate(timeMillis1);
        Date date2 = getDate(timeMillis2);
        // Rounding absorbs daylight-saving days: midnights 23 hours apart give 23/24 = 0.96, which
        // rounds to 1.
        return Math.round((date2.getTime() - date1.getTime()) / (double) TIME_A_DAY);
    }

    public static long getFirstDays(Context context) {
        // Days since the first launch time stored in preferences; 0 on that same day.
        return KetaDateUtils.getDaysIntervals(PreferenceHelper.RecordPreferenceHelper.getFirstLaunchTime(context), System.currentTimeMillis());
    }

    public static long getNextScanEventTime() {
        long time = getScanEventTimeLater(System.currentTimeMillis(), 0);
        // if the event passed, start scan after one day
        if (time < System.currentTimeMillis()) {
            time += TIME_A_DAY;
        }
        return time;
    }

    private static long getScanEventTimeLater(long timeMills, int day) {
        Time time = new Time();
        time.set(timeMills);
        // Time.year is the full year while Date counts years from 1900, hence the subtraction;
        // minutes and seconds are zero.
        Date date = new Date(time.year - 1900, time.month, time.monthDay, 20, 0, 0);
        return date.getTime() + day * TIME_A_DAY;
    }

    /**
     * Milliseconds in 24 hours: 1000 * 3600 * 24 = 86,400,000.
     */
    public static long TIME_A_DAY = 1000L * 3600 * 24;

    public static long getDayMillis(long dateInMillis) {
        return getDate(dateInMillis).getTime();
    }

    public static boolean isSameYear(long dateTaken1, long dateTaken2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(dateTaken1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(dateTaken2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    public static boolean isSameDay(long dateTaken1, long dateTaken2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(dateTaken1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(dateTaken2);
        // The year must match too, because DAY_OF_YEAR repeats every year.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatDate(Context context, long dateTaken) {
        int flag = DateUtils.FORMAT_SHOW_DATE;
        // The year is shown only for timestamps outside the current year.
        if (!isSameYear(dateTaken, System.currentTimeMillis())) {
            flag |= DateUtils.FORMAT_SHOW_YEAR;
        }

        return DateUtils.formatDateTime(context, dateTaken, flag);
    }

    public static String formatTime(Context context, long dateTaken) {
        int flag = DateUtils.FORMAT_SHOW_TIME;
        // Today's photos show only the time; other days also show the date.
        if (!isSameDay(dateTaken, System.currentTimeMillis())) {
            flag |= DateUtils.FORMAT_SHOW_DATE;
        }

        return DateUtils.formatDateTime(context, dateTaken, flag);
    }
}
