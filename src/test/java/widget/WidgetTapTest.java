/*
 * Checks that a tap on a widget's panel starts MainActivity with reorder-to-front and single-top
 * flags. One test stores today's entry and taps the times panel; the other stores nothing and taps
 * the no-times panel, each on both providers.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import mobile.edmosque.org.MainActivity;
import mobile.edmosque.org.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on a widget's panel opens the app through its launch intent. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTapTest {
    final WidgetHost host = new WidgetHost();

    void assertTapOpensApp(int widgetId, int panelId) {
        host.tap(widgetId, panelId);
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(new ComponentName(host.app, MainActivity.class), started.getComponent());
        int flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Only these two flags are masked out, so other flags on the intent do not fail the check.
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void tapOnTimesPanelOpensApp() {
        host.storeTimes("[" + WidgetHost.day(0, "06:00", "08:00", "12:00", "14:00", "16:00", "18:00") + "]");
        assertTapOpensApp(host.place(EdMosqueWidget.class, 320), R.id.times_layout);
        assertTapOpensApp(host.place(EdMosqueWidget_2.class, 320), R.id.times_layout);
    }

    @Test
    public void tapOnNoTimesPanelOpensApp() {
        // Nothing is stored here, so each widget shows no_times_layout and that panel takes the
        // tap.
        assertTapOpensApp(host.place(EdMosqueWidget.class, 320), R.id.no_times_layout);
        assertTapOpensApp(host.place(EdMosqueWidget_2.class, 320), R.id.no_times_layout);
    }
}
