/*
 * Static helpers that turn epoch timestamps into display strings for feeds, chats, conversations,
 * replies, broadcasts and live sessions, plus a few that format or parse the current time. Most
 * methods build a new SimpleDateFormat on each call in the default locale and time zone. Checks
 * against "today" format the given time and the current time with the same pattern and compare the
 * two strings. getConversationTime combines getYMDFormat with dateToWeek and the WEEK table, and
 * convertTimeToFormat falls back to formatTime for older items.
 */
package com.ralbevex.out.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Weekday labels indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday and 6 is
     * Saturday; dateToWeek depends on this order.
     */
    public static String[] WEEK = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Holds one SimpleDateFormat per thread for getDateFormat, because a SimpleDateFormat keeps
     * mutable state while it formats and cannot be shared between threads.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();
    /**
     * Upper bound of the values Calendar.DAY_OF_WEEK returns, equal to the length of WEEK.
     */
    public static final int WEEKDAYS = 7;

    public static String FORMAT = "yyyy-MM-dd HH:mm a";
    public static String LIVE_FORMAT = "MM/dd/yy";
    public static String LIVE_LONG = "HH:mm:ss";
    public static String LIVE_LONG_M = "mm:ss";


    /**
     * Takes time in seconds, not milliseconds, and compares it with the current second. Example:
     * 150 seconds ago gives elapsed 150 and minutes 2, so "2 mins ago"; eight days ago switches to
     * an absolute date through formatTime.
     */
    public static String convertTimeToFormat(long time) {

        // A negative result means the timestamp is in the future; it matches none of the ranges
        // and reaches the final branch, which shows Now.
        long elapsed = System.currentTimeMillis() / 1000 - time;
        if (elapsed < 60 && elapsed >= 0) {
            return "Now";
        } else if (elapsed >= 60 && elapsed < 3600) {
            long minutes = elapsed / 60;
            // Exactly one minute, meaning 60 to 119 seconds, uses the singular form.
            if (minutes > 1) {
                return minutes + " mins ago";
            } else {
                return minutes + " min ago";
            }
        } else if (elapsed >= 3600 && elapsed < 3600 * 24) {
            long hours = elapsed / 3600;
            if (hours > 1) {
                return hours + " hrs ago";
            } else {
                return hours + " hr ago";
            }
        } else if (elapsed >= 3600 * 24) {
            // Whole days by integer division, so 47 hours counts as 1 day.
            long days = elapsed / 3600 / 24;
            // Only more than 7 days becomes a date; exactly 7 days still reads "7 days ago".
            if (days > 7) {

                // Multiplied by 1000 because formatTime expects milliseconds.
                return formatTime(time*1000);
            } else if (days > 1) {
                return days + " days ago";
            } else {
                return days + " day ago";
            }
        } else {
            return "Now";
        }
    }


    /**
     * Reads millis as a point in time in the default zone and prints only its minute and second
     * fields.
     */
    public static String seconds2Min(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        return format.format(millis);
    }

    public static String formatDate(long millis, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(millis));

    }

    /**
     * Formats an elapsed duration in milliseconds, with the zone fixed to GMT so the value is
     * counted from zero rather than shown as a local clock time. Above one hour it uses HH:mm:ss,
     * otherwise mm:ss; for example 90000 gives "01:30" and 3723000 gives "01:02:03".
     */
    public static String formatLiveTime(long time) {

        SimpleDateFormat format = new SimpleDateFormat(time> 60*60*1000 ? LIVE_LONG : LIVE_LONG_M, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(time);

    }


    /**
     * Returns the word for today when time falls on the current local calendar day, otherwise the
     * date as yyyy-MM-dd.
     */
    public static String formatChatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date first = new Date(time);
        String firstString = format.format(first);
        Date now = new Date();
        String nowString = format.format(now);
        if (firstString.equals(nowString)) {
            return "今天";
        } else {
            return format.format(first);
        }

    }


    /**
     * Same-day check as formatChatTime but on "MMM dd, yyyy" text; for today it returns TODAY
     * followed by the clock time from getChatTime.
     */
    public static String formatReplyTime(long time) {

        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        Date first = new Date(time);
        String firstString = format.format(first);
        Date now = new Date();
        String nowString = format.format(now);
        if (firstString.equals(nowString)) {
            return "TODAY " + getChatTime(time);
        } else {
            return format.format(first);
        }


    }


    /**
     * Takes milliseconds and prints month and day, adding the year only when time falls in a
     * different calendar year from now.
     */
    public static String formatTime(long time) {

        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(new Date(time));
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        boolean sameYear = timeCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR);
        SimpleDateFormat format = new SimpleDateFormat(sameYear ? "MMM dd" : "MMM dd, yyyy", Locale.getDefault());
        return format.format(new Date(time));


    }


    /**
     * Decides whether a day separator is needed between two messages: returns null when time and
     * last fall on the same calendar day. Otherwise it labels the day of last, not of time, using
     * the today word when last is today and its yyyy-MM-dd date otherwise.
     */
    public static String formatChatTime(long time, long last) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date timeDate = new Date(time);
        Date lastDate = new Date(last);
        String lastDay = format.format(lastDate);
        String timeDay = format.format(timeDate);
        if (lastDay.equals(timeDay)) {
            return null;
        } else {
            if (lastDay.equals(format.format(new Date()))) {
                return "今天";
            } else {
                return format.format(lastDate);
            }
        }
    }


    /**
     * Labels a conversation timestamp by its distance in days from today: two or three days ago
     * gives the weekday name, one day ago the word for yesterday, today the clock time, and every
     * other offset, future days included, the full date.
     */
    public static String getConversationTime(long time) {

        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timeFormat = format.format(new Date(time));
            Calendar calendar = Calendar.getInstance();
            // Formatting now and parsing it back with yyyy-MM-dd cuts it to local midnight.
            calendar.setTime(getYMDFormat().parse(getYMDFormat().format(new Date(System.currentTimeMillis()))));
            Calendar msgCalendar = Calendar.getInstance();
            // Parsing the full timestamp text with the date-only pattern reads just its leading
            // date and ignores the rest, so this is also a midnight.
            Date date = getYMDFormat().parse(timeFormat);
            msgCalendar.setTime(date);
            // Dividing by 86400000 as a float and rounding absorbs a one-hour daylight-saving gap
            // between the two midnights; for example -82800000 gives -0.958, which rounds to -1.
            int dayOffset = Math.round((msgCalendar.getTimeInMillis() - calendar.getTimeInMillis()) / 86400000f);
            if (dayOffset == -3 || dayOffset == -2) {
                return dateToWeek(date);
            } else if (dayOffset == -1) {
                return "昨天";
            } else if (dayOffset == 0) {
                return formatDate(time, "h:mm a");
            } else {
                return formatDate(time, "yyyy-MM-dd");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Reached only when a parse fails, and the message then shows just the clock time.
        return formatDate(time, "h:mm a");

    }


    //判断选择的日期是星期几
    private static String dateToWeek(Date date) {
        String week = null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Guards the WEEK index; a value outside 1 to 7 leaves the result null.
        if (dayOfWeek >= 1 && dayOfWeek <= WEEKDAYS) {
            week = WEEK[dayOfWeek-1];
        }
        return week;
    }

    /**
     * Returns this thread's cached MM-dd format and creates it on first use in each thread; the
     * instance must not be passed to other threads.
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("MM-dd", Locale.getDefault()));
        }
        return DateLocal.get();
    }


    /**
     * Creates a new instance on every call, so each parse in getConversationTime uses its own
     * format.
     */
    public static SimpleDateFormat getYMDFormat() {

        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }


    /**
     * Returns TODAY when the MM/dd text of time matches that of now, otherwise the MM/dd text
     * itself.
     */
    public static String getBroadCastDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.getDefault());
        Date first = new Date(time);
        String firstString = format.format(first);
        Date now = new Date();
        String nowString = format.format(now);
        if (firstString.equals(nowString)) {
            return "TODAY";
        } else {
            return format.format(new Date(time));
        }
    }

    public static String getBroadCastTime(long time) {
        return formatDate(time, "MM-dd h:mm a");
    }


    public static String getChatTime(long time) {


        return formatDate(time, "h:mm a");
    }


    public static long getTimeStamp() {

        return System.currentTimeMillis();
    }


    /**
     * Current local time in the same "yyyy-MM-dd h:mm a" pattern that getStartLiveTime parses
     * back.
     */
    public static String getLiveTime() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.getDefault());
        return format.format(new Date());

    }

    public static String getLiveStartTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date());

    }

    /**
     * Now plus one calendar year; Calendar.add keeps the day valid, so a start on 29 February
     * lands on the last day of February.
     */
    public static String getLiveEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, 1);
        Date nextYear = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(nextYear);


    }


    /**
     * Parses text in the getLiveTime pattern back into epoch milliseconds; text that does not
     * parse is logged and gives 0.
     */
    public static long getStartLiveTime(String time) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.getDefault());
        try {
            Date date = format.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String getLogTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(new Date(System.currentTimeMillis()));
    }


    /**
     * True when time in milliseconds is less than 15 seconds before now; a future time also gives
     * true because the difference is negative.
     */
    public static boolean showLive(long time) {

        return (System.currentTimeMillis() - time) < 15 * 1000;

    }

    /**
     * Same string comparison as formatReplyTime, here on a pattern holding month, day and clock
     * time.
     */
    public static String getLiveGameDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, h:mm a", Locale.getDefault());
        Date first = new Date(time);
        String firstString = format.format(first);
        Date now = new Date();
        String nowString = format.format(now);
        if (firstString.equals(nowString)) {
            return "TODAY " + getChatTime(time);
        } else {
            return format.format(first);
        }

    }

    /**
     * First half of a date range; it ends with a hyphen so the text from getEndDate can follow it.
     */
    public static String getStartDate(long time) {

        SimpleDateFormat format = new SimpleDateFormat("MMM dd-", Locale.getDefault());
        Date first = new Date(time);
        return format.format(first);

    }

    /**
     * Steps back one calendar day before formatting, so a time at the midnight that starts a day
     * prints as the previous day.
     */
    public static String getEndDate(long time) {

        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyy", Locale.getDefault());
        Date first = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(first);
        calendar.add(Calendar.DATE, -1);
        first = calendar.getTime();
        return format.format(first);

    }


    public static String seconds2HourLive(long millis) {

        // Subtracting the raw zone offset cancels the local shift, so a duration prints as hours,
        // minutes and seconds counted from zero; for example 3723000 gives "01:02:03".
        long shiftedMillis = millis - TimeZone.getDefault().getRawOffset();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        return format.format(shiftedMillis);
    }

    public static String seconds2MinLive(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        return format.format(new Date(millis));
    }

    /**
     * This method and the two after it each print one field of millis read as a local date-time:
     * day of month, hour or minute.
     */
    public static String days2Min(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("dd", Locale.getDefault());
        return format.format(new Date(millis));
    }

    public static String hourss2Min(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH", Locale.getDefault());
        return format.format(new Date(millis));
    }

    public static String mins2Min(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("mm", Locale.getDefault());
        return format.format(new Date(millis));
    }


    public static String getDisplayDate() {

        // Today's date as yyyyMMdd, the same text getLogTime produces.
        return formatDate(System.currentTimeMillis(), "yyyyMMdd");
    }

}
