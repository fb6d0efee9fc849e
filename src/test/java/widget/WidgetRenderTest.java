/*
 * Checks the first render of a placed widget from the times JSON that WidgetHost stores.
 * placeShowingToday stores yesterday's and today's entries, places a widget at 320 dp, and asserts
 * that only the times and Hijri panels show, with today's six times. The tests then check jamat,
 * weekday and Hijri date on the first provider and hidden jamat on the second. They also check
 * that both providers fall back to the no-times panel when no entry matches today or the data is
 * not JSON.
 */
package widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import mobile.edmosque.org.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first render of a placed widget, from the data that the app stored. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRenderTest {
    /**
     * Six time views including sunrise, while JAMAT has five, matching day(), which writes no
     * sunrise iqamah.
     */
    static final int[] TIMES = {R.id.times_fajr, R.id.times_sunrise, R.id.times_zuhr, R.id.times_asr, R.id.times_maghrib, R.id.times_isha};
    static final int[] JAMAT = {R.id.jamat_fajr, R.id.jamat_zuhr, R.id.jamat_asr, R.id.jamat_maghrib, R.id.jamat_isha};
    /**
     * Today's minutes differ from yesterday's ":00", so a shown time tells which entry was used:
     * fajr shows 06:01 today against 06:00 yesterday.
     */
    static final String[] TODAY = {"06:01", "08:02", "12:03", "14:04", "16:05", "18:06"};
    static final String YESTERDAY = WidgetHost.day(-1, "06:00", "08:00", "12:00", "14:00", "16:00", "18:00");

    final WidgetHost host = new WidgetHost();

    /** Places the widget with yesterday's and today's data stored; it shows today's six times. */
    int placeShowingToday(Class<? extends android.appwidget.AppWidgetProvider> provider) {
        // Yesterday comes first in the array, so the widget must pick today's entry by its date,
        // not by its position.
        host.storeTimes("[" + YESTERDAY + ","
                + WidgetHost.day(0, TODAY[0], TODAY[1], TODAY[2], TODAY[3], TODAY[4], TODAY[5]) + "]");
        int id = host.place(provider, 320);
        // The order follows the fixed id order in WidgetHost.panels: loading, no_times, times,
        // then Hijri.
        assertEquals(Arrays.asList("times_layout", "hijri_date_layout"), host.panels(id));
        for (int i = 0; i < TIMES.length; i++)
            assertEquals(TODAY[i], text(id, TIMES[i]));
        return id;
    }

    String text(int widgetId, int viewId) {
        return ((TextView) host.view(widgetId, viewId)).getText().toString();
    }

    @Test
    public void showsTodaysTimesJamatAndDates() {
        int id = placeShowingToday(EdMosqueWidget.class);

        // TODAY without sunrise. day() prefixes each jamat with "j", so jamat_zuhr must read
        // "j12:03".
        String[] jamat = {TODAY[0], TODAY[2], TODAY[3], TODAY[4], TODAY[5]};
        for (int i = 0; i < JAMAT.length; i++) {
            assertEquals("j" + jamat[i], text(id, JAMAT[i]));
            assertEquals(View.VISIBLE, host.view(id, JAMAT[i]).getVisibility());
        }
        // The weekday is abbreviated in the US locale, such as "Mon", and is taken from the
        // current date.
        assertEquals(new SimpleDateFormat("EEE", Locale.US).format(new Date()), text(id, R.id.day_week));
        // The Hijri day is 12 plus the offset 0, joined with the fixed month and year.
        assertEquals("12 Rajab 1448", text(id, R.id.hijri_day) + " " + text(id, R.id.hijri_month) + " " + text(id, R.id.hijri_year));
    }

    @Test
    public void secondWidgetShowsTimesWithoutJamat() {
        int id = placeShowingToday(EdMosqueWidget_2.class);

        // All six jamat views, sunrise included, must be GONE on the second provider.
        for (int jamat : new int[]{R.id.jamat_fajr, R.id.jamat_sunrise, R.id.jamat_zuhr, R.id.jamat_asr, R.id.jamat_maghrib, R.id.jamat_isha})
            assertEquals(View.GONE, host.view(id, jamat).getVisibility());
    }

    @Test
    public void noEntryForTodayOrBrokenDataShowsNoTimesPanel() {
        // With only yesterday's entry there is no match for today.
        host.storeTimes("[" + YESTERDAY + "]");
        assertEquals(Arrays.asList("no_times_layout"), host.panels(host.place(EdMosqueWidget.class, 320)));

        // The second failure case uses the other provider, so each provider meets one of the two.
        host.storeTimes("not json");
        assertEquals(Arrays.asList("no_times_layout"), host.panels(host.place(EdMosqueWidget_2.class, 320)));
    }
}
