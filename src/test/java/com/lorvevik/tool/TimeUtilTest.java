/*
 * Checks the date helpers with the default time zone fixed to Asia/Shanghai, so every formatted
 * string is Beijing time whatever zone the machine runs in. The previous default is restored after
 * each test. The cases cover int, long and String stamps, parsing text back to milliseconds, the
 * day, month and year bounds in seconds, and reading UTC text.
 */
package com.lorvevik.tool;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtilTest {

    /** 2019-08-10 00:00:00 in Beijing (UTC+8) */
    private static final long SECONDS = 1565366400L;

    private TimeZone mDefaultZone;

    @Before
    public void setUp() {
        mDefaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        // TimeZone.setDefault is process-wide, so restoring it keeps the change from leaking into
        // other tests in the same JVM.
        TimeZone.setDefault(mDefaultZone);
    }

    @Test
    public void secondsAndMillisecondsGiveTheSameDate() {
        // int server fields are seconds (HouseListAdapter), currentTimeMillis / x * 1000 are ms
        int serverSeconds = (int) SECONDS;
        assertEquals("2019-08-10 00:00:00", TimeUtil.timeStamp2Date(serverSeconds, "yyyy-MM-dd HH:mm:ss"));
        // The same instant in milliseconds formats to the same text as the int seconds above.
        assertEquals("2019-08-10 00:00:00", TimeUtil.timeStamp2Date(SECONDS * 1000, "yyyy-MM-dd HH:mm:ss"));
        // CreateBidTaskPresenter passes seconds as a long
        assertEquals("2019-08-10", TimeUtil.timeStamp2Date((long) serverSeconds, "yyyy-MM-dd"));
        // the +1 ms used for the month/year labels stays in the same month
        assertEquals("08月", TimeUtil.timeStamp2Date(SECONDS * 1000 + 1, "MM月"));
        // seconds given as text (risk date stamps)
        assertEquals("2019-08-10", TimeUtil.timeStamp2Date(String.valueOf(SECONDS), "yyyy-MM-dd"));
    }

    @Test
    public void timeStringToLongIsMilliseconds() {
        // Parsing the Beijing calendar date gives its midnight, 1565366400 s, back in
        // milliseconds.
        assertEquals(SECONDS * 1000, TimeUtil.timeStringToLong("2019-08-10", "yyyy-MM-dd"));
        assertEquals(SECONDS * 1000, TimeUtil.timeStringToLong("2019年08月10日", "yyyy年MM月dd日"));
    }

    @Test
    public void dayMonthYearBoundsAreSecondsAroundNow() {
        long now = System.currentTimeMillis() / 1000;
        // The bounds come back in seconds while Calendar works in milliseconds, hence the
        // divisions by 1000.
        long todayStart = TimeUtil.getTodayStart();
        long todayEnd = TimeUtil.getTodayEnd();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis() / 1000, todayStart);
        // A day is 86400 s; the end is the last whole second, 86399 after the start.
        assertEquals(todayStart + 24 * 3600 - 1, todayEnd);
        assertEquals(true, todayStart <= now && now <= todayEnd);

        // the same "* 1000" the filters use to show them
        assertEquals("01 00:00:00", TimeUtil.timeStamp2Date(TimeUtil.getMonthFirstDay() * 1000, "dd HH:mm:ss"));
        Calendar lastDay = Calendar.getInstance();
        // The current month's real length, such as 31 for August or 28 or 29 for February, so the
        // check holds in any month.
        String last = String.valueOf(lastDay.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(last + " 23:59:59", TimeUtil.timeStamp2Date(TimeUtil.getMonthLastDay() * 1000, "dd HH:mm:ss"));
        assertEquals("01-01 00:00:00", TimeUtil.timeStamp2Date(TimeUtil.getYearFirstDay() * 1000, "MM-dd HH:mm:ss"));
        assertEquals("12-31 23:59:59", TimeUtil.timeStamp2Date(TimeUtil.getYearEndDay() * 1000, "MM-dd HH:mm:ss"));
        int year = lastDay.get(Calendar.YEAR);
        assertEquals(String.valueOf(year), TimeUtil.timeStamp2Date(TimeUtil.getYearEndDay() * 1000, "yyyy"));
    }

    @Test
    public void utcTextIsShownInChinaTime() {
        // 16:00 UTC on 9 August is 00:00 on 10 August at UTC+8, the same instant as SECONDS; this
        // form also carries milliseconds.
        assertEquals(SECONDS * 1000, TimeUtil.utcStringToDefaultLong("2019-08-09T16:00:00.000Z"));
        assertEquals("2019-08-10 00时", TimeUtil.utcToCst("2019-08-09T16:00:00Z", "yyyy-MM-dd HH时"));
        assertEquals("08/10", TimeUtil.utcStringToDefaultString("2019-08-09T16:00:00Z", "MM/dd"));
        // 10 August 2019 fell on a Saturday.
        assertEquals("周六", TimeUtil.utcStringToWeek("2019-08-09T16:00:00Z"));
    }
}
