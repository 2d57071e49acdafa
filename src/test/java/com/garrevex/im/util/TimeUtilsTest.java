/*
 * Checks that TimeUtils.getMsgFormatTime shows less of a time the nearer it is: only the clock
 * time for today, month and day for another day this year, and the full date for an earlier year.
 */
package com.garrevex.im.util;

import static org.junit.Assert.assertEquals;

import com.garrevex.android.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void messageTimesShowLessTheNearerTheyAre() throws Exception {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 5);
        assertEquals("00:05", TimeUtils.getMsgFormatTime(today.getTimeInMillis()));

        long earlier = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2019-03-04 08:09").getTime();
        assertEquals("2019-03-04 08:09", TimeUtils.getMsgFormatTime(earlier));
        assertEquals("2019-03-04 08:09", TimeUtil.format(earlier));

        Calendar otherDay = (Calendar) today.clone();
        // Day 1 of the year, or day 2 when today is day 1, so the date differs from today but
        // stays in this year.
        otherDay.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(otherDay.getTime()),
                TimeUtils.getMsgFormatTime(otherDay.getTimeInMillis()));
    }
}
