/*
 * Turns a timestamp into a short Chinese label relative to now. Recent times fall into fixed
 * buckets, and anything older, or in the future, falls back to a formatted date.
 * formatRelativeDate takes milliseconds and formatRelativeDateSeconds takes seconds, and both read
 * the system clock. formatRelativeTime and formatRelativeTimeWithUpdate take the current time from
 * the caller in milliseconds and use finer minute and hour steps. Dates are formatted with
 * SimpleDateFormat in the default locale and time zone.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeTimeFormatter {
    private static final String JUST_NOW = "刚刚";
    private static final String ONE_HOUR_AGO = "1小时前";
    private static final String SIX_HOURS_AGO = "6小时前";
    private static final String TWELVE_HOURS_AGO = "12小时前";

    private static final String MINUTES_AGO = "分钟前";
    private static final String HOURS_AGO = "小时前";
    
    /**
     * All thresholds are in seconds, and durations are compared after dividing millisecond
     * differences by 1000.
     */
    private static final long ONE_MINUTE_SECONDS = 60;
    private static final long ONE_HOUR_SECONDS = 60 * ONE_MINUTE_SECONDS;
    private static final long TWO_HOURS_SECONDS = 2 * ONE_HOUR_SECONDS;
    private static final long SEVEN_HOURS_SECONDS = 7 * ONE_HOUR_SECONDS;
    private static final long THIRTEEN_HOURS_SECONDS = 13 * ONE_HOUR_SECONDS;
    private static final long ONE_DAY_SECONDS = 24 * ONE_HOUR_SECONDS;
    
    /**
     * Buckets by age: under 1 hour gives JUST_NOW, under 2 hours ONE_HOUR_AGO, under 7 hours
     * SIX_HOURS_AGO and under 13 hours TWELVE_HOURS_AGO; anything older gives the MM-dd date.
     * Example: 3 hours ago is 10800 s, which is under SEVEN_HOURS_SECONDS, so the result is
     * SIX_HOURS_AGO.
     */
    public static String formatRelativeDate(long publicTime) {
        String result = null;
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        Date date = new Date(publicTime);
        result = dateFormat.format(date);
        
        long now = System.currentTimeMillis();
        long duartion = (now - publicTime) / 1000;
        // A publish time in the future gives a negative duration and keeps the date string.
        if (duartion >= 0) {
            if (duartion < ONE_HOUR_SECONDS) {
                result = JUST_NOW;  //进入下面就不用判断 duration >= 0了
            } else if (duartion < TWO_HOURS_SECONDS) {
                result = ONE_HOUR_AGO;
            } else if (duartion < SEVEN_HOURS_SECONDS) {
                result = SIX_HOURS_AGO;
            } else if (duartion < THIRTEEN_HOURS_SECONDS) {
                result = TWELVE_HOURS_AGO;
            }
        }
        
        return result;
    }

    public static String formatRelativeDateSeconds(long publicTime) {
        String result = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        // Scales seconds to milliseconds for both the Date and the age; otherwise the buckets
        // match formatRelativeDate.
        Date date = new Date(publicTime * 1000);
        result = dateFormat.format(date);

        long now = System.currentTimeMillis();
        long duartion = (now - publicTime * 1000) / 1000;
        if (duartion >= 0) {
            if (duartion < ONE_HOUR_SECONDS) {
                result = JUST_NOW;  //进入下面就不用判断 duration >= 0了
            } else if (duartion < TWO_HOURS_SECONDS) {
                result = ONE_HOUR_AGO;
            } else if (duartion < SEVEN_HOURS_SECONDS) {
                result = SIX_HOURS_AGO;
            } else if (duartion < THIRTEEN_HOURS_SECONDS) {
                result = TWELVE_HOURS_AGO;
            }
        }

        return result;
    }

    public static String formatRelativeTime(long nowTime, long publishTime) {
        String result = null;

        SimpleDateFormat currentDF = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(publishTime);
        result = currentDF.format(date);

        // Both times are truncated to whole seconds before subtracting. For example, now 5000 ms
        // and publish 3999 ms give 5 − 3 = 2 s, although they are only 1001 ms apart.
        long nowSeconds = nowTime / 1000;
        long publishSeconds = publishTime / 1000;
        long duration = nowSeconds - publishSeconds;

        if (duration >= 0) {
            try {

                // Under a minute gives JUST_NOW. Under 30 minutes gives whole minutes, so 125 s
                // gives 2 + MINUTES_AGO. From 30 to 59 minutes the label stays at 30 minutes.
                // Under a day gives whole hours, so 5400 s gives 1 hour, and a day or more keeps
                // the MM-dd HH:mm date.
                if (duration < ONE_MINUTE_SECONDS) {
                    result = JUST_NOW;  //进入下面就不用判断 duration >= 0了
                } else if (duration < 30 * ONE_MINUTE_SECONDS) {
                    result = duration / ONE_MINUTE_SECONDS + MINUTES_AGO;
                } else if (duration < ONE_HOUR_SECONDS) {
                    result = 30 + MINUTES_AGO;
                } else if (duration < ONE_DAY_SECONDS) {
                    result = duration / ONE_HOUR_SECONDS + HOURS_AGO;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
    
    public static String formatRelativeTimeWithUpdate(long nowTime, long updateTime, long publishTime) {
        String result = null;

        SimpleDateFormat currentDF = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(publishTime);
        result = currentDF.format(date);

        long nowSeconds = nowTime / 1000;
        long updateSeconds = updateTime / 1000;
        long publishSeconds = publishTime / 1000;
        long duration = nowSeconds - publishSeconds;

        if (duration >= 0) {
            try {

                // Differs from formatRelativeTime only here: within the first minute, a publish
                // time later than updateTime selects a separate just-updated label. updateTime
                // affects nothing else.
                if (duration < ONE_MINUTE_SECONDS) {  //1分钟内
                    result = JUST_NOW;  //进入下面就不用判断 duration >= 0了
                    if (publishSeconds > updateSeconds){
                        result =  "刚刚更新";
                    }
                    
                } else if (duration < 30 * ONE_MINUTE_SECONDS) {
                    result = duration / ONE_MINUTE_SECONDS + MINUTES_AGO;
                } else if (duration < ONE_HOUR_SECONDS) {
                    result = 30 + MINUTES_AGO;
                } else if (duration < ONE_DAY_SECONDS) {
                    result = duration / ONE_HOUR_SECONDS + HOURS_AGO;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
