/*
 * Checks what follows the first render: which prayer header is highlighted, the single pending
 * alarm, the alarm's redraw, refresh and resize. setLocalHour shifts the default time zone so that
 * the local time is now hour:00:30, and restoreZone puts back the zone captured at construction
 * after each test. assertHighlightAndAlarm sets the clock, stores one day with fixed times, places
 * each provider in turn and compares both headers and alarm.
 */
package widget;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetProvider;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import mobile.edmosque.org.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What follows the first render: the current prayer's highlight and alarm, the alarm, refresh and resize. */
@RunWith(RobolectricTestRunner.class)
public class WidgetScheduleTest {
    static final List<Class<? extends AppWidgetProvider>> PROVIDERS = Arrays.asList(EdMosqueWidget.class, EdMosqueWidget_2.class);
    /**
     * Header ids are "title_" plus these names; the JSON key is "ishaa" but the header is
     * title_isha.
     */
    static final String[] PRAYERS = {"fajr", "sunrise", "zuhr", "asr", "maghrib", "isha"};
    /**
     * Captured when the test instance is built, before any test changes the default zone.
     */
    final TimeZone zone = TimeZone.getDefault();
    final WidgetHost host = new WidgetHost();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the local clock to hour:00:30 now, through the default time zone; half a minute in, so
     *  that a time's minute must count from its start. */
    static void setLocalHour(int hour) {
        long day = 24 * 60 * 60 * 1000L;
        // Target milliseconds into the day minus UTC milliseconds into the day. At 10:00 UTC with
        // hour 14, 50,430,000 − 36,000,000 = 14,430,000 ms, so local time reads 14:00:30 and the
        // local date stays the UTC date.
        long offset = (hour * 60 * 60 + 30) * 1000L - System.currentTimeMillis() % day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "widget-test"));
    }

    /**
     * Only Isha varies; the others are 05:00, 07:00, 12:00, 15:00 and 17:00, each with a "j"
     * jamat.
     */
    void storeToday(String ishaa) {
        host.storeTimes("[" + WidgetHost.day(0, "05:00", "07:00", "12:00", "15:00", "17:00", ishaa) + "]");
    }

    static List<String> headersWith(String highlighted) {
        List<String> headers = new ArrayList<>();
        for (String prayer : PRAYERS)
            headers.add("title_" + prayer + (prayer.equals(highlighted) ? " highlight" : " line"));
        return headers;
    }

    /** The one pending alarm, as local "dd-MM HH:mm:ss.SSS". */
    String alarm() {
        // Exactly one alarm may be pending, and this still holds after the second provider has
        // been placed.
        assertEquals(1, host.alarms().getScheduledAlarms().size());
        // Peeks without removing, and formats to the millisecond in the shifted zone, so the alarm
        // must fall exactly at a minute's start.
        return new SimpleDateFormat("dd-MM HH:mm:ss.SSS").format(host.alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }

    static String localTime(int days, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        // localTime(1, "00:00") gives tomorrow's "dd-MM 00:00:00.000".
        return new SimpleDateFormat("dd-MM ").format(calendar.getTime()) + time + ":00.000";
    }

    void assertHighlightAndAlarm(int hour, String ishaa, String highlighted, String alarm) {
        // The clock must move first, because day() and localTime read dates in the default zone.
        setLocalHour(hour);
        storeToday(ishaa);
        for (Class<? extends AppWidgetProvider> provider : PROVIDERS) {
            int id = host.place(provider, 320);
            assertEquals(provider.getSimpleName(), headersWith(highlighted), host.headers(id));
            assertEquals(provider.getSimpleName(), alarm, alarm());
        }
    }

    @Test
    public void highlightsLatestPassedPrayerAndAlarmsForTheNext() {
        // At 14:00:30, zuhr at 12:00 has passed and asr at 15:00 has not.
        assertHighlightAndAlarm(14, "19:00", "zuhr", localTime(0, "15:00"));
    }

    @Test
    public void withinAPrayersMinuteThatPrayerIsHighlighted() {
        // At 15:00:30 asr's own minute has begun, so asr is highlighted and the next alarm is
        // maghrib's.
        assertHighlightAndAlarm(15, "19:00", "asr", localTime(0, "17:00"));
    }

    @Test
    public void afterIshaAlarmIsForMidnight() {
        // After Isha at 19:00 the alarm goes to the next midnight.
        assertHighlightAndAlarm(20, "19:00", "isha", localTime(1, "00:00"));
    }

    @Test
    public void ishaAfterMidnightKeepsMaghribUntilMidnight() {
        // An Isha of 00:30 counts as after midnight, so at 23:00:30 maghrib stays highlighted and
        // the alarm is midnight, not 00:30.
        assertHighlightAndAlarm(23, "00:30", "maghrib", localTime(1, "00:00"));
    }

    @Test
    public void beforeFajrNothingIsHighlightedAndAlarmIsForFajr() {
        // At 03:00:30 nothing has passed, so every header is "line" and the alarm is today's fajr.
        assertHighlightAndAlarm(3, "19:00", null, localTime(0, "05:00"));
    }

    @Test
    public void alarmRedrawsEveryPlacedWidgetFromStoredData() throws Exception {
        setLocalHour(14);
        storeToday("19:00");
        int first = host.place(EdMosqueWidget.class, 320);
        int second = host.place(EdMosqueWidget_2.class, 320);
        // The stored data changes after both widgets are placed, so only a redraw triggered by the
        // alarm can show 19:45.
        storeToday("19:45");

        host.fireAlarm();

        for (int id : new int[]{first, second})
            assertEquals("19:45", ((TextView) host.view(id, R.id.times_isha)).getText().toString());
    }

    @Test
    public void refreshShowsSpinnerThenTimesAgain() throws Exception {
        // The real zone is used here; refresh does not depend on the hour.
        storeToday("19:00");
        List<Integer> ids = new ArrayList<>();
        for (Class<? extends AppWidgetProvider> provider : PROVIDERS) {
            int id = host.place(provider, 320);
            // The tap shows the loading panel alone at once.
            host.tap(id, R.id.refresh_btn);
            assertEquals(Arrays.asList("loading_layout"), host.panels(id));
            ids.add(id);
        }

        // A real wait past SLEEP_DELAY, then an idle, so the delayed redraw can run.
        Thread.sleep(EdMosqueWidget.SLEEP_DELAY + 500);
        WidgetHost.idle();

        for (int id : ids)
            assertEquals(Arrays.asList("times_layout", "hijri_date_layout"), host.panels(id));
    }

    @Test
    public void resizeScalesTimeTexts() {
        storeToday("19:00");
        for (Class<? extends AppWidgetProvider> provider : PROVIDERS) {
            int id = host.place(provider, 320);
            // Pairs of width in dp and the expected fajr size in sp, compared within 0.01.
            int[][] sizes = {{250, 12}, {340, 16}, {400, 18}};
            for (int[] size : sizes) {
                // resize keeps the height of 110 set by place, because it edits the stored
                // options.
                host.resize(provider, id, size[0]);
                TextView fajr = (TextView) host.view(id, R.id.times_fajr);
                assertEquals(provider.getSimpleName() + " at " + size[0] + "dp", size[1], WidgetHost.sp(fajr), 0.01);
            }
        }
    }
}
