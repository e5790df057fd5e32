/*
 * Pins the ranges of RelativeTimeFormatter against a fixed NOW. Under a minute reads as just now,
 * then come minutes and hours, and past a day the time is shown as month-day and hour-minute. The
 * update variant reads as updated just now only when its second time is earlier than its third.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The forum's relative post times: the steps of each range and the date past a day. */
public class RelativeTimeFormatterTest {
    private static final long NOW = 1_700_000_000_000L;
    private static final long MINUTE = 60_000L;

    @Test
    public void relativeTimeStepsThroughItsRanges() {
        // 59 seconds is still inside the just-now range.
        assertEquals("刚刚", RelativeTimeFormatter.formatRelativeTime(NOW, NOW - 59_000L));
        assertEquals("29分钟前", RelativeTimeFormatter.formatRelativeTime(NOW, NOW - 29 * MINUTE));
        // 59 minutes reads as 30 minutes ago, not 59, while 29 minutes stays exact.
        assertEquals("30分钟前", RelativeTimeFormatter.formatRelativeTime(NOW, NOW - 59 * MINUTE));
        // One millisecond short of 23 hours still reads 23 hours, so the hour count is not plain
        // truncation.
        assertEquals("23小时前", RelativeTimeFormatter.formatRelativeTime(NOW, NOW - 23 * 60 * MINUTE - 1));
        long old = NOW - 25 * 60 * MINUTE;
        // The expected text comes from the same pattern in the default time zone and locale, so
        // the assert holds wherever it runs.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(old)),
                RelativeTimeFormatter.formatRelativeTime(NOW, old));
    }

    @Test
    public void justNowSaysUpdatedWhenPublishedAfterTheUpdate() {
        // With the second time 30 s before NOW and the third 10 s before NOW, the second is
        // earlier, and the text is the updated form.
        assertEquals("刚刚更新", RelativeTimeFormatter.formatRelativeTimeWithUpdate(NOW, NOW - 30_000L, NOW - 10_000L));
        // Here the second time, 5 s before NOW, is later than the third, so the plain just-now
        // text is kept.
        assertEquals("刚刚", RelativeTimeFormatter.formatRelativeTimeWithUpdate(NOW, NOW - 5_000L, NOW - 10_000L));
    }
}
